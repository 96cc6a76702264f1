/*
 * Settings tab that shows the user's VIP status, a buy button with the current price, order links,
 * entries to the other settings screens, an unsubscribe flow and a rate-limited native ad.
 * onViewCreated binds the views, registers with EventBus and draws the status from the cached user
 * entity. Every onResume refetches the user, stores it in PreferenceStore and CleanDataManager,
 * then posts RefreshUserInfoEvent. This fragment receives that event and redraws through
 * updateVipStatus. For users who have never bought, updateVipStatus also starts loadPayInfo, whose
 * answer fills in the buy button later. A purchase launched from onClick comes back through
 * onActivityResult under request code 10111.
 */
package com.melnetec.superclean.activity.main;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.text.HtmlCompat;

import com.common.android.library_common.application.BaseApplication;
import com.common.android.library_common.fragment.tab.FG_Tab;
import com.common.android.library_common.http.bean.BN_Exception;
import com.common.android.library_common.http.HttpCallback;
import com.common.android.library_common.util_common.AppConfig;
import com.common.android.library_common.util_common.ToastUtil;
import com.common.android.library_common.util_common.VersionUtils;
import com.melnetec.superclean.R;
import com.melnetec.superclean.activity.home.ChoosePayActivity;
import com.melnetec.superclean.activity.order.OrderManageActivity;
import com.melnetec.superclean.activity.setting.AboutUsActivity;
import com.melnetec.superclean.activity.setting.FeedBackActivity;
import com.melnetec.superclean.activity.setting.PermissionActivity;
import com.melnetec.superclean.application.App;
import com.melnetec.superclean.base.CleanDataManager;
import com.melnetec.superclean.bean.eventtypes.RefreshUserInfoEvent;
import com.melnetec.superclean.bean.my.UnsubscribeEntity;
import com.melnetec.superclean.customview.ShadowLayout;
import com.melnetec.superclean.upgrade.UpgradeManager;
import com.melnetec.superclean.utils.AdManager;
import com.melnetec.superclean.utils.DialogHelper;
import com.melnetec.superclean.utils.DialogUtils;
import com.melnetec.superclean.utils.AnalyticsHelper;
import com.melnetec.superclean.utils.AccelerateLogger;
import com.melnetec.superclean.utils.NumberFormatUtils;
import com.melnetec.superclean.utils.JsonUtils;
import com.melnetec.superclean.utils.PreferenceStore;
import com.qb.adsdk.callback.AdNativeExpressResponse;

import model.PriceInfo;
import entity.UserInfo;

import java.util.Objects;

import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import ad.AdListener;

import api.ApiRequests;

/**
 * Title:设置
 * Package:com.melnetec.superclean.activity.main
 * Description: 设置
 */
public class SettingFragment extends FG_Tab implements View.OnClickListener {
    /**
     * Ad container and its shadow frame are always shown and hidden together.
     */
    private RelativeLayout adLayout;
    private ShadowLayout adShadowLayout;
    /**
     * Views that updateVipStatus and showPayPrice switch between states; they are bound once in
     * onViewCreated.
     */
    private TextView vipSubtitle, buyButton, vipOrderView, tagView, orderStartView;
    /**
     * Time of the last ad attempt in epoch milliseconds. It starts at 0, so the first
     * showSettingAd call always passes the 30-second check.
     */
    private long lastAdShowTime;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return createRootView(inflateLayout(R.layout.fragment_setting, container), "");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetching on each resume keeps the VIP state in line with the server. A successful
        // fetch ends in updateVipStatus by way of the posted event.
        refreshUserInfo();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onViewCreated can run again when the view is recreated, and EventBus throws if a
        // subscriber that is already registered is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        ConstraintLayout clPermission = view.findViewById(R.id.clPermission);
        ConstraintLayout clFeedBack = view.findViewById(R.id.clFeedBack);
        ConstraintLayout clConnectionCustom = view.findViewById(R.id.clConnectionCustom);
        ConstraintLayout clAboutUS = view.findViewById(R.id.clAboutUS);
        ConstraintLayout clAppUpdate = view.findViewById(R.id.clAppUpdate);
        ConstraintLayout clUnsubscribe = view.findViewById(R.id.clUnsubscribe);
        TextView tvAppVersion = view.findViewById(R.id.tvAppVersion);
        adLayout = view.findViewById(R.id.rlSettingAd);
        adShadowLayout = view.findViewById(R.id.slSettingAd);
        vipSubtitle = view.findViewById(R.id.tvVipSubTitle);
        buyButton = view.findViewById(R.id.tvVipBuy);
        tagView = view.findViewById(R.id.tagTv);
        vipOrderView = view.findViewById(R.id.tvVipOrder);
        orderStartView = view.findViewById(R.id.tvVipOrderStart);
        TextView connectionCustom = view.findViewById(R.id.tvConnectionCustom);
        String serviceName = AppConfig.serviceName;
        // TextUtils.isEmpty also catches null, so a missing configured name falls back to the
        // default label.
        if (TextUtils.isEmpty(serviceName)) serviceName = "联系客服";
        connectionCustom.setText(serviceName);

        // Every clickable row and label sends its clicks to the onClick switch, which branches on
        // the view id.
        buyButton.setOnClickListener(this);
        clPermission.setOnClickListener(this);
        clFeedBack.setOnClickListener(this);
        clConnectionCustom.setOnClickListener(this);
        clAboutUS.setOnClickListener(this);
        clAppUpdate.setOnClickListener(this);
        clUnsubscribe.setOnClickListener(this);
        vipOrderView.setOnClickListener(this);

        tvAppVersion.setText(getResources().getString(
                R.string.version_hint, VersionUtils.getVersionName(App.instance)));

        // The argument is ignored because updateVipStatus works out the type itself. Here it draws
        // the cached user before the refresh in onResume returns.
        updateVipStatus(-1);
    }

    /**
     * Reached only from the never-bought branch of updateVipStatus. A failure shows the server's
     * error text as a toast; a success hands the price to showPayPrice.
     */
    private void loadPayInfo() {
        ApiRequests.getFlyerProducts(requireContext(), new HttpCallback<PriceInfo>(requireContext()) {
            @Override
            protected void onError(BN_Exception exception) {
                ToastUtil.showToast(BaseApplication.getContext(), exception.getErrorDesc());
            }

            @Override
            protected void onSuccess(PriceInfo lastInfoArrayResponse) {
                showPayPrice(lastInfoArrayResponse);
            }
        }, false, lifecycle);
    }

    private void refreshUserInfo() {
        // Errors are ignored, so the screen keeps showing the cached status. A null user is also
        // ignored and changes nothing.
        ApiRequests.getUserInfo(getContext(), new HttpCallback<UserInfo>(getContext()) {
            @Override
            protected void onError(BN_Exception exception) {
            }

            @Override
            protected void onSuccess(UserInfo userEntity) {
                if (userEntity != null) {
                    // The JSON copy in preferences and the in-memory entity are written before the
                    // event is posted, so the subscriber reads fresh data.
                    PreferenceStore.getInstance().putString("user_info", JsonUtils.toJsonString(userEntity));
                    CleanDataManager.getInstance().setUserEntity(userEntity);
                    EventBus.getDefault().post(new RefreshUserInfoEvent());
                }
            }
        }, false, lifecycle);
    }

    /**
     * Runs after updateVipStatus has already set the button to GONE in the never-bought branch.
     * This is what makes it visible again.
     */
    private void showPayPrice(PriceInfo lastInfo) {
        UserInfo userEntity = CleanDataManager.getInstance().getUserEntity();
        String changPriceOne = userEntity == null ? null : userEntity.endDateTime; //全局缓存过期时间
        // The button is shown only when the user has no end date and a price arrived. If the user
        // gained an end date while the request was in flight, the button stays hidden.
        if (TextUtils.isEmpty(changPriceOne) && lastInfo != null) {
            buyButton.setVisibility(View.VISIBLE);
            // An empty tag leaves tagView GONE, as updateVipStatus set it.
            if (!TextUtils.isEmpty(lastInfo.tag)) {
                tagView.setText(lastInfo.tag);
                tagView.setVisibility(View.VISIBLE);
            }
            // The sell price is passed to formatScale with a scale of 2 and inserted into the
            // price string resource.
            buyButton.setText(String.format(getResources().getString(R.string.mine_pay_money_unit_text), NumberFormatUtils.formatScale(lastInfo.sellPrice, 2)));
        }
    }

    /**
     * The type parameter is always overwritten. No user, or neither date set, gives 0 (never
     * bought). Otherwise isPermanent gives 3, isExpired gives 2, and anything else gives 1
     * (active). Permanent is tested first, so a user with both flags true shows as 3. Example:
     * startDateTime set, isPermanent false, isExpired true gives 2: the expire text with
     * endDateTime and the label 继续购买.
     */
    public void updateVipStatus(int type) {
        UserInfo userEntity = CleanDataManager.getInstance().getUserEntity();
        String boostVIPText = "";
        if (userEntity == null || (TextUtils.isEmpty(userEntity.startDateTime) && TextUtils.isEmpty(userEntity.endDateTime))) {
            type = 0;
        } else {
            if (userEntity.isPermanent) {
                type = 3;
            } else if (userEntity.isExpired) {
                type = 2;
            } else {
                type = 1;
            }
        }
        if (type == 1) {
            // userEntity is non-null here because type 1 is only set in the branch that checked
            // it.
            boostVIPText = String.format(getResources().getString(R.string.mine_vip_status_normal), userEntity.endDateTime);

            vipSubtitle.setText(boostVIPText);
            buyButton.setVisibility(View.INVISIBLE);
            tagView.setVisibility(View.GONE);
        } else if (type == 2) {
            // The expire string resource is parsed as HTML, so markup inside it is shown as styled
            // text.
            Spanned htmlSpan = HtmlCompat.fromHtml(String.format(getResources().getString(R.string.mine_vip_status_expire), userEntity.endDateTime), HtmlCompat.FROM_HTML_MODE_LEGACY);

            vipSubtitle.setText(htmlSpan);
            buyButton.setVisibility(View.VISIBLE);
            buyButton.setText("继续购买");
            tagView.setVisibility(View.GONE);
        } else if (type == 3) {
            vipSubtitle.setText("永久有效");
            buyButton.setVisibility(View.INVISIBLE);
            tagView.setVisibility(View.GONE);
        } else {
            // The price request is started before the button is set to GONE. The button only
            // appears once showPayPrice gets a response.
            loadPayInfo();
            boostVIPText = getResources().getString(R.string.mine_vip_status_nobuy);

            vipSubtitle.setText(boostVIPText);
            buyButton.setVisibility(View.GONE);
            tagView.setVisibility(View.GONE);
        }
        // The order links depend only on startDateTime, not on the type chosen above. An expired
        // or permanent user with a start date still sees the order entry.
        if (userEntity == null || TextUtils.isEmpty(userEntity.startDateTime)) {
            vipOrderView.setVisibility(View.GONE);
            orderStartView.setVisibility(View.GONE);
        } else {
            if (userEntity.isSubscribed) {
                // The order-start label is shown only while isSubscribed is true.
                orderStartView.setVisibility(View.VISIBLE);
            } else {
                orderStartView.setVisibility(View.GONE);
            }
            vipOrderView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 10111 matches the request code used to start ChoosePayActivity in onClick.
        // Objects.equals tolerates a missing payStatus extra, which gives null.
        if (requestCode == 10111) {
            if (data != null && Objects.equals(data.getStringExtra("payStatus"), "success")) {
                DialogHelper.instance.showVipPaySuccessDialog(requireActivity(), CleanDataManager.getInstance().getUserEntity(),
                        this::returnToMainAfterPay);
            }
        }
    }

    /**
     * Returns Unit so it fits the Kotlin callback that showVipPaySuccessDialog takes. The cast
     * needs the host to be MainActivity, or it throws ClassCastException.
     */
    private Unit returnToMainAfterPay() {
        ((MainActivity) requireActivity()).showHomeTab();
        return null;
    }

    /**
     * MAIN thread mode delivers the event on the UI thread, whichever thread posted it, so the
     * view updates are allowed. The 0 argument is ignored like any other.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventPaySuccess(RefreshUserInfoEvent event) {
        updateVipStatus(0);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        // Each case is a layout id registered in onViewCreated; ids with no listener never reach
        // this switch.
        switch (view.getId()) {
            case R.id.tvVipOrder:
                AnalyticsHelper.instance.onEvent("my_order_click");
                startActivity(new Intent(requireActivity(), OrderManageActivity.class));
                break;
            case R.id.tvVipBuy:
                AccelerateLogger.onEvent("my_vip_click");
                // The Intent carries the extra from with value 3, and the 10111 request code ties
                // the result to onActivityResult.
                Intent intent = new Intent();
                intent.putExtra("from", 3);
                intent.setClass(requireActivity(), ChoosePayActivity.class);
                startActivityForResult(intent, 10111);
                break;
            case R.id.clPermission:
                startActivity(new Intent(requireActivity(), PermissionActivity.class));
                break;
            // Both rows open the feedback screen and log the same analytics event.
            case R.id.clFeedBack:
            case R.id.clConnectionCustom:
                AccelerateLogger.onEvent("my_feedback_click");
                startActivity(new Intent(requireActivity(), FeedBackActivity.class));
                break;
            case R.id.clAboutUS:
                startActivity(new Intent(requireActivity(), AboutUsActivity.class));
                break;
            case R.id.clAppUpdate:
                UpgradeManager.getInstance(requireActivity()).checkUpgrade(false);
                break;
            case R.id.clUnsubscribe:
                AnalyticsHelper.instance.onEvent("unsubscribe");
                // The four strings fill the dialog text and buttons. The first listener does
                // nothing, and only the second starts requestUnsubscribe, so the request is sent
                // only on that choice.
                DialogUtils.showOptionDialog(requireActivity(),
                        new String[]{"取消订阅", "尊敬的用户，确认取消VIP订阅服务吗？取消后不再自动续费。", "关闭", "确认"},
                        (dialog, which) -> {
                        },
                        (dialog, which) -> requestUnsubscribe()
                );
                break;
        }
    }

    private void requestUnsubscribe() {
        // As with the other requests, the answer is dropped once the view is gone.
        ApiRequests.unsubscribe(requireContext(), new HttpCallback<UnsubscribeEntity>(requireContext()) {
            @Override
            protected void onError(BN_Exception exception) {
                ToastUtil.showToast(BaseApplication.getContext(), exception.getErrorDesc());
            }

            @Override
            protected void onSuccess(UnsubscribeEntity lastInfoArrayResponse) {
                // A null response is dropped with no dialog. Otherwise the result is logged as
                // success or fail, and either way the server's message and sub-message are shown.
                if (lastInfoArrayResponse != null) {
                    if (lastInfoArrayResponse.isSuccess()) {
                        AnalyticsHelper.instance.onEvent("unsubscribe_success");
                    } else {
                        AnalyticsHelper.instance.onEvent("unsubscribe_fail");
                    }
                    String message = lastInfoArrayResponse.getMessage();
                    String subMessage = lastInfoArrayResponse.getSubMessage();
                    DialogUtils.showOptionDialog(requireContext(),
                            new String[]{message, subMessage, "", "知道了"},
                            (DialogInterface.OnClickListener) (dialogInterface, i) -> {
                            },
                            (DialogInterface.OnClickListener) (dialogInterface, i) -> unsubscribe()
                    );
                }
            }
        }, false, lifecycle);
    }

    /**
     * Rate-limited to one attempt per 30 seconds. Example: a call at 0 ms passes because
     * lastAdShowTime is 0; a call 20000 ms later fails since 20000 > 30000 is false; a call at
     * 31000 ms passes. The timestamp is stored before loading, so a failed load still uses up the
     * window.
     */
    public void showSettingAd() {
        long now = System.currentTimeMillis();
        // show the ad at most once every 30 seconds
        if (now - lastAdShowTime > 1000 * 30L) {
            lastAdShowTime = now;
            // Both containers are made visible before the load starts. Each of the dismiss,
            // show-error and load-failure callbacks hides them again.
            adShadowLayout.setVisibility(View.VISIBLE);
            adLayout.setVisibility(View.VISIBLE);
            AdManager.getInstance().showNativeAd(adLayout, "l305", new AdListener() {
                @Override
                public void onAdShow() {
                    super.onAdShow();
                }

                @Override
                public void onAdDismiss(AdNativeExpressResponse adNativeExpressResponse) {
                    super.onAdDismiss(adNativeExpressResponse);
                    adLayout.setVisibility(View.GONE);
                    adShadowLayout.setVisibility(View.GONE);
                }

                @Override
                public void onAdShowError(int code, String message) {
                    super.onAdShowError(code, message);
                    adLayout.setVisibility(View.GONE);
                    adShadowLayout.setVisibility(View.GONE);
                }

                @Override
                public void onAdFailed(String adId, int code, String message) {
                    super.onAdFailed(adId, code, message);
                    adLayout.setVisibility(View.GONE);
                    adShadowLayout.setVisibility(View.GONE);
                }
            });
        }
    }
}
