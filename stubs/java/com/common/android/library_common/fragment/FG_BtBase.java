// Stand-in for the maker's library (not published): the base fragment. inflateLayout inflates the
// content, addTitleBar puts the title bar above it and binds the fragment's ButterKnife views; the
// lifecycle subject tells requests when the fragment goes away.
package com.common.android.library_common.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.common.android.library_common.http.LifeCycleEvent;
import com.common.android.library_common.util_ui.TitleBar;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import rx.subjects.PublishSubject;

public class FG_BtBase extends Fragment {
    protected final PublishSubject<LifeCycleEvent> lifecycleSubject = PublishSubject.create();
    private Unbinder unbinder;

    public View inflateLayout(int layoutRes, ViewGroup container) {
        return LayoutInflater.from(requireContext()).inflate(layoutRes, container, false);
    }

    public View addTitleBar(View content, String title) {
        View root = TitleBar.wrap(requireActivity(), content, title);
        unbinder = ButterKnife.bind(this, root);
        return root;
    }

    public void finishActivity() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        lifecycleSubject.onNext(LifeCycleEvent.DESTROY_VIEW);
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        lifecycleSubject.onNext(LifeCycleEvent.DESTROY);
    }
}
