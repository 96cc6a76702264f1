// Stand-in for the maker's library (not published): an activity that hosts one fragment, given by class
// name with its arguments, under an optional title, and passes key presses to a listener before
// handling them itself.
package com.common.android.library_common.util_ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

public class AC_ContainFGBase extends AC_Base {
    public static final String EXTRA_FRAGMENT = "fragment_class_name";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_ARGS = "args";
    private static final int CONTAINER_ID = 0x0fc00001;
    private OnKeyDownListener onKeyDownListener;

    public static Intent createIntent(Context context, String fragmentClassName, String title) {
        return createIntent(context, fragmentClassName, title, null);
    }

    public static Intent createIntent(Context context, String fragmentClassName, String title, Bundle args) {
        Intent intent = new Intent(context, AC_ContainFGBase.class);
        intent.putExtra(EXTRA_FRAGMENT, fragmentClassName);
        intent.putExtra(EXTRA_TITLE, title);
        if (args != null) {
            intent.putExtra(EXTRA_ARGS, args);
        }
        return intent;
    }

    public static Intent createIntentWithBundle(Context context, String fragmentClassName, String title, Bundle args) {
        return createIntent(context, fragmentClassName, title, args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(CONTAINER_ID);
        setContentView(TitleBar.wrap(this, container, getIntent().getStringExtra(EXTRA_TITLE)));
        if (savedInstanceState == null) {
            String name = getIntent().getStringExtra(EXTRA_FRAGMENT);
            Fragment fragment = getSupportFragmentManager().getFragmentFactory().instantiate(getClassLoader(), name);
            fragment.setArguments(getIntent().getBundleExtra(EXTRA_ARGS));
            getSupportFragmentManager().beginTransaction().add(container.getId(), fragment).commitNow();
        }
    }

    public void setOnKeyDownListener(OnKeyDownListener listener) {
        onKeyDownListener = listener;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (onKeyDownListener != null) {
            onKeyDownListener.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }
}
