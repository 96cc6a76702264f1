/*
 * Hosts FG_FunFixed in a titled container and marks it as opened from the menu.
 */
package com.melnetec.superclean.activity.setting;

import android.os.Bundle;

import com.common.android.library_common.util_ui.AC_ContainFGBase;
import com.melnetec.superclean.R;
import com.melnetec.superclean.activity.home.FG_FunFixed;

/**
 * The permission page of the Mine tab: the permission fix list under its title.
 */
public class PermissionActivity extends AC_ContainFGBase {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        Bundle args = new Bundle();
        // True stops FG_FunFixed from starting a fix when it opens; the user taps rows or fix all
        // instead.
        args.putBoolean(FG_FunFixed.ARG_FROM_MENU, true);
        // The extras go on the intent before super.onCreate, so the container finds the fragment,
        // the title and the args.
        getIntent().putExtra(EXTRA_FRAGMENT, FG_FunFixed.class.getName())
                .putExtra(EXTRA_TITLE, getString(R.string.nav_menu_1))
                .putExtra(EXTRA_ARGS, args);
        super.onCreate(savedInstanceState);
    }
}
