// Stand-in for the maker's library (not published): the base activity: keeps itself as activity and
// mActivity for subclasses; it sets no layout and registers nothing.
package com.common.android.library_common.util_ui;

import android.app.Activity;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class AC_Base extends AppCompatActivity {
    protected Activity activity;
    protected Activity mActivity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        mActivity = this;
    }
}
