package com.melnetec.superclean.activity.setting;

import android.os.Bundle;

import com.common.android.library_common.util_ui.AC_ContainFGBase;
import com.melnetec.superclean.activity.home.FG_AboutUs;

/**
 * The about page: the host of FG_AboutUs, which brings its own title bar.
 */
public class AboutUsActivity extends AC_ContainFGBase {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate. No title extra is given because the fragment draws its own
        // bar.
        getIntent().putExtra(EXTRA_FRAGMENT, FG_AboutUs.class.getName());
        super.onCreate(savedInstanceState);
    }
}
