/*
 * Base for app screens. onCreate inflates the layout from getLayoutId and calls initView. It then
 * registers the screen with the default EventBus, plays the enter animation, binds views with
 * ButterKnife, stores itself in context, sets up the status bar with ImmersionBar and finally
 * calls initData. onDestroy undoes the view binding and the EventBus registration, and Resources
 * come back with font scaling pinned to 1.
 */
package com.melnetec.superclean.base;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;

import androidx.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.common.android.library_common.util_common.LogUtil;
import com.common.android.library_common.util_ui.AC_BaseActionBar;
import com.melnetec.superclean.R;
import com.melnetec.superclean.bean.eventtypes.ET_Clean;
import com.gyf.immersionbar.ImmersionBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseActivity  extends AC_BaseActionBar {
    private Unbinder unbinder;
    public Context context;

    //固定字体缩放为1，不随系统字体大小变化
    @Override
    public Resources getResources() {
        // Changes the Configuration object the Resources hold and applies it with
        // updateConfiguration, so later lookups use scale 1. For example, a system scale of 1.15
        // is logged and replaced, and calls that already find 1 skip the update.
        Resources resources = super.getResources();
        Configuration configuration = resources.getConfiguration();
        if (configuration.fontScale != 1) {
            DisplayMetrics metrics = resources.getDisplayMetrics();
            LogUtil.log("resources.config.fontScale = " + configuration.fontScale + " scaleDensity = " + metrics.scaledDensity);
            configuration.fontScale = 1;
            resources.updateConfiguration(configuration, metrics);
        }
        return resources;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // initView runs before ButterKnife.bind and before context is set, so bound view fields
        // and context are still null inside it. initData is called last and sees both.
        initView();
        //注册eventbus
        EventBus.getDefault().register(this);
        overridePendingTransition(R.anim.page_in_right, R.anim.no_anim);
        unbinder = ButterKnife.bind(this);
        context= this;
        ImmersionBar.with(this)
                .statusBarColor(R.color.ColorPrimary)
                .fitsSystemWindows(true)
                .init();
        initData();

    }

    /**
     * 设置布局
     * @return
     */
    protected abstract int getLayoutId();
    /**
     * 初始化视图
     */
    public void initView(){}
    /**
     * 初始化数据
     */
    protected abstract void initData();

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ET_Clean eventType) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
        // Pairs with the register call in onCreate, so the default bus stops holding this activity
        // once it is destroyed.
        EventBus.getDefault().unregister(this);
    }


}
