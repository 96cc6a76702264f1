/*
 * Collects feedback text, an optional contact and an optional tag, and posts them through
 * ApiRequests.submitFeedback. Tag buttons are built at start from the suggestionTags config keys
 * t1 to t4. On success a toast thanks the user and the page closes; on failure the server's
 * message is shown and the input stays.
 */
package com.melnetec.superclean.activity.setting;

import android.text.TextUtils;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.common.android.library_common.http.RequestCallback;
import com.common.android.library_common.http.bean.BN_Exception;
import com.common.android.library_common.util_common.ToastUtil;
import com.melnetec.superclean.R;
import com.melnetec.superclean.base.BaseActivity;
import com.melnetec.superclean.utils.FileSizeUtils;

import api.ApiRequests;

/**
 * Feedback: a kind from the app config's suggestion tags, the text and a contact, sent to the
 * backend.
 */
public class FeedBackActivity extends BaseActivity {
    private RadioGroup tags;
    private EditText content;
    private EditText contact;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void initData() {
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        tags = findViewById(R.id.rg_tag);
        content = findViewById(R.id.et_content);
        contact = findViewById(R.id.et_contact);
        // Up to four tags are built, and empty values are skipped, so the group may hold none.
        for (int i = 1; i <= 4; i++) {
            String tag = FileSizeUtils.getSwitchValue("suggestionTags", "t" + i);
            if (!TextUtils.isEmpty(tag)) {
                // No id is set here; RadioGroup gives each added button a generated id, and
                // getCheckedRadioButtonId returns that id.
                RadioButton button = new RadioButton(this);
                button.setText(tag);
                tags.addView(button);
            }
        }
        findViewById(R.id.tv_submit).setOnClickListener(v -> submit());
    }

    private void submit() {
        String text = content.getText().toString().trim();
        // Text made only of whitespace is empty after trim, so it is not sent.
        if (TextUtils.isEmpty(text)) {
            ToastUtil.show(this, "请填写反馈内容");
            return;
        }
        // With no tag chosen the id is -1, the lookup returns null and the tag is sent as an empty
        // string.
        RadioButton checked = findViewById(tags.getCheckedRadioButtonId());
        String tag = checked == null ? "" : checked.getText().toString();
        ApiRequests.submitFeedback(this, text, contact.getText().toString().trim(), tag, new RequestCallback(this) {
            @Override
            protected void onSuccess(Object data) {
                ToastUtil.show(FeedBackActivity.this, "感谢您的反馈");
                finish();
            }

            @Override
            protected void onFailure(BN_Exception exception) {
                ToastUtil.show(FeedBackActivity.this, exception.getErrorDesc());
            }
        }, false, null);
    }
}
