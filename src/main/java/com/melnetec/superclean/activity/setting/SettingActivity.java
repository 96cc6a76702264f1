/*
 * Binds four switches to stored settings. The persistent notification bar is backed by SpHelper
 * and CleanService, and the three alerts are backed by AlertSettings.
 */
package com.melnetec.superclean.activity.setting;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;

import com.common.android.library_common.util_common.SpHelper;
import com.melnetec.superclean.R;
import com.melnetec.superclean.application.AppConstants;
import com.melnetec.superclean.base.BaseActivity;
import com.melnetec.superclean.service.CleanService;
import com.melnetec.superclean.utils.AlertSettings;

/**
 * Settings: the persistent tool notification and the three reminders.
 */
public class SettingActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initData() {
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        SpHelper sp = new SpHelper(this);
        SwitchCompat bar = findViewById(R.id.sw_notification_bar);
        // An unset key reads as true, so the bar switch shows on until the user turns it off.
        bar.setChecked(sp.getBoolean(AppConstants.IS_PERMANENT_STATUS_BAR, true));
        // Each switch's checked state is set before its listener is attached, so opening the page
        // writes nothing and starts no service.
        bar.setOnCheckedChangeListener((b, on) -> {
            sp.put(AppConstants.IS_PERMANENT_STATUS_BAR, on);
            Intent service = new Intent(this, CleanService.class);
            if (on) {
                // Turning the bar on saves the setting first, then starts CleanService as a
                // foreground service; turning it off saves and stops the service.
                ContextCompat.startForegroundService(this, service);
            } else {
                stopService(service);
            }
        });
        bind(R.id.sw_battery_alert, AlertSettings.KEY_BATTERY, AlertSettings.isBatteryAlertEnabled(this));
        bind(R.id.sw_temperature_alert, AlertSettings.KEY_TEMPERATURE, AlertSettings.isTemperatureAlertEnabled(this));
        bind(R.id.sw_boost_alert, AlertSettings.KEY_BOOST, AlertSettings.isBoostAlertEnabled(this));
    }

    /**
     * Shows the given current state and writes each later change under key through
     * AlertSettings.setEnabled.
     */
    private void bind(int id, String key, boolean enabled) {
        SwitchCompat view = findViewById(id);
        view.setChecked(enabled);
        view.setOnCheckedChangeListener((b, on) -> AlertSettings.setEnabled(this, key, on));
    }
}
