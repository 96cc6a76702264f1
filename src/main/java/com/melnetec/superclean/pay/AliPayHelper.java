/*
 * Runs an Alipay payment for an order string and reports the outcome as EventBus events. startPay
 * moves the blocking PayTask call onto a new thread. payOrder wraps the returned map in a Message
 * tagged SDK_PAY_FLAG. PayResultHandler receives that message on the thread whose Looper it was
 * built on, reads resultStatus and posts PaySuccessEvent or PayFailEvent.
 */
package com.melnetec.superclean.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.common.android.library_common.logutil.LogUtil;
import com.melnetec.superclean.bean.eventtypes.PayFailEvent;
import com.melnetec.superclean.bean.eventtypes.PaySuccessEvent;
import com.melnetec.superclean.utils.JsonUtils;

import java.lang.ref.WeakReference;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class AliPayHelper implements PayCallback {

    /**
     * Message what-code that PayResultHandler matches; a message with any other code is ignored.
     */
    private static final int SDK_PAY_FLAG = 1;
    private Handler handler;
    private Activity activity;

    public AliPayHelper(Activity activity) {
        this.activity = activity;
        // The no-argument Handler constructor binds to the calling thread's Looper, so this helper
        // must be constructed on a thread that has one, and pay results are delivered there.
        handler = new PayResultHandler(activity);
    }

    private static class PayResultHandler extends Handler {
        private WeakReference<Activity> activityRef;
        private Activity activity;

        public PayResultHandler(Activity activity) {
            this.activity = activity;
            activityRef = new WeakReference<>(this.activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (activityRef.get() != null) {
                switch (msg.what) {
                    case SDK_PAY_FLAG: {
                        String succMsg = JsonUtils.toJsonString(msg.obj);
                        LogUtil.log(succMsg);
                        try {
                            JSONObject succJson = new JSONObject(succMsg);
                            // optString yields an empty string when the key is missing, so a map
                            // without resultStatus posts nothing; "9000" posts PaySuccessEvent,
                            // "6001" posts PayFailEvent, and any other status also posts nothing.
                            String status = succJson.optString("resultStatus");
                            if (!TextUtils.isEmpty(status)) {
                                if (status.equals("9000")) {
                                    EventBus.getDefault().post(new PaySuccessEvent());
                                } else if (status.equals("6001")) {
                                    EventBus.getDefault().post(new PayFailEvent());
                                }
                            }
                        } catch (Exception e) {
                            // A JSON parse failure is only logged, so no event of either kind is
                            // posted.
                            LogUtil.logError(e.getMessage());
                        }
                        break;
                    }
                    default:
                        break;
                }
            }
        }
    };

    private void payOrder(String orderInfo) {
        PayTask aliPay = new PayTask(activity);
        // payV2 blocks until the payment flow returns, which is why startPay calls this off the
        // calling thread; the result map travels to the handler as the message object.
        Map<String, String> resultObj = aliPay.payV2(orderInfo, true);
        Message msg = new Message();
        msg.what = SDK_PAY_FLAG;
        msg.obj = resultObj;
        handler.sendMessage(msg);
    }

    /**
     * @param orderInfo 支付参数
     */
    @Override
    public void startPay(String orderInfo) {
        new Thread(() -> {
            payOrder(orderInfo);
        }).start();

    }

    @Override
    public void release() {

    }
}
