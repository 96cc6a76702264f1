/*
 * Shows the result screen after one of the app's cleaning or speed-up functions. The router type
 * in the launching intent picks the title, the highlighted summary and the analytics events, and
 * the screen embeds a ResultFragment that lists more functions. initData fills the views before
 * adding the fragment, because setupContent sets eventSourceTitle, which initFragment then hands
 * to the fragment. The back icon and the back key both lead to handleBackPressed, which logs a
 * back event and, for five router types, waits on the interstitial ad before finishing. Ad
 * readiness arrives as sticky EventBus events in onEventShowAD, which shares adLoaded and
 * finishPending with finishAfterAd so the ad and the back press can come in either order.
 */
package com.melnetec.superclean.activity.result;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.text.HtmlCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.common.android.library_common.util_common.ClickUtils;
import com.common.android.library_common.util_common.LogUtil;
import com.common.android.library_common.util_common.SpHelper;
import com.melnetec.superclean.R;
import com.melnetec.superclean.base.BaseActivity;
import com.melnetec.superclean.bean.eventtypes.ET_InterADShow;
import com.melnetec.superclean.utils.AdHelper;
import com.melnetec.superclean.utils.AdManager;
import com.melnetec.superclean.utils.SpanUtils;
import com.melnetec.superclean.utils.AccelerateLogger;
import com.melnetec.superclean.utils.StatisticsUtils;
import com.melnetec.superclean.utils.FileSizeUtils;
import com.melnetec.superclean.utils.CleanUtils;
import com.gyf.immersionbar.ImmersionBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ResultActivity extends BaseActivity {

    /**
     * Source label passed to ResultFragment; setupContent sets it for most router types and leaves
     * it empty for 124, 125 and unknown types.
     */
    private String eventSourceTitle = "";

    private SpHelper config;
    private int highlightColor;
    /**
     * Three-state ad readiness: null until onEventShowAD has seen a matching event, true after the
     * t201 event, false after its load-error event.
     */
    private Boolean adLoaded;
    /**
     * Set once the user has asked to leave a screen that waits for the ad, so that onEventShowAD
     * can finish the activity when the ad state arrives later.
     */
    private boolean finishPending;
    private String eventCode = "f14";
    private String subEventCode = "f14";
    /**
     * Counts accepted back requests from both the icon and the back key; only the first one runs
     * handleBackPressed, so a second press while the ad is pending or showing cannot start another
     * finish path.
     */
    private int backPressCount = 0;

    @BindView(R.id.iv_back)
    ImageView ivBack;

    @Override
    protected int getLayoutId() {
        return R.layout.act_normal_result;
    }

    @BindView(R.id.tv_fun_title)
    TextView tvFunTitle;
    @BindView(R.id.tv_fun_desc)
    TextView tvFunDesc;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    /**
     * Puts the router type and the native-ad loading mode into the intent; the same key names are
     * read back in initFragment, handleBackPressed, trackBackClick and setupContent, so they must
     * stay in step.
     */
    public static void start(Context context, int router, boolean isRealtimeLoadNativeAd) {
        Intent intent = new Intent(context, ResultActivity.class);
        intent.putExtra("result_act", router);
        intent.putExtra("result_is_realtime_load_native_ad", isRealtimeLoadNativeAd);
        context.startActivity(intent);
    }

    @Override
    protected void initData() {
        ImmersionBar.with(this).statusBarColorInt(ContextCompat.getColor(this, R.color.ColorGood)).navigationBarColor(R.color.color_f8f8f8).statusBarDarkFont(false).navigationBarDarkIcon(true).init();
        // config and highlightColor must be ready before setupContent, which reads stored values
        // through config and colours the summary text with highlightColor.
        config = new SpHelper(this);
        highlightColor = ContextCompat.getColor(this, R.color.ColorHighlight1);
        // setupContent runs before initFragment because it sets eventSourceTitle, which the
        // fragment receives as its source.
        setupContent();
        initFragment();
    }

    private void initFragment() {
        int routerType = getIntent().getIntExtra("result_act", 0);
        boolean isRealtimeLoadNativeAd = getIntent().getBooleanExtra("result_is_realtime_load_native_ad", false);
        // start does not put this extra, so it is false for launches made through start.
        boolean needInterest = getIntent().getBooleanExtra("result_fg_need_interest", false);
        // Missing extras fall back to router type 0 and false flags; the fragment gets these
        // values as arguments instead of reading this intent.
        ResultFragment resultFragment = ResultFragment.newInstance(eventSourceTitle, routerType, needInterest, isRealtimeLoadNativeAd);
        getSupportFragmentManager().beginTransaction().add(R.id.fl_container, resultFragment).commit();
    }

    @OnClick({R.id.iv_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                if (ClickUtils.canClick()) {
                    // Pre-increment means only the first accepted click counts; the counter is
                    // shared with dispatchKeyEvent and is never reset, so the icon and the key
                    // together trigger handleBackPressed once.
                    if (++backPressCount == 1) handleBackPressed();
                }
                break;
        }
    }

    @SuppressLint("RestrictedApi")
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int action = event.getAction();
        int keyCode = event.getKeyCode();
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Key-up of back goes to the default handling, while key-down is consumed below
                // and returns true even when canClick rejects it, so it never reaches the default
                // handling.
                if (action == KeyEvent.ACTION_UP) {//不处理松开事件
                    return super.dispatchKeyEvent(event);
                }
                if (ClickUtils.canClick()) {
                    if (++backPressCount == 1) handleBackPressed();
                }
                return true;
        }

        return super.dispatchKeyEvent(event);
    }

    private void handleBackPressed() {
        trackBackClick();
        int routerType = getIntent().getIntExtra("result_act", 0);
        // Types 112, 113, 114, 121 and 122 are the ones whose setupContent preloads the t201
        // interstitial, so only they go through finishAfterAd; every other type finishes at once.
        switch (routerType) {
            case 112: //省电结果
            case 113: //降温结果
            case 114:  //网速提升
            case 121:  //一键加速
            case 122:    //一键清理结果
                finishAfterAd();
                break;
            case 115: //微信抢红包结果页
                finish();
                break;
            case 116: //深度清理结果页
                finish();
                break;
            case 120: //微信专清结果页
                finish();
                break;
            default:
                finish();
                break;
        }
    }

    private void trackBackClick() {

        int routerType = getIntent().getIntExtra("result_act", 0);
        // Default back event for router types not listed below, such as 124, 125 or 0.
        String btnClickEvent = "home_page_one_click_clear_true";
        switch (routerType) {
            case 116: //深度清理结果页
                eventCode = "f33";
                btnClickEvent = "deep_clean_results_page_click_back";
                break;
            case 120: //微信清理结果页
                eventCode = "f27";
                btnClickEvent = "wechat_clean_results_page_click_back";
                break;
            case 115: //红包手速结果页
                eventCode = "f4";
                btnClickEvent = "red_quick_results_page_click_back";
                break;
            case 114: //网速提升结果页
                eventCode = "f19";
                btnClickEvent = "network_speed_up_results_page_click_back";
                break;
            case 112: //省电结果页
                eventCode = "f15";
                btnClickEvent = "power_saving_results_page_click_back";
                break;
            case 121: //一键加速结果页
                eventCode = "f14";
                subEventCode = "f14_2";
                btnClickEvent = "push_to_pass_results_page_click_back";
                break;
            case 113: //降温结果页
                eventCode = "f16";
                btnClickEvent = "instant_cooling_results_page_click_back";
                break;
            case 122: //一键清理结果页
                eventCode = "f14";
                subEventCode = "f14_1";
                // Type 122 sends two events: this one, then btnClickEvent after the switch.
                StatisticsUtils.onEvent(StatisticsUtils.JUNK_CLEAN_RESULT_BACK);
                btnClickEvent = "one_click_clear_results_page_click_back";
                break;
        }
        StatisticsUtils.onEvent(btnClickEvent);
    }

    private void finishAfterAd() {
        // finishPending is read by onEventShowAD. An ad event that arrives while it is true either
        // shows the ad and then finishes, or finishes directly; one that came earlier is acted on
        // here.
        finishPending = true;
        // With adLoaded still null neither branch runs, and the activity stays open until
        // onEventShowAD delivers the ad state. Example: the back press comes before any event, so
        // finishPending becomes true and nothing else happens; a later t201 event then shows the
        // ad and finishes on close.
        if (Boolean.TRUE.equals(adLoaded)) {
            showInterstitialAdAndFinish();
        } else if (Boolean.FALSE.equals(adLoaded)) {
            finish();
        }
    }

    private void loadInterstitialAd() {
        AdManager.getInstance().preloadInterAd(this, "t201");
    }

    private void showInterstitialAdAndFinish() {

        // finish runs only when AdManager calls onClose on this listener.
        AdManager.getInstance().showInterstitialAd(this, "t201", new AdHelper.OnAdCloseListener() {
            @Override
            public void onClose(boolean isFullVideo) {
                finish();
            }
        });

    }

    private void showInterstitialAdSilently() {
        // A null listener ties no action to closing; setupContent uses this to show an ad on entry
        // without linking it to finishing.
        AdManager.getInstance().showInterstitialAd(this, "t201", null);
    }

    /**
     * Picks texts and up to three analytics events by router type. pageEvent keeps its default for
     * 122, 124, 125 and unknown types; globalEvent keeps its default for 116, 120, 122, 124, 125
     * and unknown types. extraEvent stays empty unless a case sets it.
     */
    private void setupContent() {
        int routerType = getIntent().getIntExtra("result_act", 0);

        String pageEvent = "one_click_clear_results_page";
        String globalEvent = "home_page_one_click_clear_true";
        String extraEvent = "";
        switch (routerType) {
            case 116: { //深度清理结果页
                eventSourceTitle = "深度清理结果页";
                tvTitle.setText("深度清理");
                // A missing size extra shows 1000 formatted; the highlight starts at index 3, just
                // after the three-character prefix 已清理, so only the formatted size is coloured.
                String text = "已清理" + FileSizeUtils.formatSize(this, getIntent().getLongExtra("size", 1000));
                CharSequence spanText = SpanUtils.getHighlightText(text, 3, text.length(), highlightColor);
                tvFunTitle.setText(spanText);
                tvFunDesc.setText("试试其他功能吧^-^");
                pageEvent = "deep_clean_results_page";

            }
            break;
            case 120: { //微信专清结果页
                eventSourceTitle = "微信专清结果页";
                tvTitle.setText("微信清理");
                long size = getIntent().getLongExtra("size", -1);
                // -1 is the default when no size extra is sent, and it selects the message shown
                // in place of a cleaned size.
                if (size == -1) {
                    tvFunTitle.setText("暂不支持Android11版本哦");
                    tvFunDesc.setText("试试其他功能吧^-^");
                } else {
                    String text = "已清理" + FileSizeUtils.formatSize(this, size);
                    CharSequence spanText = SpanUtils.getHighlightText(text, 3, text.length(), highlightColor);
                    tvFunTitle.setText(spanText);
                    tvFunDesc.setText("试试其他功能吧^-^");
                }
                pageEvent = "wechat_clean_results_page";

            }
            break;
            case 121: //一键加速结果页
                eventSourceTitle = "一键加速结果页";
                // Shows an interstitial right away with no close action, then preloads t201 so
                // that the back press can use it through finishAfterAd; cases 112, 113, 114 and
                // 122 use the same pair.
                showInterstitialAdSilently();
                tvTitle.setText("一键加速");
                tvFunTitle.setText("已加速完成");
                tvFunDesc.setText("快来体验更多功能");
                loadInterstitialAd();
                pageEvent = "push_to_pass_results_page";
                globalEvent = "home_page_push_to_pass_true";
                extraEvent = "home_page_cleanram_true";
                break;
            case 112: { //省电结果页
                eventSourceTitle = "超强省电结果页";
                showInterstitialAdSilently();
                tvTitle.setText("超强省电");
                // Stored value read as a string with 30分钟 as the default; the highlight from index
                // 6 skips the six-character prefix and covers only this value.
                String more_time = config.getString("save_battery_more_time", "30分钟");
                String text_power_save = "延长待机时长" + more_time;
                CharSequence spanText_power_save = SpanUtils.getHighlightText(text_power_save, 6, text_power_save.length(), highlightColor);
                tvFunTitle.setText(spanText_power_save);
                tvFunDesc.setText("电池已达到最佳状态");
                loadInterstitialAd();
                pageEvent = "power_saving_results_page";
                globalEvent = "home_page_power_saving_true";
                extraEvent = "home_page_dump_energy_true";
            }
            break;

            case 113: { //降温结果页
                eventSourceTitle = "手机降温结果页";
                showInterstitialAdSilently();
                tvTitle.setText("瞬间降温");
                // The four-character prefix is skipped, so with the default 3 the text is 成功降温3℃
                // and indexes 4 to 6 (3℃) are highlighted.
                String text = "成功降温" + config.getInt("save_temper_num", 3) + "℃";
                CharSequence spanText_temper_reduce = SpanUtils.getHighlightText(text, 4, text.length(), highlightColor);
                tvFunTitle.setText(spanText_temper_reduce);
                LogUtil.d("getTemperatureOverTime2 === " + config.getString("save_temper_time", "40S"));
                tvFunDesc.setText(config.getString("save_temper_time", "40S") + "后达到最佳降温效果");
                loadInterstitialAd();
                pageEvent = "instant_cooling_results_page";
                globalEvent = "home_page_instant_cooling_true";
                extraEvent = "home_page_battery_cooling_true";
            }
            break;

            case 115: { //微信抢红包结果页
                eventSourceTitle = "红包加速结果页";
                tvTitle.setText("红包加速");
                String time = config.getString("save_red_packet_speed_up", "20%");
                String text_red_packet_speed = "已提升手速" + time;
                // The highlight starts at 5, the length of the prefix 已提升手速, and covers the stored
                // value, which is 20% by default.
                CharSequence spanText_red_packet_speed = SpanUtils.getHighlightText(text_red_packet_speed, 5, text_red_packet_speed.length(), highlightColor);
                tvFunTitle.setText(spanText_red_packet_speed);
                tvFunDesc.setText("试试其他功能吧^-^");
                pageEvent = "red_quick_results_page";
                globalEvent = "home_red_quick_true";

            }
            break;
            case 114: { //网速提升结果页
                eventSourceTitle = "网络加速结果页";
                showInterstitialAdSilently();
                tvTitle.setText("网络加速");
                String text_network = "当前网络已提升" + config.getInt("save_net_speed_up", 20) + "%";
                // Seven-character prefix; with the default 20 the text ends in 20% and indexes 7
                // to 10 are highlighted.
                CharSequence spanText_network = SpanUtils.getHighlightText(text_network, 7, text_network.length(), highlightColor);
                tvFunTitle.setText(spanText_network);
                tvFunDesc.setText("网络通畅，告别卡顿");
                loadInterstitialAd();
                pageEvent = "network_speed_up_results_page";
                globalEvent = "home_pange_network_speed_up_ture";
            }
            break;
            case 125: { //大文件清理
                tvTitle.setText("大文件清理");
                long cleanedSize = CleanUtils.getCleanedBigFileSize(this);
                // A cleaned size of zero or less falls back to the clean-phone texts in place of
                // the formatted string resource.
                if (cleanedSize > 0) {
                    String cleanedSizeStr = FileSizeUtils.formatSize(this, cleanedSize);
                    tvFunTitle.setText(HtmlCompat.fromHtml(String.format(getString(R.string.big_file_clean_result_title), cleanedSizeStr), HtmlCompat.FROM_HTML_MODE_LEGACY));
                    tvFunDesc.setText("为您节省" + cleanedSizeStr + "存储空间");
                } else {
                    tvFunTitle.setText("您的手机很干净");
                    tvFunDesc.setText("快来体验更多功能");
                }
            }
            break;
            case 124: { //安装包清理
                tvTitle.setText("安装包清理");
                long cleanedSize = CleanUtils.getCleanedApkSize(this);
                if (cleanedSize > 0) {
                    String cleanedSizeStr = FileSizeUtils.formatSize(this, cleanedSize);
                    tvFunTitle.setText(HtmlCompat.fromHtml(String.format(getString(R.string.apk_file_clean_result_title), cleanedSizeStr), HtmlCompat.FROM_HTML_MODE_LEGACY));
                    tvFunDesc.setText("为您节省" + cleanedSizeStr + "存储空间");
                } else {
                    tvFunTitle.setText("您的手机很干净");
                    tvFunDesc.setText("快来体验更多功能");
                }
            }
            break;

            case 122: //一键垃圾清理结果页
                eventSourceTitle = "垃圾清理结果页";
                StatisticsUtils.onEvent(StatisticsUtils.JUNK_CLEAN_RESULT_SHOW);
                AccelerateLogger.onEvent("one_clean_rubbish_result");
                showInterstitialAdSilently();
                tvTitle.setText("一键清理");
                String cleanJunkSizeStr = FileSizeUtils.formatSize(this, CleanUtils.getCleanedJunkSize(this));
                String clean_text_accelerate = cleanJunkSizeStr + "垃圾已清理";
                // Here the size comes first, so the highlight runs from 0 to the length of the
                // formatted size and leaves 垃圾已清理 plain.
                CharSequence clean_spanText_accelerate = SpanUtils.getHighlightText(clean_text_accelerate, 0, cleanJunkSizeStr.length(), highlightColor);
                tvFunTitle.setText(clean_spanText_accelerate);
                tvFunDesc.setText("有效为您节省节省" + cleanJunkSizeStr + "存储空间");
                loadInterstitialAd();
                extraEvent = "home_page_storage_clean_true";
                break;
            default: {
                tvTitle.setText("清理大师");
                tvFunTitle.setText("您的手机很干净");
                tvFunDesc.setText("暂未发现手机垃圾");
            }
        }

        // Events go out in the order extra, global, page; the extra one only when a case set it.
        if (!TextUtils.isEmpty(extraEvent)) StatisticsUtils.onEvent(extraEvent);
        StatisticsUtils.onEvent(globalEvent);
        StatisticsUtils.onEvent(pageEvent);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventShowAD(ET_InterADShow adEvent) {
        // Sent for every ad event, whatever ad id it carries.
        StatisticsUtils.onEvent("clean_video_show");
        // Removing the sticky event stops it from being replayed to later registrations.
        EventBus.getDefault().removeStickyEvent(adEvent);
        // Events with other ad ids change neither adLoaded nor finishPending.
        if (adEvent.getAdId().equals("t201")) {
            adLoaded = true;
            //自定义插屏广告
            if (finishPending) {
                // If the back press has already come, the ad is shown now and the activity closes
                // when the ad closes; otherwise a later back press reads adLoaded in
                // finishAfterAd.
                showInterstitialAdAndFinish();
            }
        } else if (adEvent.getAdId().equals("t201AD_LOAD_ERROR")) {

            // A load error lets a pending back press finish without an ad, and later back presses
            // then finish directly in finishAfterAd.
            adLoaded = false;
            if (finishPending) {
                finish();
            }
        }

    }
}
