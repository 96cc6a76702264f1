/*
 * Hosts the big-file flow in a single frame. It opens on BigFileListFragment and can swap to
 * BigFileManagerCleanFragment, keeping the shown one in mFragment so the back button acts per
 * screen. Leaving the list goes through a confirm dialog. Its continue button either opens the pay
 * page with request 10111 or starts the clean with the scan manager's total size. A successful pay
 * result shows a VIP dialog whose callback then starts the clean.
 */
package com.melnetec.superclean.activity.bigfile

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.common.android.library_common.util_common.ToastUtil
import com.common.android.library_common.util_ui.AC_Base
import com.melnetec.superclean.R
import com.melnetec.superclean.activity.home.ChoosePayActivity
import com.melnetec.superclean.base.CleanDataManager
import com.melnetec.superclean.customview.ConfirmDialog
import com.melnetec.superclean.customview.DialogListener
import com.melnetec.superclean.manager.CacheScanManager
import com.melnetec.superclean.utils.AccelerateLogger
import com.melnetec.superclean.utils.CleanUtils
import com.melnetec.superclean.utils.DialogHelper
import com.melnetec.superclean.utils.FileSizeUtils
import com.melnetec.superclean.utils.StatisticsUtils

class PhoneBigFileManagerActivity : AC_Base() {

    private var storageSize: Long = 0
    /**
     * Set in onCreate before any back press can arrive, and replaced on every fragment swap.
     */
    private lateinit var mFragment: Fragment

    companion object {
        // 启动 Activity
        fun start(context: Context) {
            val intent = Intent(context, PhoneBigFileManagerActivity::class.java)
            context.startActivity(intent)
        }

        // 判断是否为特定 Activity 的实例
        fun isInstanceOf(activity: Activity?): Boolean {
            // BigFileManagerCleanFragment checks this before it cleans.
            return activity is PhoneBigFileManagerActivity
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fragment)
        StatisticsUtils.onEvent("one_click_clear_detail_page")
        storageSize = CleanUtils.getStorageSize(this)
        overridePendingTransition(R.anim.page_in_right, R.anim.no_anim)
        showFileListFragment()
    }

    /**
     * On the list, back opens the quit dialog instead of leaving; on the clean screen it finishes
     * at once.
     */
    override fun onBackPressed() {
        if (mFragment is BigFileListFragment) {
            showQuitDialog()
        } else {
            finish()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 检查是否从支付页面返回，并收到支付成功反馈
        if (requestCode == 10111 && data != null) {
            val payStatus = data.getStringExtra("payStatus")
            if ("success" == payStatus) {
                val userInfo = CleanDataManager.getInstance().userEntity
                // The clean fragment is shown from this dialog's callback, using the scan
                // manager's current total.
                DialogHelper.showVipPaySuccessDialog(
                    this@PhoneBigFileManagerActivity,
                    userInfo
                ) { showCleanFragment(CacheScanManager.getInstance().totalSize) }
            }
        }
    }

    private fun showQuitDialog() {
        StatisticsUtils.onEvent("push_to_pass_detail_page_quit")
        val dialog = ConfirmDialog(this)
        dialog
            .setTitle("确认要退出吗？")
            .setMessage("清理无用的大文件节省存储空间")
            .setConfirmText("确认退出")
            .setCancelText("继续清理")
            .setListener(
                object : DialogListener {
                    override fun onConfirm() {
                        dialog.dismiss()
                        StatisticsUtils.onEvent("push_to_pass_detail_page_confirm_quit")
                        finish()
                    }

                    // The "continue cleaning" button keeps the user in the flow.
                    override fun onCancel() {
                        dialog.dismiss()
                        StatisticsUtils.onEvent("push_to_pass_detail_page_go_clean")
                        AccelerateLogger.onEvent("one_accelerate_detail_click")

                        // With payment enabled, the clean waits for a successful onActivityResult.
                        // Otherwise it starts at once if the scan total is above 0, and a total of
                        // 0 only shows a toast and stays on the list.
                        if (FileSizeUtils.isPayEnabled()) {
                            val intent = Intent(this@PhoneBigFileManagerActivity, ChoosePayActivity::class.java)
                            intent.putExtra("from", 2)
                            startActivityForResult(intent, 10111)
                        } else {
                            if (CacheScanManager.getInstance().totalSize > 0) {
                                showCleanFragment(CacheScanManager.getInstance().totalSize)
                            } else {
                                ToastUtil.showToast(this@PhoneBigFileManagerActivity, "未选择清理目标")
                            }
                        }
                    }
                }
            )
        dialog.show()
    }

    private fun showFileListFragment() {
        mFragment = BigFileListFragment.newInstance()
        // commitAllowingStateLoss lets the swap go through even after the state has been saved,
        // such as from a callback after the pay page. A swap made then may be lost if the activity
        // is recreated.
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.frame_content, mFragment)
            .commitAllowingStateLoss()
    }

    fun showCleanFragment(cleanSize: Long) {
        // Reassigning mFragment makes back finish directly once cleaning has begun.
        mFragment = BigFileManagerCleanFragment.createWithCleanSize(cleanSize)
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.frame_content, mFragment)
            .commitAllowingStateLoss()
    }

    override fun finish() {
        super.finish()
        // This exit transition mirrors the slide-in set in onCreate.
        overridePendingTransition(R.anim.no_anim, R.anim.page_out_right)
    }
}
