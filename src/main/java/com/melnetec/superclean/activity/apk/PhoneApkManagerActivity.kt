/*
 * Hosts the APK screens by swapping the list fragment or the clean fragment into frame_content,
 * and mFragment tracks which one is showing. Back on the list asks for confirmation. Choosing to
 * keep cleaning either opens payment under request 10111 or shows the clean fragment. Both paths
 * use the total that the list fragment stored in CacheScanManager.
 */
package com.melnetec.superclean.activity.apk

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

class PhoneApkManagerActivity : AC_Base() {
  /**
   * Read from CleanUtils once in onCreate.
   */
  private var freeSpace = 0L
  /**
   * Set by both show methods. onCreate calls showListFragment, so it is set before onBackPressed
   * can read it.
   */
  private lateinit var mFragment: Fragment

  companion object {
    fun start(context: Context) {
      context.startActivity(Intent(context, PhoneApkManagerActivity::class.java))
    }
    /**
     * The list fragment calls this before casting its activity to this type.
     */
    fun isPhoneApkManager(activity: Activity?) = (activity is PhoneApkManagerActivity)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_fragment)
    StatisticsUtils.onEvent("one_click_clear_detail_page")
    freeSpace = CleanUtils.getFreeSpace(this)

    overridePendingTransition(R.anim.page_in_right, R.anim.no_anim)
    showListFragment()
  }

  /**
   * commitAllowingStateLoss lets the swap go ahead even after state has been saved, for example
   * from a dialog callback after returning from payment, but the change may be lost if the
   * activity is restored.
   */
  fun showCleanFragment(cleanSize: Long) {
    mFragment = ApkManagerCleanFragment.createInstance(cleanSize)
    val transaction = supportFragmentManager.beginTransaction()
    transaction
      .replace(R.id.frame_content, mFragment)
      .commitAllowingStateLoss()
  }

  private fun showListFragment() {
    mFragment = ApkManagerListFragment.newInstance()
    val transaction = supportFragmentManager.beginTransaction()
    transaction
      .replace(R.id.frame_content, mFragment)
      .commitAllowingStateLoss()
  }

  override fun finish() {
    super.finish()
    overridePendingTransition(R.anim.no_anim, R.anim.page_out_right)
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    // 10111 is the request started from the quit dialog, which is separate from the list
    // fragment's 10110.
    if (requestCode == 10111 && data != null) {
      val payStatus = data.getStringExtra("payStatus")
      if (payStatus == "success") {
        DialogHelper.showVipPaySuccessDialog(this, CleanDataManager.getInstance().userEntity) {
          showCleanFragment(CacheScanManager.getInstance().totalSize)
        }
      }
    }

  }

  /**
   * On the list this asks for confirmation first, while on the clean fragment it closes the
   * activity straight away.
   */
  override fun onBackPressed() {
    if (mFragment is ApkManagerListFragment) {
      showQuitDialog()
    } else {
      finish()
    }
  }

  private fun showQuitDialog() {
    StatisticsUtils.onEvent("push_to_pass_detail_page_quit")
    val confirmDialog = ConfirmDialog(this@PhoneApkManagerActivity)
    confirmDialog.setTitle("确认要退出吗？")
      .setMessage("清理无用的安装包文件节省存储空间")
      .setConfirmText("确认退出")
      .setCancelText("继续清理")
      .setListener(object : DialogListener {
        override fun onConfirm() {
          confirmDialog.dismiss()
          StatisticsUtils.onEvent("push_to_pass_detail_page_confirm_quit")
          finish()
        }

        override fun onCancel() {
          confirmDialog.dismiss()
          StatisticsUtils.onEvent("push_to_pass_detail_page_go_clean")
          AccelerateLogger.onEvent("one_accelerate_detail_click")
          if (FileSizeUtils.isPayEnabled()) {
            val intent = Intent(this@PhoneApkManagerActivity, ChoosePayActivity::class.java)
            intent.putExtra("from", 2)
            startActivityForResult(intent, 10111)
          } else {
            val cacheScanManager = CacheScanManager.getInstance()
            // A total of 0 means nothing is selected, so a toast is shown instead of the clean
            // fragment.
            if (cacheScanManager.totalSize > 0) {
              showCleanFragment(cacheScanManager.totalSize)
            } else {
              ToastUtil.showToast(this@PhoneApkManagerActivity, "未选择清理目标")
            }
          }
        }
      })
    confirmDialog.show()
  }
}
