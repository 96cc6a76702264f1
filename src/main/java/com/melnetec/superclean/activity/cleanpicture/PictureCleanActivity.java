/*
 * Hosts WeChatPictureFragment in fl_content, below a back button that finishes the screen.
 */
package com.melnetec.superclean.activity.cleanpicture;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.common.android.library_common.util_ui.AC_Base;
import com.melnetec.superclean.R;
import com.melnetec.superclean.activity.wechat.picture.WeChatPictureFragment;

/**
 * 图片清理: every picture on the device in a grid to tick and delete.
 */
public class PictureCleanActivity extends AC_Base {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture_clean);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        // Added only on first creation. After a recreation the fragment manager restores the
        // fragment already there, and adding it again would stack a second one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fl_content, WeChatPictureFragment.newInstance(0))
                    .commit();
        }
    }
}
