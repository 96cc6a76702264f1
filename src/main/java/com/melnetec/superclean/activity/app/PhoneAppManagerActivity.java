/*
 * Hosts the app-manager list fragment in one container, sliding in from the right on creation and
 * out to the right on finish, and records a page-view event and the current total clean size when
 * opened.
 */
package com.melnetec.superclean.activity.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.common.android.library_common.util_ui.AC_Base;
import com.melnetec.superclean.R;
import com.melnetec.superclean.utils.CleanUtils;
import com.melnetec.superclean.utils.StatisticsUtils;

public class PhoneAppManagerActivity extends AC_Base {
    private Fragment currentFragment;
    private long cleanSize;

    public static void start(Context context) {
        // A plain launch with no extras, since onCreate reads none.
        Intent starter = new Intent(context, PhoneAppManagerActivity.class);
        context.startActivity(starter);
    }

    @Override
    public void finish() {
        super.finish();
        // Paired with the entry transition in onCreate, so the screen leaves the way it came in.
        overridePendingTransition(R.anim.no_anim, R.anim.page_out_right);
    }


    public void showListFragment() {
        currentFragment = AppManagerListFragment.newInstance();
        // Replaces whatever fragment occupies frame_content; commitAllowingStateLoss lets the swap
        // run even after state was saved, at the cost of the change not being kept in that saved
        // state.
        getSupportFragmentManager().beginTransaction().replace(R.id.frame_content, currentFragment).commitAllowingStateLoss();

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment);
        StatisticsUtils.onEvent("one_click_clear_detail_page");
        cleanSize = CleanUtils.getTotalSize(this);

        overridePendingTransition(R.anim.page_in_right, R.anim.no_anim);
        showListFragment();
    }


    public static boolean isInstance(@Nullable Activity activity) {
        return activity instanceof PhoneAppManagerActivity;
    }
}
