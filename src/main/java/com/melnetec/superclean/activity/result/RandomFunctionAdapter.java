/*
 * Binds result-page cards from FunctionModuleBean items and routes a tapped card to the matching
 * feature screen. Items with view type 0 get the function-card layout, their text and a click
 * handler. At the first position they also get a pulsing animation on the action label. Other view
 * types get the ad layout and are left unbound here. A tap unregisters the host activity from
 * EventBus, logs statistics, starts the screen chosen by the item's router type and then finishes
 * the activity.
 */
package com.melnetec.superclean.activity.result;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melnetec.superclean.R;
import com.melnetec.superclean.activity.apk.PhoneApkManagerActivity;
import com.melnetec.superclean.activity.battery.BatteryScanActivity;
import com.melnetec.superclean.activity.bigfile.PhoneBigFileManagerActivity;
import com.melnetec.superclean.activity.boost.PhoneBoostActivity;
import com.melnetec.superclean.activity.clean.PhoneCleanActivity;
import com.melnetec.superclean.activity.main.MainActivity;
import com.melnetec.superclean.activity.temperature.TemperatureScanActivity;
import com.melnetec.superclean.base.BaseRecyAdapter;
import com.melnetec.superclean.base.BaseViewHolder;
import com.melnetec.superclean.bean.FunctionModuleBean;
import com.melnetec.superclean.manager.CacheScanManager;
import com.melnetec.superclean.utils.StatisticsUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class RandomFunctionAdapter extends BaseRecyAdapter<FunctionModuleBean> {
    /**
     * This is the result page id the adapter serves; 122 adds a result-page statistics event on
     * every tap.
     */
    private int resultAct;
    /**
     * This is sent as the "source" value with the tracked events of routes 112, 113, 121 and 122.
     */
    private String eventValue;
    /**
     * This is the same list reference passed to the base class, so view types follow the data the
     * base adapter binds.
     */
    List<FunctionModuleBean> items = new ArrayList<>();
    private Activity activity;

    public RandomFunctionAdapter(Activity mContext, List<FunctionModuleBean> list, String eventValue, int resultAct) {
        super(mContext, list);
        items = list;
        activity = mContext;
        this.eventValue = eventValue;
        this.resultAct = resultAct;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getViewType();
    }

    private void handleRouterAction(int action) {
        // The activity is unregistered first because the click handler finishes it right after
        // this method returns.
        EventBus.getDefault().unregister(activity);
        if (resultAct == 122) {
            StatisticsUtils.onEvent(StatisticsUtils.EVENT_RESULT_PAGE);

        }
        // This stays empty for routes 111, 123, 124 and 125 and for unknown values, so only 112,
        // 113, 121 and 122 send a tracked event with a source.
        String event = "";
        switch (action) {
            case 111:
                Intent i = new Intent(activity, MainActivity.class);
                i.putExtra("tabCode", 1);
                activity.startActivity(i);
                break;
            case 112:
                StatisticsUtils.onEventValue("user_active_click", "结果页点击耗电卡片");
                StatisticsUtils.onEvent("power_saving_card");
                activity.startActivity(new Intent(activity, BatteryScanActivity.class));
                event = "phone_save_electricity";
                break;
            case 113:
                StatisticsUtils.onEventValue("user_active_click", "结果页点击降温卡片");
                StatisticsUtils.onEvent("instant_cooling_card");
                activity.startActivity(new Intent(activity, TemperatureScanActivity.class));
                event = "phone_cooling";
                break;
            case 121:
                StatisticsUtils.onEventValue("user_active_click", "结果页点击加速卡片");
                StatisticsUtils.onEvent("push_to_pass_card");
                PhoneBoostActivity.launch(activity);
                event = "phone_to_speed_up";
                break;
            case 122:
                StatisticsUtils.onEventValue("user_active_click", "结果页点击垃圾清理卡片");
                StatisticsUtils.onEvent("one_click_clear_card");
                PhoneCleanActivity.startCleanPage(activity);
                event = "phone_clean";
                break;
            case 123:
                StatisticsUtils.onEventValue("user_active_click", "结果页点击引导设置卡片");
                StatisticsUtils.onEvent("viewpager_card_click");
                // This route only logs statistics; nothing is launched, yet the click handler
                // still finishes the activity.
                break;
            case 124:
                // Opens the APK manager only when a scan found APKs larger than 0 bytes;
                // otherwise it shows the 124 result page directly.
                if (CacheScanManager.Companion.getInstance().getFileScanner().getApkSize() > 0L) {
                    PhoneApkManagerActivity.Companion.start(activity);
                } else {
                    ResultActivity.start(activity,124,true);
                }
                break;
            case 125:
                PhoneBigFileManagerActivity.Companion.start(activity);
                break;
        }
        if (!TextUtils.isEmpty(event)) {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("source", eventValue);
            StatisticsUtils.onEvent(event, hashMap);
        }
    }

    @Override
    protected int getItemLayoutId(ViewGroup parent, int viewType) {
        // Only type 0 gets the function layout; every other type uses the ad layout.
        if (viewType == 0) {
            return R.layout.function_module_layout;
        }
        return R.layout.ad_layout;
    }

    @Override
    protected void convert(BaseViewHolder holder, FunctionModuleBean item, int position) {
        // Ad rows get no binding here and keep whatever their layout shows.
        if (holder.getItemViewType() != 0) {
            return;
        }
        holder.setImageResource(R.id.iv_func_logo, item.getImgId());
        TextView title = (TextView) holder.getView(R.id.tv_fun_title);
        title.setText(item.getTitle());
        TextView desc = (TextView) holder.getView(R.id.tv_fun_desc);
        desc.setText(item.getDesc());
        holder.setText(R.id.tv_go_function, item.getRouterDesc());
        holder.setOnClickListener(R.id.ll_root, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleRouterAction(item.getRouterType());
                // The activity finishes after routing, so an unknown router type closes the result
                // page without opening anything.
                activity.finish();
            }
        });

        // The tag holds the listener from this holder's previous bind. Removing it keeps a
        // recycled row from piling up listeners that would restart old animators.
        if (holder.itemView.getTag() != null) {
            holder.itemView.removeOnAttachStateChangeListener((View.OnAttachStateChangeListener) holder.itemView.getTag());
        }
        // Four evenly spaced keyframes over 500 ms: grow from 0.9 to 1 in about 167 ms, hold for
        // about 167 ms, shrink back, then repeat without end.
        PropertyValuesHolder scaleXHolder = PropertyValuesHolder.ofFloat("scaleX", 0.9f, 1f, 1f, 0.9f);
        PropertyValuesHolder scaleYHolder = PropertyValuesHolder.ofFloat("scaleY", 0.9f, 1f, 1f, 0.9f);
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(holder.getView(R.id.tv_go_function), scaleXHolder, scaleYHolder);
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        animator.setDuration(500);
        View.OnAttachStateChangeListener listener = new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
                animator.start();
            }

            @Override
            public void onViewDetachedFromWindow(View view) {
                animator.cancel();
            }
        };

        // Only the first card pulses. Its animator starts on attach and is cancelled on detach, so
        // it runs only while that row is on screen.
        if (position == 0) {
            holder.itemView.addOnAttachStateChangeListener(listener);
        } else if (holder.itemView.getTag() != null) {
            holder.itemView.removeOnAttachStateChangeListener((View.OnAttachStateChangeListener) holder.itemView.getTag());
        }
        // The listener is stored even when it was not added, so the next bind removes it first,
        // which has no effect.
        holder.itemView.setTag(listener);

    }
}
