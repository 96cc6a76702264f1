/*
 * Sends each named event to Umeng's MobclickAgent with the application context and then logs the
 * event id. When isEnabled is false, onEvent returns early and neither sends nor logs anything.
 */
package com.melnetec.superclean.utils

import android.text.TextUtils
import com.common.android.library_common.logutil.LogUtil
import com.common.android.library_common.util_common.AppConfig
import com.melnetec.superclean.application.App
import com.umeng.analytics.MobclickAgent

object AnalyticsHelper {
    @JvmField
    val instance = this


    fun onEvent(eventName: String) {
        if (!isEnabled()) {
            return
        }

        // 友盟统计事件
        MobclickAgent.onEvent(App.instance, eventName)

        LogUtil.debug("um eventId：$eventName")
    }

    /**
     * 是否开启统计
     *
     * @return false 关闭统计
     */
    private fun isEnabled(): Boolean {
        // Both conditions must hold, so turning AppConfig.isStatisticsEnabled off silences every
        // onEvent call, including the ones DialogHelper makes.
        return AppConfig.isStatisticsEnabled && !TextUtils.isEmpty("YOUR_UMENG_APP_KEY")
    }

}
