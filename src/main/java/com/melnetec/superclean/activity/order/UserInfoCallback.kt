/*
 * Caches the user profile returned by the user-info request. A non-null profile is stored as JSON
 * under "user_info" and set on `CleanDataManager`. A `RefreshUserInfoEvent` is then posted so
 * subscribers can reload. A null result and any error are dropped without feedback.
 */
package com.melnetec.superclean.activity.order

import android.content.Context
import com.common.android.library_common.http.HttpCallback
import com.common.android.library_common.http.bean.BN_Exception
import com.melnetec.superclean.base.CleanDataManager
import com.melnetec.superclean.bean.eventtypes.RefreshUserInfoEvent
import com.melnetec.superclean.utils.JsonUtils
import com.melnetec.superclean.utils.PreferenceStore
import entity.UserInfo
import org.greenrobot.eventbus.EventBus

class UserInfoCallback(context: Context?) : HttpCallback<UserInfo?>(context) {
    override fun onSuccess(userEntity: UserInfo?) {
        if (userEntity != null) {
            PreferenceStore.getInstance()
                .putString("user_info", JsonUtils.toJsonString(userEntity))
            CleanDataManager.getInstance().setUserEntity(userEntity)
            // This is posted only after both stores are updated, so subscribers that read either
            // one see the new profile.
            EventBus.getDefault().post(RefreshUserInfoEvent())
        }
    }

    override fun onError(exception: BN_Exception) {}
}
