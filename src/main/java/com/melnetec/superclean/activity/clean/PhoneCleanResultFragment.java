/*
 * Result page shown after cleaning. It reads the cleaned size from its arguments, colours the
 * navigation and status bars, and fills three texts: the cleaned size highlighted in yellow, the
 * saved percentage with the running total taken from CleanUtils, and a fixed memory-usage line.
 * The back button finishes the host activity.
 */
package com.melnetec.superclean.activity.clean;

import android.os.Bundle;
import android.text.Spannable;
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
import com.melnetec.superclean.utils.FileSizeUtils;
import com.melnetec.superclean.utils.CleanUtils;
import com.gyf.immersionbar.ImmersionBar;

/**
 * 手机清理结果页
 */
public class PhoneCleanResultFragment extends FG_Tab {
    private static final String ARG_CLEAN_SIZE = "arg_clean_size";

    @BindView(R.id.tv_result)
    TextView mTvResult;
    @BindView(R.id.tv_effect)
    TextView mTvEffect;
    @BindView(R.id.tv_rubbish)
    TextView mTvRubbish;

    /**
     * Stays 0 when the fragment has no arguments or lacks the key, so the page then reports a
     * zero-size clean.
     */
    private long cleanSize;

    public static PhoneCleanResultFragment newInstance(long cleanSize) {
        PhoneCleanResultFragment fragment = new PhoneCleanResultFragment();
        Bundle args = new Bundle();
        args.putLong(ARG_CLEAN_SIZE, cleanSize);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getArguments() != null) {
            cleanSize = getArguments().getLong(ARG_CLEAN_SIZE, 0);
        }
        ImmersionBar.with(getActivity()).navigationBarColorInt(ContextCompat.getColor(getActivity(), R.color.white)).fitsSystemWindows(true).init();
        // Two separate ImmersionBar calls each call init(): the first sets the navigation bar to
        // white and the second sets the status bar to green.
        ImmersionBar.with(getActivity()).statusBarColorInt(0xFF00C459).fitsSystemWindows(true).init();
        //文案
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        String sizeString = FileSizeUtils.formatSize(getActivity(), cleanSize);
        stringBuilder.append(sizeString).append("垃圾已清理");
        // Only the formatted size prefix is coloured yellow; the span length follows the formatted
        // string, so it fits any unit.
        stringBuilder.setSpan(new ForegroundColorSpan(0xFFFFE853), 0, sizeString.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        mTvResult.setText(stringBuilder);
        // %.2f rounds to two decimals using the default locale, e.g. 12.345 gives "12.35%".
        String effectPercent = String.format("%.2f", CleanUtils.getSavedPercent(getActivity())) + "%";
        String totalCleanSize = FileSizeUtils.formatSize(getActivity(), CleanUtils.getTotalCleanSize(getActivity()));

        mTvEffect.setText("存储空间节省" + effectPercent + "，累计清理" + totalCleanSize + "垃圾");
        SpannableStringBuilder memoryText = new SpannableStringBuilder();
        memoryText.append("内存占用 ").append("80%").append(" ");
        // "内存占用 " is four characters plus a space, so indices 5 to 8 cover exactly the "80%" text,
        // which is shown in red.
        memoryText.setSpan(new ForegroundColorSpan(0xFFFF2929), 5, 8, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        mTvRubbish.setText(memoryText);
    }

    @OnClick(R.id.fl_back)
    public void onBackClick() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The content view is set up with an empty title.
        return setupContentView(inflateLayout(R.layout.fragment_phone_clean_result, container), "");
    }

    @OnClick(R.id.tv_click)
    public void onCleanClick() {
        // Only shows a toast; it starts no cleaning.
        ToastUtil.showToast(SuperCleanApplication.getInstance(), "立即清理");
    }

}
