/*
 * Sends a WeChat Pay request built from a JSON order string. startPay first checks that WeChat is
 * installed, then that its supported API level reaches Build.PAY_SUPPORTED_SDK_INT, then parses
 * the JSON. If any step fails, it shows a matching toast and posts PayErrorEvent. Otherwise
 * sendWxPayRequest copies the JSON fields into a PayReq and passes it, on a new thread, to the
 * IWXAPI created in the constructor.
 */
package com.melnetec.superclean.pay;

import android.app.Activity;
import android.util.Log;

import com.common.android.library_common.application.BaseApplication;
import com.common.android.library_common.util_common.ToastUtil;
import com.melnetec.superclean.R;
import com.melnetec.superclean.bean.eventtypes.PayErrorEvent;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class WeChatPayHelper implements PayCallback {

    private IWXAPI wxApi;
    private Activity activity;

    public WeChatPayHelper(Activity activity) {
        this.activity = activity;
        wxApi = WXAPIFactory.createWXAPI(activity, "", false);
    }

    private void sendWxPayRequest(JSONObject dataObject) {
        PayReq req = new PayReq();
        // optString returns an empty string for a missing key, so absent fields are sent empty
        // instead of raising an error; the lowercase JSON keys map onto the camelCase PayReq
        // fields.
        req.appId = dataObject.optString("appid");
        req.partnerId = dataObject.optString("partnerid");
        req.prepayId = dataObject.optString("prepayid");
        req.nonceStr = dataObject.optString("noncestr");
        req.timeStamp = dataObject.optString("timestamp");
        req.packageValue = dataObject.optString("package");
        req.sign = dataObject.optString("sign");
        wxApi.sendReq(req);
    }

    @Override
    public void startPay(String orderInfo) {
        if (isWxInstalled()) {
            if (isWxApiSupported()) {
                try {
                    // Parsing runs on the calling thread, so a malformed order string lands in
                    // this catch, while anything thrown later inside the new thread does not.
                    JSONObject dataObject = new JSONObject(orderInfo);
                    new Thread(() -> {
                        sendWxPayRequest(dataObject);
                    }).start();
                } catch (Exception e) {
                    Log.i("clean", "wechat支付失败：" + e.getMessage());
                    ToastUtil.showToast(BaseApplication.getContext(), BaseApplication.getContext().getString(R.string.order_error_text));
                    EventBus.getDefault().post(new PayErrorEvent());
                }
            } else {
                // Each failed check below gives its own toast text but posts the same
                // PayErrorEvent.
                ToastUtil.showToast(BaseApplication.getContext(), BaseApplication.getContext().getString(R.string.note_weixin_api_version_not_support));
                EventBus.getDefault().post(new PayErrorEvent());
            }
        } else {
            ToastUtil.showToast(BaseApplication.getContext(), BaseApplication.getContext().getString(R.string.note_not_install_weixin));
            EventBus.getDefault().post(new PayErrorEvent());
        }
    }

    /**
     * 检查是否安装微信应用
     */
    private boolean isWxInstalled() {
        return wxApi.isWXAppInstalled();
    }

    /**
     * 检查微信版本是否支付微信支付功能
     */
    private boolean isWxApiSupported() {
        return wxApi.getWXAppSupportAPI() >= Build.PAY_SUPPORTED_SDK_INT;
    }

    @Override
    public void release() {

    }
}
