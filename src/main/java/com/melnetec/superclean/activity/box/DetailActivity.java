/*
 * Reads the article id from the intent that start() builds and requests the article once in
 * onCreate. On success it fills the title and content; on failure it shows the error description
 * as a toast. The request is given lifecycleProvider, on which AC_Main_Base emits DESTROY in
 * onDestroy.
 */
package com.melnetec.superclean.activity.box;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.common.android.library_common.http.HttpCallback;
import com.common.android.library_common.http.bean.BN_Exception;
import com.common.android.library_common.util_common.ToastUtil;
import com.melnetec.superclean.R;
import com.melnetec.superclean.activity.AC_Main_Base;

import api.ApiRequests;
import content.HealthContent;

/**
 * A health article of the toolbox, loaded from the backend by its id.
 */
public class DetailActivity extends AC_Main_Base {
    public static final String EXTRA_ID = "id";

    /**
     * Opening the screen through this method puts the id under EXTRA_ID, which onCreate reads.
     */
    public static void start(Context context, String id) {
        context.startActivity(new Intent(context, DetailActivity.class).putExtra(EXTRA_ID, id));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        TextView title = findViewById(R.id.tv_title);
        TextView content = findViewById(R.id.tv_content);
        // A missing extra gives a null id, which is passed on as it is.
        ApiRequests.getHealthContent(this, getIntent().getStringExtra(EXTRA_ID), new HttpCallback<HealthContent>(this) {
            @Override
            protected void onSuccess(HealthContent data) {
                title.setText(data.title);
                content.setText(data.content);
            }

            @Override
            protected void onError(BN_Exception exception) {
                ToastUtil.show(DetailActivity.this, exception.getErrorDesc());
            }
        }, false, lifecycleProvider);
    }
}
