/*
 * Shows the about screen: the app version, buttons that open the user agreement and privacy policy
 * pages, and an upgrade check. When CleanDataManager reports a VIP user, it also loads one native
 * ad sized to the screen width minus margins.
 */
package com.melnetec.superclean.activity.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.common.android.library_common.fragment.FG_BtBase;
import com.common.android.library_common.util_common.AppInfoUtils;
import com.common.android.library_common.util_common.DensityUtils;
import com.melnetec.superclean.R;
import com.melnetec.superclean.activity.setting.HtmlWebActivity;
import com.melnetec.superclean.base.CleanDataManager;
import com.melnetec.superclean.upgrade.UpgradeManager;
import com.qb.adsdk.AdSdk;

import java.util.List;

import ads.AdLoadCallback;

import display.ScreenUtils;

/**
 * 关于我们
 */
public class FG_AboutUs extends FG_BtBase {

    @BindView(R.id.tv_version)
    TextView mTvVersion;
    @BindView(R.id.rl_ad)
    RelativeLayout rl_ad;

    /**
     * Keeps the loaded ad referenced after the load callback returns.
     */
    private AdSdk.NativeAd ad;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflateLayout(R.layout.fg_aboutus, container);
        // The layout is wrapped with a title bar, and the wrapper is the view returned.
        view = addTitleBar(view, getResources().getString(R.string.about_us));
        showVersion();
        return view;
    }

    private void showVersion() {
        mTvVersion.setText(getResources().getString(R.string.version_hint, AppInfoUtils.getVersionName(getActivity())));
        loadAd();
    }

    private void loadAd() {
        if (CleanDataManager.getInstance().isVip()) {
            // Width in dp is the screen width minus a 12 dp margin on each side. For example, 1080
            // px at 3x density minus 72 px gives 1008 px, which is 336 dp.
            float width = ScreenUtils.getScreenWidth(getActivity());
            float margin = DensityUtils.dp2px(getActivity(), 12.0F);
            float adWidth = DensityUtils.px2dp(getActivity(), width - 2 * margin);
            try {
                // Requests one ad and shows the first one in rl_ad. Exceptions from the SDK call
                // are caught and printed.
                AdSdk.getInstance().loadNativeAd(getActivity(), com.common.android.library_common.fragment.utils.AdConstants.ABOUT_US, adWidth, 1, new AdLoadCallback() {
                    @Override
                    public void onAdLoaded(List<AdSdk.NativeAd> adList) {
                        ad = adList.get(0);
                        ad.show(rl_ad);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @OnClick({R.id.ll_user, R.id.ll_private, R.id.ll_update})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_user:
                HtmlWebActivity.start(getContext(), "用户协议", "https://www.app.example/protocol/user.html");
                break;
            case R.id.ll_private:
                HtmlWebActivity.start(getContext(), "隐私政策", "https://www.app.example/protocol/privacy.html");
                break;
            case R.id.ll_update:
                UpgradeManager.getInstance(getActivity()).checkUpgrade(false);
                break;
        }
    }
}
