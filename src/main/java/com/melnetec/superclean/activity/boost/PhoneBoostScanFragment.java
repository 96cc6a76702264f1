/*
 * Starts the shared CacheScanManager scan and a 2-second linear count to 100%. It then polls the
 * manager every 300 ms until it stops scanning, and only then asks PhoneBoostActivity to show the
 * running-apps list. The animator is cancelled in onDestroyView, so no update writes to views that
 * are gone.
 */
package com.melnetec.superclean.activity.boost;

import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnetec.superclean.R;
import com.melnetec.superclean.base.BaseFragment;
import com.melnetec.superclean.manager.CacheScanManager;
import com.melnetec.superclean.utils.AnimatorUtils;

import butterknife.BindView;

/**
 * Shows a 2-second 0–100% scan animation, waits for the running background scan, then switches
 * the activity to the running-apps list.
 */
public class PhoneBoostScanFragment extends BaseFragment {

    @BindView(R.id.iv_bg)
    ImageView ivBg;
    @BindView(R.id.tv_progress)
    TextView tvProgress;

    private ValueAnimator progressAnimator;

    public static PhoneBoostScanFragment newInstance() {
        return new PhoneBoostScanFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_phone_boost_scan;
    }

    @Override
    protected void initData() {
        // Uses the application context, which outlives this fragment and its activity.
        CacheScanManager.Companion.getInstance().startScan(requireContext().getApplicationContext());
        AnimatorUtils.startRotateAnimation(ivBg);
        progressAnimator = ValueAnimator.ofInt(0, 100);
        progressAnimator.setDuration(2000);
        progressAnimator.setInterpolator(new LinearInterpolator());
        progressAnimator.addUpdateListener(animation -> {
            int progress = (Integer) animation.getAnimatedValue();
            tvProgress.setText(progress + "%");
            // IntEvaluator truncates, so 100 appears only on the final frame and openRunningApps
            // is called once from here.
            if (progress == 100) {
                openRunningApps();
            }
        });
        progressAnimator.start();
    }

    private void openRunningApps() {
        // The cast expects the host to be PhoneBoostActivity.
        PhoneBoostActivity activity = (PhoneBoostActivity) getActivity();
        // Stops the polling chain once the fragment has left its activity.
        if (activity == null || isDetached()) {
            return;
        }
        if (CacheScanManager.Companion.getInstance().isScanning()) {
            // Checks again after 300 ms while the scan runs. The list opens only once isScanning()
            // is false.
            tvProgress.postDelayed(this::openRunningApps, 300);
        } else {
            activity.showRunningAppsFragment();
        }
    }

    @Override
    public void onDestroyView() {
        progressAnimator.cancel();
        super.onDestroyView();
    }
}
