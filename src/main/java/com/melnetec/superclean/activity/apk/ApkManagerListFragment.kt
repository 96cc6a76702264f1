/*
 * Lists the scanned temporary files as selectable app entries, all of them selected at first, and
 * keeps a running byte total of the selected ones. collectAppList fills the list and the starting
 * total before the adapter exists. The adapter then reports each toggle as a signed size change,
 * which updates the total. updateCleanState copies the total and the selected paths into the
 * CacheScanManager singleton, where the host activity reads them. The clean button either opens
 * ChoosePayActivity or has the host activity swap in the clean fragment with the current total.
 */
package com.melnetec.superclean.activity.apk

import android.animation.ObjectAnimator
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.melnetec.superclean.R
import com.melnetec.superclean.activity.home.ChoosePayActivity
import com.melnetec.superclean.base.BaseBindingFragment
import com.melnetec.superclean.base.CleanDataManager
import com.melnetec.superclean.bean.home.BN_AppInfo
import com.melnetec.superclean.databinding.FragmentApkManagerBinding
import com.melnetec.superclean.manager.CacheScanManager
import com.melnetec.superclean.utils.AnalyticsHelper
import com.melnetec.superclean.utils.DialogHelper
import com.melnetec.superclean.utils.FileSizeUtils
import com.gyf.immersionbar.ImmersionBar
import java.io.File

class ApkManagerListFragment : BaseBindingFragment<FragmentApkManagerBinding>() {
  /**
   * Sum of the sizes of the selected entries: collectAppList sets the starting value and each
   * toggle then adds or subtracts the item's size.
   */
  private var totalSize = 0L
  private var adapter: ApkAdapter? = null
  private var animator: ObjectAnimator? = null

  companion object {
    @JvmStatic
    fun newInstance(): ApkManagerListFragment {

      val fragment = ApkManagerListFragment()
      val args = Bundle()
      fragment.arguments = args
      return fragment
    }
  }

  override fun onDestroy() {
    super.onDestroy()
    animator?.cancel()
  }

  override fun onResume() {
    super.onResume()

  }

  override fun createBinding(): FragmentApkManagerBinding {
    return FragmentApkManagerBinding.inflate(layoutInflater)
  }

  override fun setupViews() {
    AnalyticsHelper.onEvent("package_list_page")
    activity?.let {
      ImmersionBar.with(it)
        .statusBarColorInt(ContextCompat.getColor(it, R.color.ColorSerious))
        .navigationBarColorInt(ContextCompat.getColor(it, R.color.white))
        .fitsSystemWindows(true)
        .init()
    }

    binding.recyclerView.layoutManager = LinearLayoutManager(context)
    // Must run before the size label below is set, because it is the call that fills totalSize.
    val apkList = collectAppList()
    adapter = ApkAdapter({
      onTotalChanged(it)
    }).apply {
      setList(apkList)
    }
    binding.recyclerView.adapter = adapter
    // GB, MB and KB are checked before plain B because each of them also contains "B". For example
    // "1.5GB" gives "1.5" and the unit "GB". A string with none of these units leaves both labels
    // unchanged.
    val showCleanSize = FileSizeUtils.formatFileSizeReplaceBlank(activity, totalSize)
    if (showCleanSize.contains("GB")) {
      binding.tvSize.text =
        showCleanSize.replace("GB", "")
      binding.tvUnit.text = "GB"
    } else if (showCleanSize.contains("MB")) {
      binding.tvSize.text =
        showCleanSize.replace("MB", "")
      binding.tvUnit.text = "MB"
    } else if (showCleanSize.contains("KB")) {
      binding.tvSize.text = showCleanSize.replace("KB", "")
      binding.tvUnit.text = "KB"
    } else if (showCleanSize.contains("B")) {
      binding.tvSize.text = showCleanSize.replace("B", "")
      binding.tvUnit.text = "B"
    }
    // Runs after the adapter is set, so the selected paths can be read from adapter.data.
    updateCleanState()
    binding.tvClean.setOnClickListener {
      onCleanClick(it)
    }
    binding.ivBack.setOnClickListener {
      onBackClick(it)
    }
  }

  /**
   * With payment enabled this starts ChoosePayActivity with from=2 under request 10110, and
   * onActivityResult picks it up. Otherwise the host is checked before the cast, and the clean
   * fragment is shown with the current total.
   */
  private fun onCleanClick(view: View) {
    AnalyticsHelper.onEvent("package_list_click")
    if (FileSizeUtils.isPayEnabled()) {
      val intent = Intent(context, ChoosePayActivity::class.java)
      intent.putExtra("from", 2)
      startActivityForResult(intent, 10110)
    } else {
      var activity = getActivity()
      if (PhoneApkManagerActivity.isPhoneApkManager(activity)) {
        (activity as PhoneApkManagerActivity).showCleanFragment(totalSize)
      }
    }
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    // Only a "success" payStatus goes on. Null data or any other status is ignored. The dialog
    // callback then hands totalSize to the host, just as the unpaid path does.
    if (requestCode == 10110 && data != null) {
      val payStatus = data.getStringExtra("payStatus")
      if (payStatus == "success") {
        DialogHelper.showVipPaySuccessDialog(requireActivity(), CleanDataManager.getInstance().userEntity) {
          var activity = getActivity()
          if (PhoneApkManagerActivity.isPhoneApkManager(activity)) {
            (activity as PhoneApkManagerActivity).showCleanFragment(totalSize)
          }
        }
      }
    }
  }

  private fun onBackClick(view: View) {
    requireActivity().onBackPressed()
  }

  // Adds the size change of a toggled item to the running total
  private fun onTotalChanged(newTotal: Long) {
    totalSize += newTotal
    updateCleanState()
  }

  /**
   * Entries whose APK metadata cannot be read get a default icon, and the file name is used as
   * both app name and package name. Every entry is marked selected and its size is added to
   * totalSize, so calling this a second time would count every size twice.
   */
  private fun collectAppList(): ArrayList<BN_AppInfo> {
    val appAppList = arrayListOf<BN_AppInfo>()
    val apkList = CacheScanManager.getInstance().fileScanner.temporaryFiles
    for (file in apkList) {
      val apkInfo = CacheScanManager.getInstance().readApkInfo(file.path)
      if (apkInfo != null) {
        apkInfo.path = file.path
        apkInfo.cacheSize = file.size
        totalSize += file.size
        apkInfo.isSelected = true
        appAppList.add(apkInfo)
      } else {
        val apkInstallInfo = BN_AppInfo()
        val fileName = File(file.path).name
        apkInstallInfo.icon = resources.getDrawable(R.drawable.ic_app_default)
        apkInstallInfo.appName = fileName
        apkInstallInfo.cacheSize = file.size
        apkInstallInfo.isSelected = true
        apkInstallInfo.path = file.path
        apkInstallInfo.packageName = fileName
        totalSize += file.size
        appAppList.add(apkInstallInfo)
      }

    }
    return appAppList
  }


  /**
   * Rebuilds the clean path list from the selected items on each call, so it matches the current
   * toggles.
   */
  private fun updateCleanState() {
    CacheScanManager.getInstance().totalSize = totalSize
    val cleanPaths = arrayListOf<String>()
    adapter?.data?.forEach {
      if (it.isSelected) {
        cleanPaths.add(it.path)
      }
    }
    CacheScanManager.getInstance().cleanPaths = cleanPaths
    CacheScanManager.getInstance().totalSize = totalSize
    val showCleanSize = FileSizeUtils.formatFileSizeReplaceBlank(activity, totalSize)
    binding.tvClean.text = resources.getString(R.string.rublish_hint_6, showCleanSize)
    binding.tvHint.text = resources.getString(R.string.rublish_hint_7, showCleanSize)

    // For example, deselecting every item brings the total to 0, and the button is then dimmed to
    // 0.8 alpha and disabled.
    if (totalSize > 0L) {
      binding.tvClean.alpha = 1f
      binding.tvClean.isEnabled = true
    } else {
      binding.tvClean.alpha = 0.8f
      binding.tvClean.isEnabled = false
    }
  }

  /**
   * onChange receives a signed byte change, not a new total: plus the item's size when it is
   * selected, minus it when deselected.
   */
  private class ApkAdapter(val onChange: (Long) -> Unit) :
    BaseQuickAdapter<BN_AppInfo, BaseViewHolder>(R.layout.expend_rublish_list_content) {
    override fun convert(holder: BaseViewHolder, item: BN_AppInfo) {
      // The position is taken at bind time and captured by the click listener, which is replaced
      // on every bind.
      val position = getItemPosition(item)
      Log.i("apk_debug", "convert $position ${item.isSelected}")
      holder.setImageDrawable(R.id.iv_res, item.icon)
      holder.setText(R.id.tv_title, item.appName)
      val cleanSize: String = FileSizeUtils.formatFileSizeReplaceBlank(context, item.cacheSize)
      // Spaces are removed from the formatted size so the number and unit sit together in the row.
      holder.setText(R.id.tv_size, cleanSize.replace(" ", ""))
      if (item.isSelected) {
        holder.setImageResource(R.id.iv_select, R.drawable.icon_runlish_selected)
      } else {
        holder.setImageResource(R.id.iv_select, R.drawable.icon_runlish_unselected)
      }
      holder.getView<ImageView>(R.id.iv_select).setOnClickListener {
        onSelectClick(position, item, it)
      }
    }


    private fun onSelectClick(position: Int, item: BN_AppInfo, v: View) {
      // 使用Log打印它的旧状态
      Log.i("apk_debug", "old $position ${item.isSelected}")
      // The flag is flipped on the shared item object before onChange runs. updateCleanState reads
      // adapter.data and so sees the new state. For example, deselecting a 5 MB item sends minus 5
      // MB.
      item.isSelected = !item.isSelected
      Log.i("apk_debug", "new $position ${item.isSelected}")
      notifyItemChanged(position)
      if (item.isSelected) {
        onChange(item.cacheSize)
      } else {
        onChange(-item.cacheSize)
      }
    }
  }


}
