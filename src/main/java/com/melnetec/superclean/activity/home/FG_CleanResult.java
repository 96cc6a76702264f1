/*
 * Shows the result screen after a clean or speed-up run. The title, message and ad scene depend on
 * a page type read from the fragment arguments. setupViews runs from onCreateView and stores that
 * type in the static pageType. It records the current time under a per-type preferences key, then
 * builds the list, whose static genData reads pageType to choose the other clean functions to
 * offer. Tapping an entry compares that function's stored time with a stored interval, opens
 * either this result page directly or the matching clean flow, and finishes the current activity.
 * The back icon and the back key both go through exitPage, which turns the page type into a
 * numeric clean type for navigation.
 */
package com.melnetec.superclean.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import ads.AdLoadCallback;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.common.android.library_common.application.BaseApplication;
import com.common.android.library_common.fragment.tab.FG_Tab;
import com.common.android.library_common.fragment.utils.ConstantKeys;
import com.common.android.library_common.util_common.DensityUtils;
import com.common.android.library_common.util_common.SpHelper;
import com.common.android.library_common.util_ui.AC_Base;
import com.common.android.library_common.util_ui.AC_ContainFGBase;
import com.common.android.library_common.util_ui.OnKeyDownListener;
import com.melnetec.superclean.R;
import com.melnetec.superclean.base.AdapterItem;
import com.melnetec.superclean.base.BaseTAdapter;
import com.melnetec.superclean.base.CleanDataManager;
import com.melnetec.superclean.bean.eventtypes.ET_Clean;
import com.melnetec.superclean.utils.AppNavigator;
import com.melnetec.superclean.utils.FileSizeUtils;
import com.melnetec.superclean.utils.StatisticsUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.qb.adsdk.AdSdk;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import display.ScreenUtils;

/**
 * 一键清理的结果 手机加速结果
 */
public class FG_CleanResult extends FG_Tab implements OnKeyDownListener {
    /**
     * Page type values, passed under the "type" argument key and checked by setupViews, loadAd,
     * exitPage, reportPageEvent and genData.
     */
    public static final int TYPE_ONE_KEY = 0;
    public static final int TYPE_RED_PACKET = 1;
    public static final int TYPE_FILE = 2;
    public static final int TYPE_SPEED = 3;
    public static final int TYPE_VIDEO = 4;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_clean_result)
    TextView mTvCleanResult;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.frame_ad_container)
    RelativeLayout mFrameAdContainer;
    /**
     * 上报事件时作为 whether 参数
     */
    protected boolean cleanComplete;
    /**
     * Static so that the static genData can read it. Every instance that runs setupViews
     * overwrites it, so the last value written holds for all instances. Before any write it is 0,
     * which equals TYPE_ONE_KEY.
     */
    protected static int pageType;
    /**
     * Bytes removed, read from the arguments and shown only on the TYPE_FILE page. It stays 0 when
     * the arguments lack the key.
     */
    protected long deleteApkSize = 0;

    /**
     * Holds the first ad delivered by the load callback after it has been shown in the container.
     */
    private AdSdk.NativeAd nativeAd;

    /**
     * Sets only the type, so setupViews reads deleteApkSize as 0 and cleanComplete as false.
     */
    public static Bundle createTypeBundle(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        return bundle;
    }

    /**
     * Used for TYPE_FILE, where the size is formatted into the result message.
     */
    public static Bundle createApkSizeBundle(int type, long size) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putLong("deleteApkSize", size);
        return bundle;
    }


    /**
     * The flag comes back as the "whether" value in reportPageEvent for the speed and video types.
     */
    public static Bundle createCleanCompleteBundle(int type, boolean cleanComplete) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putBoolean("cleanComplete", cleanComplete);
        return bundle;
    }

    /**
     * Must run after the views are bound, since it writes to them. It also calls createAdapter
     * only after pageType is set, because genData reads that field.
     */
    private void setupViews() {
        ImmersionBar.with(getActivity())
                .statusBarColorInt(ContextCompat.getColor(getActivity(), R.color.color_15))
                .fitsSystemWindows(true)
                .init();
        // With no arguments, the three fields keep their current values, including any pageType
        // left by an earlier instance.
        Bundle bundle = getArguments();
        if (null != bundle) {
            // A missing "type" key yields 0, so the page falls into the one-key branch below.
            pageType = bundle.getInt("type");
            deleteApkSize = bundle.getLong("deleteApkSize");
            cleanComplete = bundle.getBoolean("cleanComplete", false);
        }
        if (pageType == TYPE_RED_PACKET) {
            mTvTitle.setText(getResources().getString(R.string.main_hint_1));
            mTvCleanResult.setText(getResources().getString(R.string.clean_hint_6));
            // This timestamp is what the list click handler compares against the stored interval
            // for entry id 0.
            mSpHelper.put(ConstantKeys.SP_REDPACKET_CLEAN_TIME, System.currentTimeMillis());
        } else if (pageType == TYPE_FILE) {
            mTvTitle.setText(getResources().getString(R.string.main_tab_deep_clean));
            String apkSize = FileSizeUtils.formatSize(getActivity(), deleteApkSize);
            // Spaces are stripped from the formatted size before it is inserted into the message.
            apkSize = apkSize.replace(" ", "");
            String text = getResources().getString(R.string.clean_hint_4, apkSize);
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            // Colours the text from index 4 up to, but not including, the last two characters. For
            // a 14-character message, characters 4 through 11 are coloured. The message needs at
            // least six characters so the start does not pass the end.
            style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_19)), 4, (text.length() - 2), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            mTvCleanResult.setText(style);
        } else if (pageType == TYPE_SPEED) {
            mTvTitle.setText(getResources().getString(R.string.main_tab_speed_clean));
            mTvCleanResult.setText(getResources().getString(R.string.clean_hint_6_2));
            mSpHelper.put(ConstantKeys.SP_SPEED_CLEAN_TIME, System.currentTimeMillis());
        } else if (pageType == TYPE_VIDEO) {
            mTvTitle.setText(getResources().getString(R.string.main_tab_video_clean));
            mTvCleanResult.setText(getResources().getString(R.string.clean_hint_3));
            mSpHelper.put(ConstantKeys.SP_VIDEO_CLEAN_TIME, System.currentTimeMillis());
        } else {
            mTvTitle.setText(getResources().getString(R.string.clean_hint_1));
            String text = getResources().getString(R.string.clean_hint_4_2);
            mTvCleanResult.setText(text);
            mSpHelper.put(ConstantKeys.SP_ONE_KEY_CLEAN_TIME, System.currentTimeMillis());
            // 上报 次数
            int count = mSpHelper.getInt(ConstantKeys.SP_ONE_KEY_CLEAN_COUNT, 0);
            count += 1;
            mSpHelper.put(ConstantKeys.SP_ONE_KEY_CLEAN_COUNT, count);

            // 一键清理次数+1 更新。
            EventBus.getDefault().post(new ET_Clean(ET_Clean.TASKID_REFRESH));
        }

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Built here, after pageType is assigned, so the list matches this page's type.
        mRecyclerView.setAdapter(createAdapter());
        loadAd();
    }

    private void loadAd() {
        // An unmatched type leaves the scene as an empty string.
        String adPageScene = "";
        if (pageType == TYPE_ONE_KEY) {
            adPageScene = ConstantKeys.AD_SCENE_ONE_KEY_RESULT;
        } else if (pageType == TYPE_RED_PACKET) {
            adPageScene = ConstantKeys.AD_SCENE_REDPACKET_RESULT;
        } else if (pageType == TYPE_FILE) {
            adPageScene = ConstantKeys.AD_SCENE_FILE_RESULT;
        } else if (pageType == TYPE_SPEED) {
            adPageScene = ConstantKeys.AD_SCENE_SPEED_RESULT;
        } else if (pageType == TYPE_VIDEO) {
            adPageScene = ConstantKeys.AD_SCENE_VIDEO_RESULT;
        }

        // When ads are off, nothing is requested and the ad container stays empty.
        if (!CleanDataManager.getInstance().isAdOpen()) {
            return;
        }
        float screenWidth = ScreenUtils.getScreenWidth(getActivity());
        // 默认 最大宽度
        float padding = DensityUtils.dip2px(getActivity(), 12.0F);
        // Subtracts a 12dp margin on each side in pixels, then converts the result to dp for the
        // ad request. If the padding comes back as 36px on a 1080px screen, 1008px is converted.
        float maxWidth = DensityUtils.px2dip(getActivity(), screenWidth - 2 * padding);
        try {
            // Requests one native ad for the chosen scene. Any exception thrown while starting the
            // load is printed and swallowed, leaving the page without an ad.
            AdSdk.getInstance().loadNativeAd(getActivity(), adPageScene, maxWidth, 1, new AdLoadCallback() {

                @Override
                public void onAdLoaded(List<AdSdk.NativeAd> list) {
                    // Only the first entry is used, matching the count of 1 requested.
                    nativeAd = list.get(0);
                    // 容器自动完成广告View 的渲染
                    nativeAd.show(mFrameAdContainer);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The back icon leaves the page the same way the back key does.
     */
    @OnClick(R.id.iv_back)
    public void onClick() {
        exitPage();
    }

    /**
     * Maps the page type to the clean type used for navigation: one-key 1, red packet 2, speed 3,
     * video 4, file 5. Any unmatched type also gives 1.
     */
    protected void exitPage() {
        int cleanType = 1;
        if (pageType == TYPE_RED_PACKET) {
            cleanType = 2;
        } else if (pageType == TYPE_FILE) {
            cleanType = 5;
        } else if (pageType == TYPE_SPEED) {
            cleanType = 3;
        } else if (pageType == TYPE_VIDEO) {
            cleanType = 4;
        }
        AppNavigator.navigateBack(getActivity(), cleanType);
    }

    /**
     * Builds the "source" label from the given type, which may differ from pageType. Only the
     * speed and video types add "whether" from cleanComplete. An unmatched type reports an empty
     * source.
     */
    protected void reportPageEvent(String event, int type) {
        Map<String, String> map = new HashMap<>();
        String source = "";
        if (type == FG_CleanResult.TYPE_ONE_KEY) {
            source = "一键清理结果页";
        } else if (type == FG_CleanResult.TYPE_RED_PACKET) {
            source = "红包结果页";
        } else if (type == FG_CleanResult.TYPE_FILE) {
            source = "文件清理结果页";
        } else if (type == FG_CleanResult.TYPE_SPEED) {
            map.put("whether", cleanComplete + "");
            source = "手机加速结果页";
        } else if (type == FG_CleanResult.TYPE_VIDEO) {
            map.put("whether", cleanComplete + "");
            source = "视频结果页";
        }

        map.put("source", source);
        StatisticsUtils.onEvent(event, map);
    }

    /**
     * The back key reaches onKeyDown only when the host activity is an AC_ContainFGBase. In any
     * other host, this fragment never registers as its listener.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 注册按键监听
        if (getActivity() instanceof AC_ContainFGBase) {
            AC_ContainFGBase activity = (AC_ContainFGBase) getActivity();
            activity.setOnKeyDownListener(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        int layoutRes = R.layout.fg_clean_result;
        View view = inflateView(layoutRes, container);
        View root = attachTitleBar(view, "");
        // Called after inflateView so that the bound views exist when setupViews writes to them.
        setupViews();
        return root;
    }

    /**
     * The list data comes from genData, so its rows depend on pageType at the moment this is
     * called.
     */
    private RecyclerView.Adapter createAdapter() {
        BaseTAdapter<CleanFuncItem> adt = new BaseTAdapter<CleanFuncItem>(R.layout.list_func_type_item, (AC_Base) getActivity(), CleanFuncItem.genData()) {
            @Override
            protected void convert(BaseViewHolder helper,
                                    CleanFuncItem item) {
                helper.setText(R.id.tv_action, item.action);
                helper.setImageResource(R.id.iv_image, item.iconResId);
                helper.setText(R.id.tv_desc, item.desc);
                helper.setText(R.id.tv_title, item.title);
                // One listener serves both the action button and the whole row, so either tap
                // routes the same way.
                View.OnClickListener onClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent;
                        // Reads the stored timestamps and intervals from the preferences store
                        // opened by this name.
                        SpHelper spHelper = new SpHelper(BaseApplication.getContext(), "sugarBean");


                        long currentTime = System.currentTimeMillis();
                        int intervalMinutes;
                        // Entry ids map to functions: 0 red packet, 1 speed, 2 video, 3 deep
                        // clean. Ids 0 to 2 choose between the result page and the clean flow
                        // based on the time since the last run.
                        switch (item.id) {
                            case 0:
                                long redpackageTime = spHelper.getLong(ConstantKeys.SP_REDPACKET_CLEAN_TIME, 0L);
                                intervalMinutes = spHelper.getInt(ConstantKeys.SP_SPEED_INTERVAL_MINUTES, 0);
                                // If the last clean of this kind was within intervalMinutes
                                // minutes, the result page opens directly instead of running the
                                // clean again. At its default of 0, the result page is never
                                // chosen unless the stored time lies in the future.
                                if (currentTime - redpackageTime < intervalMinutes * 60000) {
                                    intent = AC_ContainFGBase.createIntent(getActivity(), FG_CleanResult.class.getName(), "", createTypeBundle(TYPE_RED_PACKET));
                                    startActivity(intent);
                                } else {
                                    intent = AC_ContainFGBase.createIntent(getActivity(), FG_CleanRublishing.class.getName(), "", FG_CleanRublishing.createArgs(FG_CleanRublishing.TYPE_RED_PACKET, 100.0F));
                                    startActivity(intent);

                                }
                                break;
                            case 1:
                                long speedTime = spHelper.getLong(ConstantKeys.SP_SPEED_CLEAN_TIME, 0L);
                                intervalMinutes = spHelper.getInt(ConstantKeys.SP_SPEED_INTERVAL_MINUTES, 0);
                                // Example: with a 5-minute interval the limit is 300000 ms. A last
                                // speed clean 120000 ms ago opens the TYPE_SPEED result page,
                                // while one 360000 ms ago opens the rubbish list.
                                if (currentTime - speedTime < intervalMinutes * 60000) {
                                    intent = AC_ContainFGBase.createIntent(getActivity(), FG_CleanResult.class.getName(), "", createTypeBundle(TYPE_SPEED));
                                    startActivity(intent);
                                } else {
                                    intent = AC_ContainFGBase.createIntent(getActivity(), FG_CleanRubbishList.class.getName(), "", FG_CleanRubbishList.createArgs(true));
                                    startActivity(intent);
                                }

                                break;
                            case 2:
                                long videoTime = spHelper.getLong(ConstantKeys.SP_VIDEO_CLEAN_TIME, 0L);
                                intervalMinutes = spHelper.getInt(ConstantKeys.SP_VIDEO_INTERVAL_MINUTES, 0);
                                // Same check as id 1, but against the video timestamp and its own
                                // interval key.
                                if (currentTime - videoTime < intervalMinutes * 60 * 1000) {
                                    intent = AC_ContainFGBase.createIntent(getActivity(), FG_CleanResult.class.getName(), "", createTypeBundle(TYPE_VIDEO));
                                    startActivity(intent);
                                } else {
                                    intent = AC_ContainFGBase.createIntent(getActivity(), FG_CleanVideoRubbishList.class.getName(), "");
                                    startActivity(intent);
                                }
                                break;
                            // Deep clean has no time check and always starts the clean flow.
                            case 3:
                                intent = AC_ContainFGBase.createIntent(getActivity(), FG_CleanRublishing.class.getName(), "", FG_CleanRublishing.createArgs(FG_CleanRublishing.TYPE_DEEP_CLEAN, 100.0F));
                                startActivity(intent);
                                break;
                        }
                        // Finishes this screen after every tap, once the next screen has been
                        // started.
                        FG_CleanResult.this.finishActivity();
                    }
                };
                helper.getView(R.id.tv_action).setOnClickListener(onClickListener);
                helper.itemView.setOnClickListener(onClickListener);
            }
        };

        return adt;
    }


    /**
     * A row of the function list. Its id selects the branch in the click handler, and the other
     * fields fill the row's views.
     */
    private static final class CleanFuncItem extends AdapterItem {
        public int id;
        public int iconResId;

        public String title;

        public String desc;

        public String action;

        public CleanFuncItem() {
        }

        public CleanFuncItem(int id, int iconResId, String title, String desc, String action) {
            this.id = id;
            this.iconResId = iconResId;
            this.title = title;
            this.desc = desc;
            this.action = action;
        }

        /**
         * Leaves out the entry for the function whose result is shown. For example, TYPE_SPEED
         * gets ids 0, 2 and 3, TYPE_ONE_KEY gets all four, and an unmatched type gets an empty
         * list.
         */
        public static List<CleanFuncItem> genData() {
            List<CleanFuncItem> data = new ArrayList<>();
            CleanFuncItem item1;
            CleanFuncItem item2;
            CleanFuncItem item3;
            CleanFuncItem item4;
            if (pageType == TYPE_ONE_KEY) {
                item1 = new CleanFuncItem(0, R.drawable.ic_func_type_redpackage, "红包加速", "加速后，抢红包的速度至少提升80%", "立即加速");
                item2 = new CleanFuncItem(1, R.drawable.ic_func_type_speed, "一键加速", "手机存在卡顿问题，影响手机流畅", "立即加速");
                item3 = new CleanFuncItem(2, R.drawable.ic_func_type_video, "短视频专清", "抖音快手产生的垃圾，占用太多空间", "立即清理");
                item4 = new CleanFuncItem(3, R.drawable.ic_func_type_file, "深度清理", "一键查出无效遗忘的文件", "立即检测");
                data.add(item1);
                data.add(item2);
                data.add(item3);
                data.add(item4);
            } else if (pageType == TYPE_RED_PACKET) {
                item2 = new CleanFuncItem(1, R.drawable.ic_func_type_speed, "一键加速", "手机存在卡顿问题，影响手机流畅", "立即加速");
                item3 = new CleanFuncItem(2, R.drawable.ic_func_type_video, "短视频专清", "抖音快手产生的垃圾，占用太多空间", "立即清理");
                item4 = new CleanFuncItem(3, R.drawable.ic_func_type_file, "深度清理", "一键查出无效遗忘的文件", "立即检测");
                data.add(item2);
                data.add(item3);
                data.add(item4);

            } else if (pageType == TYPE_FILE) {
                item1 = new CleanFuncItem(0, R.drawable.ic_func_type_redpackage, "红包加速", "加速后，抢红包的速度至少提升80%", "立即加速");
                item2 = new CleanFuncItem(1, R.drawable.ic_func_type_speed, "一键加速", "手机存在卡顿问题，影响手机流畅", "立即加速");
                item3 = new CleanFuncItem(2, R.drawable.ic_func_type_video, "短视频专清", "抖音快手产生的垃圾，占用太多空间", "立即清理");
                data.add(item1);
                data.add(item2);
                data.add(item3);
            } else if (pageType == TYPE_SPEED) {
                item1 = new CleanFuncItem(0, R.drawable.ic_func_type_redpackage, "红包加速", "加速后，抢红包的速度至少提升80%", "立即加速");
                item3 = new CleanFuncItem(2, R.drawable.ic_func_type_video, "短视频专清", "抖音快手产生的垃圾，占用太多空间", "立即清理");
                item4 = new CleanFuncItem(3, R.drawable.ic_func_type_file, "深度清理", "一键查出无效遗忘的文件", "立即检测");
                data.add(item1);
                data.add(item3);
                data.add(item4);
            } else if (pageType == TYPE_VIDEO) {
                item1 = new CleanFuncItem(0, R.drawable.ic_func_type_redpackage, "红包加速", "加速后，抢红包的速度至少提升80%", "立即加速");
                item2 = new CleanFuncItem(1, R.drawable.ic_func_type_speed, "一键加速", "手机存在卡顿问题，影响手机流畅", "立即加速");
                item4 = new CleanFuncItem(3, R.drawable.ic_func_type_file, "深度清理", "一键查出无效遗忘的文件", "立即检测");
                data.add(item1);
                data.add(item2);
                data.add(item4);
            }
            return data;
        }

        // 仅比较图标和按钮文字
        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            CleanFuncItem that = (CleanFuncItem) o;
            return iconResId == that.iconResId && Objects.equals(action, that.action);
        }

        @Override
        public int hashCode() {
            return Objects.hash(iconResId, title, desc, action);
        }
    }

    /**
     * Only the back key is handled. Every other key code is ignored here.
     */
    @Override
    public void onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitPage();
        }

    }


}
