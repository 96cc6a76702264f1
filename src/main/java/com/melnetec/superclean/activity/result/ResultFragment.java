/*
 * Fills the lower part of the result screen with a list of other functions to try, plus a native
 * ad at the top. setupContent reads the arguments set by newInstance and builds one card for each
 * enabled function other than the one whose result is showing. It shuffles those cards, pins a
 * fixed card first and hands the list to RandomFunctionAdapter. The ad in mRlTopAd is either shown
 * from AdManager's cache or fetched live through loadNativeAds, depending on the flag passed from
 * ResultActivity.
 */
package com.melnetec.superclean.activity.result;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.common.android.library_common.util_common.DensityUtils;
import com.common.android.library_common.util_common.SpHelper;
import com.melnetec.superclean.R;
import com.melnetec.superclean.base.BaseFragment;
import com.melnetec.superclean.bean.FunctionModuleBean;
import com.melnetec.superclean.manager.CacheScanManager;
import com.melnetec.superclean.utils.AdManager;
import com.melnetec.superclean.utils.SpanUtils;
import com.melnetec.superclean.utils.FunctionSwitch;
import com.melnetec.superclean.utils.FileSizeUtils;
import com.qb.adsdk.AdSdk;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import ads.AdLoadCallback;

import display.ScreenUtils;

public class ResultFragment extends BaseFragment {

    /**
     * Argument keys shared by newInstance and setupContent.
     */
    public static final String EXTRA_TYPE = "ARG_TYPE";
    public static final String EXTRA_EVENT_SOURCE_TITLE = "ARG_EVENT_SOURCE_TITLE";
    private int highlightColor;
    private SpHelper config;

    /**
     * Requests one native ad per map entry, keyed by ad code, and renders it into that entry's
     * container.
     */
    private void loadNativeAds(HashMap<String, ViewGroup> viewGroups) {
        float screenW = ScreenUtils.getScreenWidth(getActivity());
        float pad_dp = DensityUtils.dp2px(getActivity(), 15);
        // The ad width is the screen width minus 15 of padding on each side, converted back
        // through px2dp; if dp2px(15) gives 45 on a 1080-wide screen, 1080 − 90 = 990 goes to
        // px2dp.
        float needScreenW = screenW - pad_dp * 2;
        float width = DensityUtils.px2dp(getActivity(), needScreenW);

        Iterator<String> iterator = viewGroups.keySet().iterator();
        while (iterator.hasNext()) {
            String adCode = iterator.next();
            ViewGroup viewGroup = viewGroups.get(adCode);
            // Containers are made visible before the request; onError hides the container again,
            // while an empty result or a thrown exception leaves it visible but empty.
            viewGroup.setVisibility(View.VISIBLE);
            try {
                AdSdk.getInstance().loadNativeAd(getActivity(), adCode, width, 1, new AdLoadCallback() {
                    @Override
                    public void onError(String errMsg) {
                        super.onError(errMsg);
                        viewGroup.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAdLoaded(List<AdSdk.NativeAd> list) {
                        if (list == null || list.isEmpty()) {
                            return;
                        }
                        // Only the first returned ad is shown; any others are ignored.
                        list.get(0).show(viewGroup);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Packs the values from ResultActivity into arguments so the fragment keeps them when the
     * framework recreates it.
     */
    public static final ResultFragment newInstance(String source, int type, boolean needInterest, boolean isRealtimeLoadNativeAd) {
        ResultFragment fragment = new ResultFragment();
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_EVENT_SOURCE_TITLE, source);
        bundle.putBoolean("result_fg_need_interest", needInterest);
        bundle.putBoolean("result_is_realtime_load_native_ad", isRealtimeLoadNativeAd);
        bundle.putInt(EXTRA_TYPE, type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frg_normal_result;
    }

    @BindView(R.id.rl_top_ad)
    ViewGroup mRlTopAd;

    @BindView(R.id.rl_ad)
    ViewGroup mRlAd;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;


    @Override
    protected void setupContent() {
        Context context = getContext();
        String source;
        int type;
        boolean isRealtimeLoadNativeAd;
        HashMap<String, ViewGroup> viewGroupHashMap = new HashMap<>();
        // Without arguments the fragment acts as type 0, with an empty source and the cached ad
        // path.
        if (getArguments() != null) {
            source = getArguments().getString(EXTRA_EVENT_SOURCE_TITLE);
            type = getArguments().getInt(EXTRA_TYPE);
            isRealtimeLoadNativeAd = getArguments().getBoolean("result_is_realtime_load_native_ad");
        } else {
            source = "";
            type = 0;
            isRealtimeLoadNativeAd = false;
        }

        highlightColor = ContextCompat.getColor(context, R.color.ColorHighlight2);
        config = new SpHelper(context);
        List<FunctionModuleBean> beans = new ArrayList<>();
        // Each card is skipped when its function is switched off or is the one whose result is
        // showing, so the type 125 page does not offer big-file cleaning again.
        if (FunctionSwitch.isBigFileCleanEnabled(context) && type != 125) { //大文件清理
            if (CacheScanManager.Companion.getInstance().getFileScanner().getBigFileSize() > 0) {
                // A highlight range of 0 to 0 colours nothing; only the size at the start of the
                // description is highlighted.
                SpannableStringBuilder type1 = SpanUtils.getHighlightText("大文件清理", 0, 0, highlightColor);
                String size = FileSizeUtils.formatSize(mContext, CacheScanManager.Companion.getInstance().getFileScanner().getBigFileSize());
                String bigFileText = size + "待清理";
                SpannableStringBuilder desc1 = SpanUtils.getHighlightText(bigFileText, 0, size.length(), highlightColor);
                // 125 matches the type excluded in the condition above; 124, 121 and 122 play the
                // same role for the other cards.
                beans.add(new FunctionModuleBean(R.drawable.icon_phone_bigfile_clean, type1, desc1, "立即清理", 125, 0));

            } else {
                SpannableStringBuilder type1 = SpanUtils.getHighlightText("大文件清理", 0, 0, highlightColor);
                SpannableStringBuilder desc1 = SpanUtils.getHighlightText("未发现大文件", 0, 0, highlightColor);
                beans.add(new FunctionModuleBean(R.drawable.icon_phone_bigfile_clean, type1, desc1, "立即清理", 125, 0));
            }
        }
        if (FunctionSwitch.isApkCleanEnabled(context) && type != 124) { //安装包清理
            long cacheSize = CacheScanManager.Companion.getInstance().getFileScanner().getApkSize();
            if (cacheSize > 0) {
                SpannableStringBuilder type2 = SpanUtils.getHighlightText("安装包清理", 0, 0, highlightColor);
                String size = FileSizeUtils.formatSize(mContext, cacheSize);
                String apkText = size + "待清理";
                SpannableStringBuilder desc2 = SpanUtils.getHighlightText(apkText, 0, size.length(), highlightColor);

                beans.add(new FunctionModuleBean(R.drawable.icon_phone_apk_clean, type2, desc2, "立即清理", 124, 0));
            } else {
                SpannableStringBuilder type2 = SpanUtils.getHighlightText("安装包清理", 0, 0, highlightColor);
                SpannableStringBuilder desc2 = SpanUtils.getHighlightText("未发现安装包", 0, 0, highlightColor);
                beans.add(new FunctionModuleBean(R.drawable.icon_phone_apk_clean, type2, desc2, "立即清理", 124, 0));

            }
        }
        if (FunctionSwitch.isBoostEnabled(context) && type != 121) { //手机加速页面
            long totalMemory = FileSizeUtils.getTotalRam(getContext()) / 1024L / 1024L;
            // Both RAM figures are divided by 1024 twice, and usage is 100 minus the free share
            // truncated to int; with 4096 total and 1024 available that is 100 − 25 = 75%.
            String memoryPercent = 100 - (int) (FileSizeUtils.getAvailableRam(getContext()) / 1024L / 1024L * 100.0F / totalMemory) + "%";
            String text_memory = "内存占用" + memoryPercent;
            // The highlight starts after the four-character prefix 内存占用 and covers the percentage.
            SpannableStringBuilder type3 = SpanUtils.getHighlightText(text_memory, 4, text_memory.length(), highlightColor);
            SpannableStringBuilder desc3 = new SpannableStringBuilder("不清理将导致手机运行卡顿");
            beans.add(new FunctionModuleBean(R.drawable.icon_phone_boost_clean, type3, desc3, "立即加速", 121, 0));
        }
        if (FunctionSwitch.isJunkCleanEnabled(context) && type != 122) { //垃圾清理
            String text_sd = "已发现"
                    + FileSizeUtils.formatSize(mContext, CacheScanManager.Companion.getInstance().getFileScanner().getJunkSize())
                    + "垃圾";
            // The highlight covers only the formatted size: from 3, after 已发现, up to length − 2,
            // before 垃圾.
            SpannableStringBuilder type5 = SpanUtils.getHighlightText(text_sd, 3, text_sd.length() - 2, highlightColor);
            SpannableStringBuilder desc5 = new SpannableStringBuilder("存储空间即将不足");
            beans.add(new FunctionModuleBean(R.drawable.icon_phone_sdcard_clean, type5, desc5, "立即清理", 122, 0));

        }

        // The shuffle happens before the fixed card is inserted at index 0, so that card is always
        // first and only the others change order.
        Collections.shuffle(beans);
        SpannableStringBuilder arg = SpanUtils.getHighlightText("惊喜百宝箱", 2, 5, highlightColor);
        beans.add(0, new FunctionModuleBean(R.drawable.ic_result_box, arg, new SpannableStringBuilder("常用的生活小工具"), "立即查看", 111, 0));
        RandomFunctionAdapter adapter = new RandomFunctionAdapter(getActivity(), beans, source, type);

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);

        // Only the l305 entry goes into the map, so the live path loads a single ad into mRlTopAd.
        viewGroupHashMap.put("l305", mRlTopAd);
        // false, which is also the value when arguments are missing, shows the ad from AdManager
        // with no callback; true loads it live.
        if (!isRealtimeLoadNativeAd) {
            Log.i("ResultFragment", "native ad from cache");
            AdManager.getInstance().showNativeAd(mRlTopAd, "l305", null);
        } else {
            Log.i("ResultFragment", "native ad from real time");
            loadNativeAds(viewGroupHashMap);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
