/*
 * Collects the ticked apps from CacheScanManager's installed list and kills their processes at
 * once. It then records the app count and a memory percentage, and plays the icon sequence, which
 * only displays; the killing is already done. showApp reschedules itself with postDelayed until
 * the list is used up, then sets done and replaces frame_content with the result fragment.
 */
package com.melnetec.superclean.activity.boost;

import android.widget.ImageView;
import android.widget.TextView;

import com.melnetec.superclean.R;
import com.melnetec.superclean.base.BaseFragment;
import com.melnetec.superclean.bean.home.BN_AppInfo;
import com.melnetec.superclean.manager.CacheScanManager;
import com.melnetec.superclean.utils.AnimatorUtils;
import com.melnetec.superclean.utils.CleanUtils;
import com.melnetec.superclean.utils.FileSizeUtils;

import java.util.ArrayList;
import java.util.List;

import butterknife.BindView;

/**
 * Stops the ticked running apps, shows each icon in turn, records the boost and then shows the
 * boost result. Back is refused until the animation ends.
 */
public class PhoneBoostingFragment extends BaseFragment {

    @BindView(R.id.iv_bg)
    ImageView ivBg;
    @BindView(R.id.iv_app_icon)
    ImageView ivAppIcon;
    @BindView(R.id.tv_desc)
    TextView tvDesc;

    private final List<BN_AppInfo> apps = new ArrayList<>();
    private boolean done;

    public static PhoneBoostingFragment newInstance() {
        return new PhoneBoostingFragment();
    }

    public boolean canExit() {
        return done;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_phone_boosting;
    }

    @Override
    protected void initData() {
        CacheScanManager manager = CacheScanManager.Companion.getInstance();
        ArrayList<String> packages = new ArrayList<>();
        // Sum of memorySize over the ticked apps; it is divided by the used RAM below.
        long memory = 0;
        for (BN_AppInfo app : manager.getInstalledApps()) {
            if (app.isSelected()) {
                apps.add(app);
                packages.add(app.getPackageName());
                memory += app.memorySize;
            }
        }
        manager.killProcesses(requireContext(), packages);
        long used = FileSizeUtils.getTotalRam(requireContext()) - FileSizeUtils.getAvailableRam(requireContext());
        // Share of used RAM freed, capped at 100. For example, 300 freed of 1500 used gives 20. It
        // is 0 when used is not positive, which also avoids a division by zero.
        int percent = used > 0 ? (int) Math.min(100, memory * 100 / used) : 0;
        // At least 1 is recorded, so a boost that freed nothing still reports 1%.
        CleanUtils.recordBoost(requireContext(), apps.size(), Math.max(1, percent));
        AnimatorUtils.startRotateAnimation(ivBg);
        showApp(0);
    }

    private void showApp(int index) {
        PhoneBoostActivity activity = (PhoneBoostActivity) getActivity();
        // Ends the chain of delayed calls once the fragment has left.
        if (activity == null || isDetached()) {
            return;
        }
        if (index < apps.size()) {
            ivAppIcon.setImageDrawable(apps.get(index).getIcon());
            tvDesc.setText("正在加速 " + apps.get(index).getAppName());
            // Spreads about 3 seconds over all apps; 4 apps get 750 ms each. max(…, 1) keeps the
            // divisor nonzero.
            ivAppIcon.postDelayed(() -> showApp(index + 1), 3000L / Math.max(apps.size(), 1));
        } else {
            // Set before the swap, so canExit() is already true when the result shows.
            // commitAllowingStateLoss lets the swap run even after the activity saved its state.
            done = true;
            activity.getSupportFragmentManager().beginTransaction()
                    .replace(R.id.frame_content, PhoneBoostResultFragment.newInstance())
                    .commitAllowingStateLoss();
        }
    }
}
