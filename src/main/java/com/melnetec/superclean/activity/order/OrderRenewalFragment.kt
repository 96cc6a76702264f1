/*
 * Shows the user's auto-renewal subscription and lets them cancel it. When the view is created it
 * requests the renewal info and, separately, a fresh user profile. The renewal response switches
 * between an empty-state layout and an order layout that shows the product, next execution day,
 * deduction amount and payment method. Tapping cancel logs an analytics event, swaps the button
 * for a spinner and sends the unsubscribe request. Success reloads the renewal info and shows a
 * dialog; a rejection or an error shows a toast and restores the button. `binding` must be set in
 * `onCreateView` before any loader runs.
 */
package com.melnetec.superclean.activity.order

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import api.ApiRequests
import com.common.android.library_common.application.AppContextHolder
import com.common.android.library_common.http.HttpCallback
import com.common.android.library_common.http.bean.BN_Exception
import com.common.android.library_common.util_common.ToastUtil
import com.melnetec.superclean.bean.my.UnsubscribeEntity
import com.melnetec.superclean.databinding.FragmentOrderRenewalBinding
import com.melnetec.superclean.utils.AnalyticsHelper
import com.melnetec.superclean.utils.DialogHelper
import entity.RenewalOrderInfo

class OrderRenewalFragment : Fragment() {

    /**
     * This is assigned only in `onCreateView`, so touching it earlier throws
     * `UninitializedPropertyAccessException`.
     */
    private lateinit var binding: FragmentOrderRenewalBinding

    companion object {
        fun create(): OrderRenewalFragment {
            return OrderRenewalFragment()
        }
    }

    private fun loadRenewalData() {
        // A null result returns early and leaves whichever layout is already showing; an error
        // only shows a toast.
        ApiRequests.getSubscribedUserInfo(getContext(), object : HttpCallback<RenewalOrderInfo>(getContext()) {
            override fun onSuccess(result: RenewalOrderInfo?) {
                if (result == null) return
                updateOrderInfo(result)
            }

            override fun onError(exception: BN_Exception) {
                ToastUtil.show(AppContextHolder.getContext(), exception.getErrorDesc())
            }

        }, false, null)

        // This request runs alongside the renewal request; `UserInfoCallback` caches the profile
        // and never touches this fragment's views.
        ApiRequests.getUserInfo(getContext(), UserInfoCallback(getContext()), false, null)
    }

    private fun updateOrderInfo(result: RenewalOrderInfo) {
        // A null or empty `productName` alone selects the empty state, whatever the other fields
        // hold.
        if (result.productName.isNullOrEmpty()) {
            //没有订单数据
            binding.layoutEmpty.root.visibility = View.VISIBLE
            binding.layoutOrder.visibility = View.GONE
        } else {
            //有订单数据
            binding.layoutEmpty.root.visibility = View.GONE
            binding.layoutOrder.visibility = View.VISIBLE
            binding.tvProductName.text = result.productName
            binding.tvNextExecuteDay.text = result.nextExecuteDay
            binding.tvDeductionAmount.text = result.deductionAmount
            binding.tvPayWayName.text = result.payWayName
            // The listener is attached only when an order is shown, and it is set again on each
            // reload.
            binding.tvCancelRenewal.setOnClickListener(this::onCancelClick)
        }
    }

    private fun onCancelClick(v: View) {
        //自动续费取消点击
        AnalyticsHelper.instance.onEvent("order_renew_cancel_click")
        // The spinner replaces the cancel button before the request starts; a failed request
        // hides it again so the user can retry.
        showUnsubscribing(true)
        unsubscribe()
    }

    private fun unsubscribe() {
        // `requireContext` throws `IllegalStateException` if the fragment is detached when the tap
        // is handled.
        val activity = requireContext()
        ApiRequests.unsubscribe(requireContext(), object : HttpCallback<UnsubscribeEntity?>(activity) {
            override fun onSuccess(result: UnsubscribeEntity?) {
                if (result == null) return
                // On success the renewal info is reloaded rather than the cancel button being
                // restored, so the reload decides which layout remains.
                if (result.isSuccess) {
                    AnalyticsHelper.instance.onEvent("unsubscribe_success")
                    //取消成功
                    loadRenewalData()
                    // No dialog once the fragment was detached before the response arrived.
                    getContext()?.let { DialogHelper.instance.showUnsubscribeSuccessDialog(it) { } }
                } else {
                    //取消失败
                    AnalyticsHelper.instance.onEvent("unsubscribe_fail")
                    ToastUtil.show(AppContextHolder.getContext(), "取消失败")
                    showUnsubscribing(false)
                }
            }

            // A network or server error leaves the subscription unchanged, so the button comes
            // back for another attempt.
            override fun onError(exception: BN_Exception) {
                ToastUtil.show(AppContextHolder.getContext(), exception.getErrorDesc())
                showUnsubscribing(false)
            }
        }, false, null)
    }

    /**
     * Both branches keep exactly one of the spinner and the cancel button visible.
     */
    private fun showUnsubscribing(show: Boolean) {
        if (show) {
            binding.loadingCancel.visibility = View.VISIBLE
            binding.tvCancelRenewal.visibility = View.GONE
        } else {
            binding.loadingCancel.visibility = View.GONE
            binding.tvCancelRenewal.visibility = View.VISIBLE
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentOrderRenewalBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadRenewalData()
        // The request above is asynchronous, so this sets the initial button state before any
        // response can arrive.
        showUnsubscribing(false)
    }
}
