/*
 * Shows WeChat pictures on three tabbed pages, each a WeChatPictureFragment, in a ViewPager tied
 * to a MagicIndicator title strip. initData starts the progress spinner and builds the tabs. The
 * spinner stays visible until an ET_Clean event with task id 608 arrives on the main thread. The
 * back key and the back icon both go to the same interstitial.
 */
package com.melnetec.superclean.activity.wechat.picture;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.common.android.library_common.util_common.LogUtil;
import com.melnetec.superclean.R;
import com.melnetec.superclean.activity.wechat.TriangleIndicator;
import com.melnetec.superclean.base.BaseActivity;
import com.melnetec.superclean.bean.eventtypes.ET_Clean;
import com.melnetec.superclean.customview.ScaleTransitionPagerTitleView;
import com.melnetec.superclean.utils.AdUtils;
import com.melnetec.superclean.utils.AnimatorUtils;
import com.melnetec.superclean.utils.StatisticsUtils;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * 微信图片管理
 */
public class WeChatPictureCleanActivity extends BaseActivity {

    @BindView(R.id.view_pager)
    ViewPager viewPager;

    @BindView(R.id.magic_layout)
    MagicIndicator tabLayout;
    @BindView(R.id.iv_progress)
    ImageView ivProgress;

    @SuppressLint("RestrictedApi")
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() != KeyEvent.ACTION_UP) {
            AdUtils.showInterstitial(this, "f29", "f29_2", true);
            return true;
        }

        return super.dispatchKeyEvent(event);
    }

    @Override
    protected int getLayoutId() {
        // The layout must supply the view_pager, magic_layout, iv_progress and iv_back ids bound
        // here.
        return R.layout.act_we_chat_video_clean;
    }

    @Override
    protected void initData() {
        ImmersionBar.with(this).statusBarColor("#00C459").fitsSystemWindows(true).init();

        AnimatorUtils.startRotateAnimation(ivProgress);

        initTabs();

        StatisticsUtils.onEvent("wechat_image_detail_page_show");
    }

    private void initTabs() {
        // Both adapters take their count from this array, so it must keep the same length as
        // fragments; a fourth name without a fourth fragment would make getItem throw
        // IndexOutOfBoundsException.
        String[] tabNames = {"聊天图片", "拍摄的图片", "保存的图片"};

        List<Fragment> fragments = new ArrayList<>();
        // The argument follows tab order: 1 for the first tab through 3 for the last.
        fragments.add(WeChatPictureFragment.newInstance(1));
        fragments.add(WeChatPictureFragment.newInstance(2));
        fragments.add(WeChatPictureFragment.newInstance(3));

        // With this behavior, only the visible page's fragment is resumed; the other pages stay
        // started.
        FragmentPagerAdapter pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

            @NonNull
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return tabNames.length;
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                return tabNames[position];
            }
        };

        viewPager.setAdapter(pagerAdapter);
        // A limit of 3 covers both neighbours of any page, so all three fragments stay attached
        // once created.
        viewPager.setOffscreenPageLimit(3);

        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Adjust mode spreads the titles evenly across the strip instead of scrolling them.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return tabNames.length;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                TriangleIndicator indicator = new TriangleIndicator(WeChatPictureCleanActivity.this);
                indicator.setTriangleWidth(60);    // 设置宽度
                indicator.setTriangleHeight(20);   // 设置高度
                indicator.setLineColor(Color.parseColor("#ffffff"));//三角形颜色
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                ScaleTransitionPagerTitleView titleView = new ScaleTransitionPagerTitleView(context);
                titleView.setTextSize(18);
                titleView.setMinScale(0.9f); // 设置最小的缩放
                titleView.setBoldTextWhenSelected(true); //被选择的时候是否加粗
                titleView.setNormalColor(ContextCompat.getColor(context, R.color.white_transparent_80));
                titleView.setSelectedColor(ContextCompat.getColor(context, R.color.white));
                titleView.setText(tabNames[index]);
                // The lambda captures index, so each title jumps to its own page with a smooth
                // scroll.
                titleView.setOnClickListener(view -> {
                    viewPager.setCurrentItem(index, true);

                    // The first tab leaves key empty and logs nothing; tabs 1 and 2 each log their
                    // own event.
                    String key = "";
                    if (index == 1) {
                        key = "wechat_image_detail_page_film_click";
                    }
                    if (index == 2) {
                        key = "wechat_image_detail_page_save_click";
                    }
                    if (!TextUtils.isEmpty(key)) StatisticsUtils.onEvent(key);
                });
                return titleView;
            }
        });

        tabLayout.setNavigator(commonNavigator);
        // Binding forwards the pager's scroll and selection events to the strip, so swiping moves
        // the indicator and the highlighted title.
        ViewPagerHelper.bind(tabLayout, viewPager);
    }

    @OnClick({R.id.iv_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                StatisticsUtils.onEvent("wechat_image_detail_page_show_click_back");
                // Same interstitial as the hardware back key in dispatchKeyEvent.
                AdUtils.showInterstitial(this, "f29", "f29_2", true);
                break;
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ET_Clean eventBean) {
        // Every event is logged, including task ids that are ignored below.
        LogUtil.log("onEventMainThread" + eventBean.taskId);
        switch (eventBean.taskId) {
            // Only task id 608 hides the spinner; any other id leaves it running.
            case 608:
                ivProgress.setVisibility(View.GONE);
                break;
        }
    }
}
