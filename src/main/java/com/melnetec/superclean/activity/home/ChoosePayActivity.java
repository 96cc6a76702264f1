/*
 * Runs the membership purchase screen: it loads a product list once the privacy agreement is
 * recorded, lets the user pick a product and, when that product offers more than one, a pay way,
 * then places an order and hands the returned pay payload to PayLauncher. The chosen product and
 * pay way live in two fields. showProduct sets them, and the click handlers and report methods
 * read them, so a product must be shown before any pay click can act. Pay outcomes arrive as
 * event-bus events, and success refreshes the stored user record before the screen closes. The
 * entry source, read from the "from" extra, decides whether closing goes to MainActivity or
 * returns a result to the caller.
 */
package com.melnetec.superclean.activity.home;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.text.HtmlCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.android.library_common.application.AppContextHolder;
import com.common.android.library_common.http.HttpCallback;
import com.common.android.library_common.http.bean.BN_Exception;
import com.common.android.library_common.logutil.Logger;
import com.common.android.library_common.util_common.ClickUtil;
import com.common.android.library_common.util_common.PrivacyState;
import com.common.android.library_common.util_common.ToastUtil;
import com.melnetec.superclean.R;
import com.melnetec.superclean.activity.AC_Main_Base;
import com.melnetec.superclean.activity.home.adapter.ChoosePayAdapter;
import com.melnetec.superclean.activity.home.adapter.HomeBannerAdapter;
import com.melnetec.superclean.activity.home.adapter.PayWayAdapter;
import com.melnetec.superclean.activity.main.MainActivity;
import com.melnetec.superclean.activity.setting.HtmlWebActivity;
import com.melnetec.superclean.base.CleanDataManager;
import com.melnetec.superclean.bean.eventtypes.PayErrorEvent;
import com.melnetec.superclean.bean.eventtypes.PayFailEvent;
import com.melnetec.superclean.bean.eventtypes.PaySuccessEvent;
import com.melnetec.superclean.bean.eventtypes.RefreshUserInfoEvent;
import com.melnetec.superclean.pay.PayLauncher;
import com.melnetec.superclean.utils.Animtors;
import com.melnetec.superclean.utils.PreferenceStore;
import com.melnetec.superclean.utils.TextSizeUtils;
import com.melnetec.superclean.utils.AnimatorUtils;
import com.melnetec.superclean.utils.AnalyticsHelper;
import com.melnetec.superclean.utils.AccelerateLogger;
import com.melnetec.superclean.utils.NumberFormatUtils;
import com.melnetec.superclean.utils.JsonUtils;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.zhpan.bannerview.BannerViewPager;

import entity.AttributionEntity;
import entity.OrderProduct;
import entity.OrderRequest;
import entity.OrderResult;
import entity.PayData;
import entity.PayProductBean;
import entity.PayWayBean;
import entity.ProductListEntity;
import entity.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import api.ApiRequests;

public class ChoosePayActivity extends AC_Main_Base {

    /**
     * Tip shown when the user taps open without ticking the agreement box; it fades out and is
     * hidden again when the fade ends.
     */
    private View privacyTipsView;
    /**
     * Row holding the agreement checkbox and text. It is hidden for the "0.01" product, whose
     * agreement is taken through a dialog instead.
     */
    private View privacyLayout;
    private TextView privacyTextView;
    private TextView hintTextView;
    private TextView openTextView;
    private TextView priceTextView;
    private RecyclerView productRecycler;
    private RecyclerView payWayRecycler;
    private BannerViewPager<Object> bannerPager;
    private CheckBox agreeCheckBox;

    /**
     * Set only by showProduct, together with selectedPayWay. onPayClick's null check on
     * selectedPayWay therefore also guarantees this field is set.
     */
    private PayProductBean selectedProduct;
    /**
     * Reset to the product's first pay way each time a product is shown; changed afterwards only
     * by a tap in the pay way list.
     */
    private PayWayBean selectedPayWay;

    /**
     * Animation on the open button, created after the product list loads and cancelled in
     * onDestroy.
     */
    private ObjectAnimator priceAnimator;

    // 来源 0开机后进入，1，主页->付费页，2制作页->付费页，3我的->付费页
    private int sourceFrom = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applied right after super.onCreate so the screen slides in from the bottom.
        overridePendingTransition(R.anim.push_bottom_in, R.anim.bottom_silent);
        setContentView(R.layout.activity_choose_pay);
        // Light status bar font, navigation bar hidden, and the layout drawn under the system
        // bars.
        ImmersionBar.with(this)
                .statusBarDarkFont(false)
                .hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
                .fitsSystemWindows(false)
                .init();
        privacyTipsView = findViewById(R.id.tvPrivacyCheckedTips);
        privacyLayout = findViewById(R.id.choosePayPrivacyLl);
        privacyTextView = findViewById(R.id.choosePayPrivacyTv);
        hintTextView = findViewById(R.id.choosePayHintTv);
        openTextView = findViewById(R.id.choosePayOpenTv);
        priceTextView = findViewById(R.id.choosePayPriceTv);
        productRecycler = findViewById(R.id.choosePayRv);
        payWayRecycler = findViewById(R.id.payWayRv);
        bannerPager = findViewById(R.id.bannerVp);
        agreeCheckBox = findViewById(R.id.choosePayCb);
        ImageView closeIconView = findViewById(R.id.choosePayCloseIv);
        TextView closeTextView = findViewById(R.id.choosePayCloseTv);

        // A missing extra defaults to 0, which is treated as the launch-time entry.
        sourceFrom = getIntent().getIntExtra("from", 0);
        // 来源 0开机后进入，1，主页->付费页  2制作页->付费页 3我的->付费页
        if (sourceFrom == 0) {
            closeIconView.setVisibility(View.GONE);
            closeTextView.setVisibility(View.VISIBLE);
            AnalyticsHelper.instance.onEvent("start_vip_page");
        } else {
            closeIconView.setVisibility(View.VISIBLE);
            closeTextView.setVisibility(View.GONE);
            AnalyticsHelper.instance.onEvent("other_vip_page");
        }
        // Page-view event tagged with the enter_page label from getEnterPage.
        reportEvent("vip_page");
        closeTextView.setOnClickListener(v -> closeToMain(v));
        closeIconView.setOnClickListener(v -> closeBack(v));
        initBanner();
        // The agreement link is shown with no suffix until a product is displayed; showProduct
        // rebuilds this text.
        initPrivacyText("");
        // Products are requested only after privacy agreement. Otherwise no product is ever shown,
        // and the open button never gets a click listener.
        if (PrivacyState.agreed) {
            loadProducts();
        } else {
            ToastUtil.show(this, getString(R.string.not_agree_privacy_text));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The animator exists only if a non-empty product list was shown.
        if (priceAnimator != null) {
            priceAnimator.cancel();
        }
    }

    /**
     * Delivered on the main thread. Closing is deferred to refreshUserAndFinish so the stored user
     * record reflects the purchase before the screen goes away.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventPaySuccess(PaySuccessEvent eventEntity) {
        ToastUtil.showWithIcon(R.drawable.ic_toast_success, getString(R.string.pay_success_text));
        reportPayEvent("payment_success");
        if (sourceFrom == 0) {
            AnalyticsHelper.instance.onEvent("payment_success_start");
        } else {
            AnalyticsHelper.instance.onEvent("payment_success_other");
        }
        refreshUserAndFinish();
    }

    /**
     * Re-enables the open button that startPay disabled, so the user can try again. A launch-time
     * entry moves on to MainActivity instead.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventPayError(PayErrorEvent eventEntity) {
        openTextView.setEnabled(true);
        ToastUtil.showWithIcon(R.drawable.ic_toast_success, getString(R.string.pay_failed_text));
        reportPayEvent("payment_fail");
        // 0开机后进入，1，主页->付费页  2制作页->付费页 3我的->付费页
        if (sourceFrom == 0) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }

    /**
     * Handles PayFailEvent with the same steps as onEventPayError.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventPayFail(PayFailEvent eventEntity) {
        openTextView.setEnabled(true);
        ToastUtil.showWithIcon(R.drawable.ic_toast_success, getString(R.string.pay_failed_text));
        reportPayEvent("payment_fail");

        // 0开机后进入，1，主页->付费页  2制作页->付费页 3我的->付费页
        if (sourceFrom == 0) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }

    /**
     * 刷新用户信息
     */
    private void refreshUserAndFinish() {
        // On success it stores the user as JSON under "user_info", updates CleanDataManager, posts
        // RefreshUserInfoEvent for other screens and records the sold price. It then either opens
        // MainActivity with the pay status or returns payStatus "success" to the caller, and
        // finishes. On error nothing happens and the screen stays open.
        ApiRequests.getUserInfo(this, new HttpCallback<UserInfo>(this) {
            @Override
            protected void onSuccess(UserInfo data) {
                PreferenceStore.getInstance().putString("user_info", JsonUtils.toJsonString(data));
                CleanDataManager.getInstance().setUserEntity(data);
                EventBus.getDefault().post(new RefreshUserInfoEvent());
                // selectedProduct is non-null here, because an order could only have been placed
                // after showProduct ran.
                CleanDataManager.getInstance().setPrice(selectedProduct.sellPrice);

                // 0开机后进入，1，主页->付费页  2制作页->付费页 3我的->付费页
                if (sourceFrom == 0) {
                    MainActivity.launchWithPayStatus(ChoosePayActivity.this);
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("payStatus", "success");
                    setResult(RESULT_OK, intent);
                }
                finish();
            }

            @Override
            protected void onError(BN_Exception bnException) {
            }
        }, false, requestLifecycle);
    }

    /**
     * Sends the given event with only the enter_page label.
     */
    private void reportEvent(String eventName) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("enter_page", getEnterPage());
        AccelerateLogger.trackEvent(eventName, map);
    }

    /**
     * payment_type falls back to an empty string when no product has been shown, for example when
     * a pay event arrives before the list loads.
     */
    private void reportPayEvent(String eventName) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("enter_page", getEnterPage());
        if (selectedProduct != null) {
            map.put("payment_type", selectedProduct.productName);
        } else {
            map.put("payment_type", "");
        }
        AccelerateLogger.trackEvent(eventName, map);

    }

    /**
     * Sends the open-button click with the selected product's price rounded by
     * NumberFormatUtils.roundUpToDouble, or 0 when there is no pay way.
     */
    private void reportOpenClick() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("enter_page", getEnterPage());
        if (selectedPayWay != null) {
            map.put("price", NumberFormatUtils.roundUpToDouble(selectedProduct.sellPrice));
        } else {
            map.put("price", 0);
        }
        AccelerateLogger.trackEvent("vip_open_click", map);
    }

    /**
     * Reports the product-list request outcome. It is called with "失败" and "0" on failure, and
     * with "成功" and the first product's price on success.
     */
    private void reportInterface(boolean success, String msg, String price) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("enter_page", getEnterPage());
        map.put("interface", msg);
        map.put("price", NumberFormatUtils.roundUpToDouble(price));
        AccelerateLogger.trackEvent("vip_interface", map);
    }

    /**
     * Maps sourceFrom 0 to 3 to the analytics labels start, home, making and my; any other value
     * gives an empty string.
     */
    private String getEnterPage() {
        switch (sourceFrom) {
            case 0:
                return "start";
            case 1:
                return "home";
            case 2:
                return "making";
            case 3:
                return "my";
            default:
                return "";
        }
    }

    /**
     * On failure the server's error description is toasted through the application context.
     */
    private void loadProducts() {
        ApiRequests.listProducts(this, new HttpCallback<ProductListEntity>(this) {
            @Override
            protected void onError(BN_Exception bnException) {
                reportInterface(false, "失败", "0");
                ToastUtil.show(AppContextHolder.getContext(), bnException.getErrorDesc());
            }

            @Override
            protected void onSuccess(ProductListEntity data) {
                showProductList(data);
            }
        }, false, requestLifecycle);
    }

    /**
     * The three empty strings are only placeholder items so the pager has three pages;
     * HomeBannerAdapter draws their content. The pager auto-plays in a loop with no indicator and
     * a 200 ms scroll.
     */
    private void initBanner() {
        List<Object> bannerList = new ArrayList<>();
        bannerList.add("");
        bannerList.add("");
        bannerList.add("");
        HomeBannerAdapter adapter = new HomeBannerAdapter();
        bannerPager.setAdapter(adapter);
        bannerPager
                .setAutoPlay(true)
                .setCanLoop(true)
                .setIndicatorVisibility(View.GONE)
                .setScrollDuration(200)
                .create(bannerList);

    }

    /**
     * 关闭返回
     */
    private void closeBack(View view) {
        // ClickUtil.canClick drops rapid repeated taps.
        if (!ClickUtil.canClick()) {
            return;
        }
        reportEvent("vip_close");
        onBackPressed();
    }

    /**
     * Every back path, hardware or icon, returns RESULT_OK with payStatus "fail". Callers must
     * therefore read the extra, not the result code, to tell the outcome.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("payStatus", "fail");
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }

    /**
     * Orders a quantity of 1 for the given product and SKU with the chosen pay way id. On success
     * the payload goes to handlePayResult; on failure only a toast appears.
     */
    private void createOrder(String productId, String skuId, String payway) {
        OrderProduct orderProduct = new OrderProduct(productId, 1, skuId);
        OrderRequest request = new OrderRequest();
        request.product = orderProduct;
        request.payWayId = payway;
        ApiRequests.placeOrder(this, request, new HttpCallback<OrderResult>(this) {
            @Override
            protected void onError(BN_Exception bnException) {
                ToastUtil.show(AppContextHolder.getContext(), bnException.getErrorDesc());
            }

            @Override
            protected void onSuccess(OrderResult data) {
                handlePayResult(data);
            }
        }, false, requestLifecycle);
    }

    /**
     * A null result, or needPay false, does nothing. payWayCode is matched case-insensitively:
     * "alipay" launches with channel 4097 and "wepay" with 4098, and any other code does nothing.
     * An exception while reading the payload, such as a null payWayCode, is caught and logged.
     */
    private void handlePayResult(OrderResult orderResult) {
        if (orderResult == null) {
            return;
        }
        PayData payData = orderResult.payData;
        if (payData.needPay) {
            try {
                if (payData.payWayCode.equalsIgnoreCase("alipay")) {
                    launchPay(payData.payData.toString(), 4097);
                } else if (payData.payWayCode.equalsIgnoreCase("wepay")) {
                    launchPay(payData.payData.toString(), 4098);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Logger.log("订单异常：" + e.getMessage());
            }
        }
    }

    /**
     * An empty payload string is skipped rather than passed to PayLauncher.
     */
    private void launchPay(String payData, int channel) {
        if (TextUtils.isEmpty(payData)) {
            return;
        }
        PayLauncher.pay(this, payData, channel);
    }

    /**
     * 开启会员
     */
    private void onPayClick(View view) {
        // Does nothing until showProduct has set a pay way, and then still requires the privacy
        // agreement.
        if (selectedPayWay != null) {
            if (PrivacyState.agreed) {
                checkAndPay();
            } else {
                ToastUtil.show(this, getString(R.string.not_agree_privacy_hint_text));
            }
        }
    }

    /**
     * Highlights and records the tapped pay way; the selected product stays the same.
     */
    private void onPayWaySelected(PayWayAdapter mAdapter, BaseQuickAdapter<?, ?> adapter, View view, int position) {
        mAdapter.setSelectedPosition(position);
        selectedPayWay = mAdapter.getItem(position);
    }

    /**
     * showProduct re-renders everything for the new product and also resets the pay way to its
     * first entry.
     */
    private void onProductSelected(ChoosePayAdapter mAdapter, BaseQuickAdapter<?, ?> adapter, View view, int position) {
        mAdapter.setSelectedPosition(position);
        PayProductBean entity = mAdapter.getItem(position);
        if (entity != null) {
            showProduct(entity);
        }
    }

    /**
     * The text is a fixed lead-in, then the clickable agreement name spanning start to end, then
     * childContent. The exclusive span keeps the appended text unclickable. LinkMovementMethod is
     * required for the span to receive taps.
     */
    private void initPrivacyText(String childContent) {
        SpannableStringBuilder privacyBuilder = new SpannableStringBuilder();
        privacyBuilder.append(getString(R.string.buy_vip_privacy_text));
        int start = privacyBuilder.length();
        String privacyName = getString(R.string.buy_vip_privacy_text2);
        privacyBuilder.append(privacyName);
        int end = privacyBuilder.length();
        privacyBuilder.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ContextCompat.getColor(ChoosePayActivity.this, R.color.color_7c7c7c));//设置颜色
                ds.setUnderlineText(false);      //true：显示下划线；false：不显示
            }

            @Override
            public void onClick(@NonNull View widget) {
                // Opens the auto-renewal agreement page in HtmlWebActivity.
                HtmlWebActivity.start(ChoosePayActivity.this, "自动续费协议", "https://www.app.example/protocol/privacy_zzfwgm.html");
            }
        }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        privacyBuilder.append(childContent);
        privacyTextView.setMovementMethod(LinkMovementMethod.getInstance());
        privacyTextView.setText(privacyBuilder);
    }

    private void showProductList(ProductListEntity productListEntity) {
        // A null entity or an empty list leaves the screen unchanged.
        if (productListEntity == null) {
            return;
        }
        List<PayProductBean> payProductList = productListEntity.list;
        if (payProductList.size() > 0) {
            ChoosePayAdapter adapter = new ChoosePayAdapter(R.layout.adapter_choose_pay, payProductList);
            productRecycler.setAdapter(adapter);
            // Three-column grid. Change animations are turned off so that moving the selection
            // highlight does not flash items.
            productRecycler.setLayoutManager(new GridLayoutManager(this, 3));
            ((DefaultItemAnimator) productRecycler.getItemAnimator()).setSupportsChangeAnimations(false);

            // The guard stops repeated loads from stacking spacing decorations.
            if (productRecycler.getItemDecorationCount() == 0) {
                productRecycler.addItemDecoration(new GridSpacingItemDecoration(
                        3, (int) getResources().getDimension(R.dimen.dp_12), false));
            }
            adapter.setOnItemClickListener((adapter1, view, position) -> onProductSelected(adapter, adapter1, view, position));
            // The first product is preselected, and its price is formatted to two decimal places
            // for the price line.
            PayProductBean selectedEntity = payProductList.get(0);
            showProduct(selectedEntity);
            reportInterface(productListEntity.deviceAttribution, "成功", selectedEntity.sellPrice);
            priceTextView.setText(HtmlCompat.fromHtml(String.format(getString(R.string.choose_pay_price_text),
                    NumberFormatUtils.formatScale(selectedEntity.sellPrice, 2)), HtmlCompat.FROM_HTML_MODE_LEGACY));
            // The animator is kept so onDestroy can cancel it.
            priceAnimator = AnimatorUtils.animate(openTextView);
        }
    }

    /**
     * 展示产品详情
     */
    private void showProduct(PayProductBean productEntity) {
        selectedProduct = productEntity;
        // The "key3" attribution holds extra agreement text. Literal backslash-n sequences become
        // real line breaks, and a full-width comma is prefixed, so "A\nB" becomes "，A", a newline,
        // then "B".
        String description = getAttributionValue(productEntity.attributionList, "key3");
        if (description.isEmpty()) {
            hintTextView.setVisibility(View.INVISIBLE);
            initPrivacyText("");
        } else {
            hintTextView.setVisibility(View.INVISIBLE);
            initPrivacyText("，" + description.replace("\\n", "\n"));
        }

        ArrayList<PayWayBean> payWayEntities = productEntity.payWayList;
        // Precondition: payWayList must be non-empty, or get(0) throws.
        selectedPayWay = payWayEntities.get(0);
        openTextView.setVisibility(View.VISIBLE);
        // An exact string match, so "0.010" would not count. The trial label is shown, and the
        // checkbox row is hidden because checkAndPay uses a dialog for this price.
        if (productEntity.sellPrice.equals("0.01")) {
            openTextView.setText("1分钱试用3天超级会员");
            privacyLayout.setVisibility(View.GONE);
        } else {
            privacyLayout.setVisibility(View.VISIBLE);
            openTextView.setText(TextSizeUtils.applySize(String.format(getString(R.string.choose_pay_open_text),
                    NumberFormatUtils.formatScale(productEntity.sellPrice, 2)), R.dimen.sp_11));
        }
        // The listener is set again on each showProduct call, replacing the previous one.
        openTextView.setOnClickListener(v -> onPayClick(v));
        // The chooser appears only when there is more than one pay way; with a single way, the
        // default from above is used without showing a list. A new adapter is built for every
        // product shown.
        if (payWayEntities.size() > 1) {
            payWayRecycler.setVisibility(View.VISIBLE);
            PayWayAdapter mAdapter = new PayWayAdapter(R.layout.adapter_pay_way, payWayEntities);
            payWayRecycler.setAdapter(mAdapter);
            ((DefaultItemAnimator) payWayRecycler.getItemAnimator()).setSupportsChangeAnimations(false);
            payWayRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
            mAdapter.setOnItemClickListener((adapter, view, position) -> onPayWaySelected(mAdapter, adapter, view, position));
        } else {
            payWayRecycler.setVisibility(View.GONE);
        }
    }

    /**
     * Linear scan that returns the value of the first matching key. It returns an empty string for
     * a null or empty list, a null key, or no match.
     */
    public static String getAttributionValue(ArrayList<AttributionEntity> attributionEntities, String key) {
        if (attributionEntities == null || attributionEntities.isEmpty() || key == null) {
            return "";
        }

        for (AttributionEntity vo : attributionEntities) {
            if (key.equals(vo.attributionKey)) {
                return vo.attributionValue;
            }
        }
        return "";
    }

    /**
     * 点击开通
     */
    private void checkAndPay() {
        // Captured locally so the dialog callback pays for the product selected at tap time, even
        // if the selection changes while the dialog is open.
        PayProductBean product = selectedProduct;
        if (product.sellPrice.equals("0.01")) {
            String privacyContent = getAttributionValue(product.attributionList, "key3");
            // The trial product's agreement, carrying the key3 text, is confirmed in a dialog;
            // confirming starts payment.
            PayAgreementDialog.Factory.create(this, privacyContent, new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    startPay(product);
                    return null;
                }
            }).show();
        } else {
            // Other products require the checkbox. If it is unticked, the tip is shown and faded
            // out, and the method returns without paying.
            if (!agreeCheckBox.isChecked()) {
                privacyTipsView.setVisibility(View.VISIBLE);
                Animator animator = Animtors.instance.createFadeOut(getLifecycle(), privacyTipsView);
                animator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        privacyTipsView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                });
                return;
            }
            startPay(product);
        }
    }

    /**
     * 关闭到主页
     */
    private void closeToMain(View view) {
        // Debounced close that reports vip_close and opens MainActivity without setting any
        // result.
        if (!ClickUtil.canClick()) {
            return;
        }
        reportEvent("vip_close");
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    /**
     * The open button stays disabled until a pay error or fail event re-enables it or the screen
     * closes, which blocks duplicate orders. The order uses the currently selected pay way.
     */
    private void startPay(PayProductBean entity) {
        openTextView.setEnabled(false);
        // 0开机后进入，1，主页->付费页  2制作页->付费页 3我的->付费页
        if (sourceFrom == 0) {
            AnalyticsHelper.instance.onEvent("start_vip_but_click");
        } else {
            AnalyticsHelper.instance.onEvent("other_vip_but_click");
        }
        reportOpenClick();
        createOrder(entity.productId, entity.productSkuId, selectedPayWay.id);
    }
}
