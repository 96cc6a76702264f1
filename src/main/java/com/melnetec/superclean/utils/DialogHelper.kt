/*
 * Builds and shows the app's modal delete, unsubscribe and VIP dialogs from view-binding layouts.
 * Every show method follows the same sequence: inflate the binding, create an AlertDialog with
 * R.style.DialogTheme, fill in the text, and wire each button to a private handler. Each handler
 * dismisses the dialog and runs the caller's lambda. The dialog is then made non-cancelable and
 * shown with immersive full-screen flags. Handlers differ in order: some run the callback before
 * dismiss, others after it. Nothing is kept between calls, and each dialog is reachable only
 * through its click closures.
 */
package com.melnetec.superclean.utils

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import androidx.core.text.HtmlCompat
import androidx.fragment.app.FragmentActivity
import com.melnetec.superclean.R
import com.melnetec.superclean.activity.order.OrderManageActivity
import com.melnetec.superclean.base.CleanDataManager
import com.melnetec.superclean.databinding.DialogBigFileDelTipsBinding
import com.melnetec.superclean.databinding.DialogFileDelTips2Binding
import com.melnetec.superclean.databinding.DialogFileDelTips3Binding
import com.melnetec.superclean.databinding.DialogFileDelTipsBinding
import com.melnetec.superclean.databinding.DialogUnsubscribeSuccessBinding
import com.melnetec.superclean.databinding.DialogVipPaySuccessBinding
import com.melnetec.superclean.manager.MediaFileScanner
import entity.UserInfo

object DialogHelper {
    @JvmField
    val instance = this

    interface DialogActionListener {
        fun onConfirm(dialog: Dialog)
        fun onDismiss()
    }

    interface DialogCancelListener {
        fun onConfirm(dialog: Dialog)
        fun onCancel()
    }

    /**
     * Single-button notice with no callback, so the caller cannot learn when the user closed it.
     */
    public fun showBigFileTipsDialog(context: Context) {
        // Inflation sits outside the try block in every show method, so an inflation failure
        // propagates to the caller instead of only being printed.
        val viewBinding = DialogBigFileDelTipsBinding.inflate(LayoutInflater.from(context))
        try {
            val alertDialog = AlertDialog.Builder(context, R.style.DialogTheme).setView(viewBinding.root).create()
            // The string resource is parsed as HTML in legacy mode, so markup in it renders as
            // styled text rather than as literal tags.
            viewBinding.tvContent.text = HtmlCompat.fromHtml(context.resources.getString(R.string.del_big_file_tips_content), HtmlCompat.FROM_HTML_MODE_LEGACY)
            viewBinding.tvSure.setOnClickListener {
                onBigFileTipsClick(alertDialog, it)
            }
            // Because the dialog is not cancelable, back press cannot close it and the wired
            // buttons are the only way out.
            alertDialog.setCancelable(false)
            //触摸dialog之外的地方 dialog不会消失
            alertDialog.setCanceledOnTouchOutside(false)
            //添加标志，不可获取焦点，dialog显示之后不影响状态栏隐藏
            alertDialog.window?.setFlags(
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
            )
            // show() comes before the decor changes, while the not-focusable flag is still set, so
            // showing the dialog does not bring the system bars back.
            alertDialog.show()
            // Hides status and navigation bars on the dialog window too; IMMERSIVE_STICKY lets
            // bars revealed by a swipe hide again. If window were null, the !! throws after
            // show(), and the catch leaves the dialog visible without these flags.
            alertDialog.window!!.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            //最后清除不可获取焦点标志
            alertDialog.window!!.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
        } catch (e: Exception) {
            // Exceptions are only printed, so on failure the caller gets no signal and its
            // callbacks never run.
            e.printStackTrace()
        }
    }

    /**
     * Dismisses only; no caller code is notified.
     */
    private fun onBigFileTipsClick(alertDialog: AlertDialog, view: View?) {
        alertDialog.dismiss()
    }

    /**
     * Two-choice prompt that reports the user's choice through exactly one of onSure or onCancel,
     * since the non-cancelable dialog has no other way to close.
     */
    public fun showDelTips2Dialog(context: Context, onSure: () -> Unit, onCancel: () -> Unit) {
        val viewBinding = DialogFileDelTips2Binding.inflate(LayoutInflater.from(context))
        try {
            val alertDialog = AlertDialog.Builder(context, R.style.DialogTheme).setView(viewBinding.root).create()
            viewBinding.tvContent.text = HtmlCompat.fromHtml(context.resources.getString(R.string.del_big_file_tips_content2), HtmlCompat.FROM_HTML_MODE_LEGACY)
            viewBinding.tvCancel.setOnClickListener {
                onDelTips2CancelClick(onCancel, alertDialog, it)
            }
            viewBinding.tvSure.setOnClickListener {
                onDelTips2SureClick(onSure, alertDialog, it)
            }
            alertDialog.setCancelable(false)
            //触摸dialog之外的地方 dialog不会消失
            alertDialog.setCanceledOnTouchOutside(false)
            //添加标志，不可获取焦点，dialog显示之后不影响状态栏隐藏
            alertDialog.window?.setFlags(
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
            )
            alertDialog.show()
            alertDialog.window!!.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            //最后清除不可获取焦点标志
            alertDialog.window!!.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The callback runs before dismiss, so caller code executes while the dialog is still on
     * screen; if the callback throws, dismiss is not reached.
     */
    private fun onDelTips2SureClick(listener: () -> Unit, alertDialog: AlertDialog, view: View) {
        listener()
        alertDialog.dismiss()
    }

    /**
     * Same order as the sure handler: callback first, then dismiss.
     */
    private fun onDelTips2CancelClick(cancelListener: () -> Unit, alertDialog: AlertDialog, view: View) {
        cancelListener()
        alertDialog.dismiss()
    }

    /**
     * content is a file path shown twice: raw in tvPath, and after MediaFileScanner.formatPath
     * inside the tips text. size is displayed as given, after a fixed label.
     */
    public fun showDelFileDialog(context: Context, content: String, size: String, onSure: () -> Unit) {
        val viewBinding = DialogFileDelTipsBinding.inflate(LayoutInflater.from(context))
        try {
            val alertDialog = AlertDialog.Builder(context, R.style.DialogTheme).setView(viewBinding.root).create()
            // String.format fills the placeholder in del_file_tips_content before HTML parsing, so
            // any markup characters in the formatted path are parsed as HTML too.
            viewBinding.tvContent.text = HtmlCompat.fromHtml(String.format(context.resources.getString(R.string.del_file_tips_content), MediaFileScanner.formatPath(content)), HtmlCompat.FROM_HTML_MODE_LEGACY)
            viewBinding.tvSize.text = "大小: ${size}"
            viewBinding.tvPath.text = content
            viewBinding.tvCancel.setOnClickListener {
                onDelFileCancelClick(alertDialog, it)
            }
            viewBinding.tvSure.setOnClickListener {
                onDelFileSureClick(alertDialog, onSure, it)
            }

            alertDialog.setCancelable(false)
            //触摸dialog之外的地方 dialog不会消失
            alertDialog.setCanceledOnTouchOutside(false)
            //添加标志，不可获取焦点，dialog显示之后不影响状态栏隐藏
            alertDialog.window?.setFlags(
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
            )
            alertDialog.show()
            alertDialog.window!!.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            //最后清除不可获取焦点标志
            alertDialog.window!!.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Cancel only dismisses; this dialog takes no cancel callback, so the caller sees nothing on
     * cancel.
     */
    private fun onDelFileCancelClick(alertDialog: AlertDialog, view: View?) {
        alertDialog.dismiss()
    }

    /**
     * Dismisses before invoking the callback, which is the reverse of the tips-2 and tips-3
     * handlers, so the dialog is already closed when the caller's code runs.
     */
    private fun onDelFileSureClick(
        alertDialog: AlertDialog,
        listener: () -> Unit,
        view: View?
    ) {
        alertDialog.dismiss()
        listener()
    }

    /**
     * Same flow as showDelTips2Dialog, but with its own layout and the del_big_file_tips_content3
     * text.
     */
    public fun showDelTips3Dialog(context: Context, onSure: () -> Unit, onCancel: () -> Unit) {
        val viewBinding = DialogFileDelTips3Binding.inflate(LayoutInflater.from(context))
        try {
            val alertDialog = AlertDialog.Builder(context, R.style.DialogTheme).setView(viewBinding.root).create()
            viewBinding.tvContent.text = HtmlCompat.fromHtml(context.resources.getString(R.string.del_big_file_tips_content3), HtmlCompat.FROM_HTML_MODE_LEGACY)
            viewBinding.tvCancel.setOnClickListener {
                onDelTips3CancelClick(onCancel, alertDialog, it)
            }
            viewBinding.tvSure.setOnClickListener {
                onDelTips3SureClick(onSure, alertDialog, it)
            }
            alertDialog.setCancelable(false)
            //触摸dialog之外的地方 dialog不会消失
            alertDialog.setCanceledOnTouchOutside(false)
            //添加标志，不可获取焦点，dialog显示之后不影响状态栏隐藏
            alertDialog.window?.setFlags(
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
            )
            alertDialog.show()
            alertDialog.window!!.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            //最后清除不可获取焦点标志
            alertDialog.window!!.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Callback first, then dismiss, matching the tips-2 handlers.
     */
    private fun onDelTips3CancelClick(cancelListener: () -> Unit, alertDialog: AlertDialog, view: View) {
        cancelListener()
        alertDialog.dismiss()
    }

    /**
     * Callback first, then dismiss; an exception in onSure leaves the dialog showing.
     */
    private fun onDelTips3SureClick(listener: () -> Unit, alertDialog: AlertDialog, view: View) {
        listener()
        alertDialog.dismiss()
    }

    /**
     * Single-button result dialog; onSure fires only from the sure button, after dismiss.
     */
    public fun showUnsubscribeSuccessDialog(context: Context, onSure: () -> Unit) {
        val viewBinding = DialogUnsubscribeSuccessBinding.inflate(LayoutInflater.from(context))
        try {
            val alertDialog = AlertDialog.Builder(context, R.style.DialogTheme).setView(viewBinding.root).create()
            viewBinding.tvSure.setOnClickListener {
                onUnsubscribeSureClick(alertDialog, onSure, it)
            }

            alertDialog.setCancelable(false)
            //触摸dialog之外的地方 dialog不会消失
            alertDialog.setCanceledOnTouchOutside(false)
            //添加标志，不可获取焦点，dialog显示之后不影响状态栏隐藏
            alertDialog.window?.setFlags(
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
            )
            alertDialog.show()
            alertDialog.window!!.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            //最后清除不可获取焦点标志
            alertDialog.window!!.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
            // The show event is logged only after show and the window flag changes succeed; an
            // exception earlier in the try block skips it.
            AnalyticsHelper.onEvent("order_renew_success_show")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun onUnsubscribeSureClick(alertDialog: AlertDialog, listener: () -> Unit, view: View) {
        alertDialog.dismiss()
        listener()
    }

    /**
     * Needs a FragmentActivity: its lifecycle is handed to the button animation, and it is the
     * context used to launch OrderManageActivity.
     */
    fun showVipPaySuccessDialog(context: FragmentActivity, user: UserInfo, onSure: () -> Unit) {
        val viewBinding = DialogVipPaySuccessBinding.inflate(LayoutInflater.from(context))
        try {
            val alertDialog = AlertDialog.Builder(context, R.style.DialogTheme).setView(viewBinding.root).create()
            viewBinding.ivClose.setOnClickListener {
                onVipCloseClick(alertDialog, it)
            }
            // Subscribed users see the order tips and detail link and log order_popup_yes_show.
            // Others get both views GONE and log order_popup_no_show, so the detail listener is
            // attached only in the subscribed branch.
            if (user.isSubscribed) {
                viewBinding.tvOrderTips.visibility = View.VISIBLE
                viewBinding.tvOrderDetail.visibility = View.VISIBLE
                viewBinding.tvOrderDetail.setOnClickListener {
                    onOrderDetailClick(alertDialog, context, it)
                }
                AnalyticsHelper.onEvent("order_popup_yes_show")
            } else {
                AnalyticsHelper.onEvent("order_popup_no_show")
                viewBinding.tvOrderTips.visibility = View.GONE
                viewBinding.tvOrderDetail.visibility = View.GONE
            }
            // The price comes from CleanDataManager and goes through NumberFormatUtils.formatScale
            // with a scale argument of 2 before being inserted into money_unit_text.
            viewBinding.tvPrice.text = String.format(context.getString(R.string.money_unit_text), NumberFormatUtils.formatScale(CleanDataManager.getInstance().price, 2))
            // user.endDateTime is shown exactly as stored, with no date formatting here.
            viewBinding.tvValidity.text = "超级会员有效期至${user.endDateTime}"
            viewBinding.tvSure.setOnClickListener {
                onVipSureClick(alertDialog, onSure, it)
            }
            // The scale animation starts before the dialog is shown and receives the activity
            // lifecycle along with the button.
            Animtors.startScale(context.lifecycle, viewBinding.tvSure)

            alertDialog.setCancelable(false)
            //触摸dialog之外的地方 dialog不会消失
            alertDialog.setCanceledOnTouchOutside(false)
            //添加标志，不可获取焦点，dialog显示之后不影响状态栏隐藏
            alertDialog.window?.setFlags(
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
            )
            alertDialog.show()
            alertDialog.window!!.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            //最后清除不可获取焦点标志
            alertDialog.window!!.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Dismisses first, then runs onSure.
     */
    private fun onVipSureClick(alertDialog: AlertDialog, listener: () -> Unit, view: View) {
        alertDialog.dismiss()
        listener()
    }


    /**
     * The close icon only dismisses; onSure is not called, so the caller is not told the dialog
     * closed this way.
     */
    private fun onVipCloseClick(alertDialog: AlertDialog, view: View?) {
        alertDialog.dismiss()
    }

    /**
     * Logs the click, dismisses, and then opens OrderManageActivity from the activity; onSure is
     * not called on this path.
     */
    private fun onOrderDetailClick(alertDialog: AlertDialog, context: FragmentActivity, view: View) {
        AnalyticsHelper.onEvent("order_popup_yes_detail_click")
        alertDialog.dismiss()
        context.startActivity(Intent(context, OrderManageActivity::class.java))
    }
}
