/*
 * Base fragment that inflates the layout from getLayoutId, passes the root to initView once the
 * view exists, and calls loadData lazily from onResume. Window insets given through
 * setWindowInsets are held until shouldConsumeInsets accepts them. They are offered again when the
 * view is created and on each resume.
 */
package com.melnetec.superclean.activity.box;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.common.android.library_common.fragment.FG_BtBase;

public abstract class BaseFragment extends FG_BtBase {

    protected Activity activity;
    private View rootView;
    private boolean created;
    private boolean loaded;
    /**
     * Package-visible; while it is true, each resume reloads data rather than only the first.
     */
    boolean visibleToUser;

    private WindowInsets windowInsets;

    public abstract int getLayoutId();

    public abstract void initView(View rootView);

    public abstract void loadData();


    private void lazyLoad() {
        // Needs a created view. It loads on the first resume, and after that only while
        // visibleToUser is true, since loaded is not reset in this class.
        if (created && (!loaded || visibleToUser)) {
            loadData();
            loaded = true;
        }
    }

    private void consumeInsets() {
        if (windowInsets != null) {
            if (shouldConsumeInsets(windowInsets)) {
                windowInsets = null;
            }
        }
    }

    /**
     * The default accepts at once, so insets are dropped on the first attempt; a subclass that
     * returns false keeps them pending for the next attempt.
     */
    protected boolean shouldConsumeInsets(WindowInsets insets) {
        return true;
    }

    public void setWindowInsets(WindowInsets windowInsets) {
        this.windowInsets = windowInsets;
        consumeInsets();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.activity = (Activity) context;
    }

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the container plays no part in the root's layout
        // parameters.
        rootView = inflater.inflate(getLayoutId(), null);
        created = true;
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        created = false;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.activity = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        lazyLoad();
        consumeInsets();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.initView(rootView);
        consumeInsets();
    }
}
