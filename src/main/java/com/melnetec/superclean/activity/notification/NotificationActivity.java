/*
 * Opens the notification cleaner by hosting NotificationListFragment in the shared fragment
 * container activity.
 */
package com.melnetec.superclean.activity.notification;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.common.android.library_common.util_ui.AC_ContainFGBase;

/**
 * The notification cleaner: the host of NotificationListFragment.
 */
public class NotificationActivity extends AC_ContainFGBase {
    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, NotificationActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The fragment name goes on the launching intent before super.onCreate, so it is present
        // by the time the base class's onCreate runs.
        getIntent().putExtra(EXTRA_FRAGMENT, NotificationListFragment.class.getName());
        super.onCreate(savedInstanceState);
    }
}
