package com.melnetec.superclean.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the scan and result fragments: it inflates the layout, binds the ButterKnife views,
 * registers the fragment with EventBus while its view lives, then calls initData and
 * setupContent.
 */
public abstract class BaseFragment extends Fragment {
    /**
     * Set in onAttach, so it is null before the fragment is attached.
     */
    protected Context mContext;
    private Unbinder unbinder;

    protected abstract int getLayoutId();

    protected void initData() {
    }

    protected void setupContent() {
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        // The unbinder is kept so that onDestroyView can release the bound views.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registration comes before initData, so events posted while initData runs already reach
        // this fragment.
        try {
            EventBus.getDefault().register(this);
        } catch (EventBusException e) {
            // The fragment has no @Subscribe method.
        }
        initData();
        setupContent();
    }

    @Override
    public void onDestroyView() {
        // Unregistered before the views are unbound, so that no handler runs against released
        // views.
        EventBus.getDefault().unregister(this);
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroyView();
    }
}
