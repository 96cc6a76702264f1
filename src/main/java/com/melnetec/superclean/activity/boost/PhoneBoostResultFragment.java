/*
 * Shows the result screen after a boost: it colours the system bars, fills in the cleaned-app
 * count and the speed gain from CleanUtils, and marks the rubbish amount in red.
 */
package com.melnetec.superclean.activity.boost;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.common.android.library_common.fragment.tab.FG_Tab;
import com.common.android.library_common.util_common.ToastUtil;
import com.melnetec.superclean.R;
import com.melnetec.superclean.application.SuperCleanApplication;
import com.melnetec.superclean.utils.CleanUtils;
import com.gyf.immersionbar.ImmersionBar;

/**
 * 加速完成结果页
 */
public class PhoneBoostResultFragment extends FG_Tab {

    @BindView(R.id.tv_rubbish)
    TextView mTvRubbish;
    @BindView(R.id.tv_size)
    TextView mTvSize;
    @BindView(R.id.tv_speed)
    TextView mTvSpeed;

    /**
     * The argument bundle is empty; nothing is passed in.
     */
    public static PhoneBoostResultFragment newInstance() {
        Bundle args = new Bundle();

        PhoneBoostResultFragment fragment = new PhoneBoostResultFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ImmersionBar.with(getActivity())
                .navigationBarColorInt(ContextCompat.getColor(getActivity(), R.color.white))
                .fitsSystemWindows(true)
                .init();

        // This second ImmersionBar pass sets the status bar colour; the first one set the
        // navigation bar to white.
        ImmersionBar.with(getActivity())
                .statusBarColorInt(0xFF00C459)
                .fitsSystemWindows(true)
                .init();

        mTvSize.setText("成功清理" + CleanUtils.getCleanedAppCount(getActivity()) + "款软件");
        mTvSpeed.setText("运行速度已提升 " + CleanUtils.getBoostPercent(getActivity()) + "%");

        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append("已发现 ").append("800MB").append(" 垃圾");
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(0xFFFF2929);
        // Offsets 4 to 9 cover exactly "800MB": the prefix "已发现 " is four characters and "800MB"
        // is five, so changing either text means moving these indices.
        builder.setSpan(colorSpan, 4, 9, 18);
        mTvRubbish.setText(builder);
    }

    @OnClick(R.id.iv_back)
    public void onBackClick() {
        // Finishes only when hosted by PhoneBoostActivity, which then plays its slide-out
        // animation; in any other host the back icon does nothing.
        if (getActivity() != null && getActivity() instanceof PhoneBoostActivity) {
            getActivity().finish();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflateLayout(R.layout.fragment_phone_boost_result, container);

        // The inflated root is wrapped by the FG_Tab title helper with an empty title.
        return wrapWithTitle(rootView, "");
    }

    @OnClick(R.id.tv_clean_btn)
    public void onCleanClick() {
        // Only shows a toast; no cleaning starts here.
        ToastUtil.show(SuperCleanApplication.getInstance(), "立即清理");
    }
}
