package com.qb.adsdk.internal.csj;

import android.app.Activity;

import com.qb.adsdk.activity.MixAdActivity;
import com.qb.adsdk.activity.MixNativeResponse;
import com.qb.adsdk.callback.AdRewarResponse;
import com.qb.adsdk.constant.Err;
import com.qb.adsdk.util.ActivityUtils;

/**
 * A rewarded ad made of a Pangle feed ad, shown on its own screen with a countdown before it can
 * be closed.
 */
public class CsjMixAdapter extends CsjExpressAdapter implements AdRewarResponse {
    @Override
    public void show(Activity activity, AdRewardInteractionListener listener) {
        if (!ActivityUtils.isAvailable(activity)) {
            listener.onAdShowError(Err.AD_SHOW_FAIL_ACTIVITY_NOT_AVAILABLE.code, "csj-" + Err.AD_SHOW_FAIL_ACTIVITY_NOT_AVAILABLE.msg);
            return;
        }
        // The scene reaches the new screen as an extra, and the feed ad is shown there, not in the
        // caller's activity.
        MixAdActivity.start(activity, new MixNativeResponse(this, listener), adParam.scenes);
    }

    @Override
    public void show(Activity activity, String scene, AdRewardInteractionListener listener) {
        // The scene goes into adParam.scenes, which becomes the screen's scenario.
        adParam.scenes = scene;
        show(activity, listener);
    }
}
