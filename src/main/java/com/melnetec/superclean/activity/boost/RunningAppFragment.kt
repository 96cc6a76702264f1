/*
 * Shows the phone-boost list screen, with a RAM usage summary, a pulsing boost button and a list
 * of installed apps from CacheScanManager that all start out selected. setupViews calls initViews,
 * which fills in the memory figures, builds the AppListAdapter and starts the animator that
 * onDestroy later cancels. Pressing boost needs at least one selected app. It then either opens
 * ChoosePayActivity under request code 10111 or asks the host PhoneBoostActivity to show its
 * speed-up fragment. A successful payment result reaches the same speed-up step after a dialog,
 * and back defers to the host's quit dialog.
 */
package com.melnetec.superclean.activity.boost

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.common.android.library_common.util_common.ClickUtils
import com.common.android.library_common.util_common.ToastUtil
import com.melnetec.superclean.R
import com.melnetec.superclean.activity.home.ChoosePayActivity
import com.melnetec.superclean.application.SuperCleanApplication
import com.melnetec.superclean.base.BaseBindingFragment
import com.melnetec.superclean.base.CleanDataManager
import com.melnetec.superclean.bean.home.BN_AppInfo
import com.melnetec.superclean.databinding.FragmentAppRunningBinding
import com.melnetec.superclean.manager.CacheScanManager
import com.melnetec.superclean.utils.AccelerateLogger
import com.melnetec.superclean.utils.AnalyticsHelper
import com.melnetec.superclean.utils.DialogHelper
import com.melnetec.superclean.utils.FileSizeUtils
import com.melnetec.superclean.utils.StatisticsUtils
import com.gyf.immersionbar.ImmersionBar
import java.text.DecimalFormat

class RunningAppFragment : BaseBindingFragment<FragmentAppRunningBinding>() {

    /**
     * Created in initViews; onCleanClick reads its selection, so it stays null until setupViews
     * has run.
     */
    private var adapter: AppListAdapter? = null
    /**
     * Kept so onDestroy can cancel the endlessly repeating animation started in
     * startPulseAnimation.
     */
    private var boostAnimator: ObjectAnimator? = null

    companion object {
        @JvmStatic
        fun newInstance(): RunningAppFragment {
            val fragment = RunningAppFragment()
            fragment.arguments = Bundle()
            return fragment
        }
    }

    override fun createBinding(): FragmentAppRunningBinding {
        return FragmentAppRunningBinding.inflate(layoutInflater)
    }

    private fun initViews() {
        AnalyticsHelper.onEvent("phone_accelerate_list_page")
        activity?.apply {
            ImmersionBar.with(this)
                .statusBarColorInt(ContextCompat.getColor(this, R.color.white))
                .statusBarDarkFont(true).init()
        }

        // Both readings are divided by 1024 twice, and the GB text divides by 1024 once more. For
        // example, totalMem 4096 and freeMem 1024 give rate 25, so the percent shown is 75 and the
        // usage reads "3.00GB / 4.00GB".
        val totalMemory = FileSizeUtils.getTotalRam(context)
        val totalMem = totalMemory / 1024L / 1024L
        val freeMem = FileSizeUtils.getAvailableRam(context) / 1024L / 1024L
        val df = DecimalFormat("#.00")
        // The result is truncated toward zero by toInt, so the used percentage shown on the next
        // line is rounded up by any fraction.
        val rate = (freeMem * 100f / totalMem).toInt()
        binding.tvMemoryPercent.text = (100 - rate).toString()
        binding.tvMemoryUsage.text = "${df.format(1f * (totalMem - freeMem) / 1024f)}GB / ${df.format(1f * totalMem / 1024f)}GB"

        binding.rvRunningApp.layoutManager = LinearLayoutManager(context)
        // The adapter's init marks every app selected, so the boost button works immediately
        // without any tapping.
        adapter = AppListAdapter(
            activity,
            CacheScanManager.getInstance().installedApps,
            object : AppListAdapter.OnSelectionChangedListener {
                override fun onSelectionChanged(selectedItems: List<BN_AppInfo>) {
                }
            })
        binding.rvRunningApp.adapter = adapter
        binding.ivBack.setOnClickListener { onBackClick() }
        binding.btnBoost.setOnClickListener { onCleanClick() }

        startPulseAnimation()
    }


    private fun onCleanClick() {
        // Returns early when ClickUtils rejects the click, so no events are logged and no screen
        // is opened.
        if (!ClickUtils.isClickAllowed()) return

        StatisticsUtils.onEvent("push_to_pass_detail_page_click_clean")
        AccelerateLogger.onEvent("one_accelerate_detail_click")
        AnalyticsHelper.onEvent("phone_accelerate_list_click")
        if (activity != null) {
            val currentAdapter = adapter
            // An empty selection skips both branches below and ends at the toast.
            if (currentAdapter != null && !currentAdapter.isSelectionEmpty) {
                // The payment check comes before the speed-up step, so with payment enabled the
                // speed-up only happens from onActivityResult.
                if (FileSizeUtils.isPayEnabled()) {
                    val intent = Intent(requireContext(), ChoosePayActivity::class.java)
                    intent.putExtra("from", 2)
                    // Request code 10111 must match the check in onActivityResult, or a successful
                    // payment is never acted on.
                    startActivityForResult(intent, 10111)
                    return
                }
                // The speed-up fragment is shown only when the host is a PhoneBoostActivity;
                // otherwise the click ends here.
                if (PhoneBoostActivity.isInstance(activity)) {
                    (activity as PhoneBoostActivity).showSpeedUpFragment()
                }
                return
            }
            ToastUtil.show(
                SuperCleanApplication.getInstance(),
                "请选择需要清理应用"
            )
        }
    }

    private fun startPulseAnimation() {
        // Keyframes 0.9, 1, 1, 0.9 grow, hold and shrink within each 500 ms cycle, ending where
        // they began so the repeats join without a jump.
        val scaleX = PropertyValuesHolder.ofFloat("scaleX", 0.9f, 1f, 1f, 0.9f)
        val scaleY = PropertyValuesHolder.ofFloat("scaleY", 0.9f, 1f, 1f, 0.9f)
        boostAnimator = ObjectAnimator.ofPropertyValuesHolder(binding.btnBoost, scaleX, scaleY)
        boostAnimator?.repeatCount = ValueAnimator.INFINITE
        boostAnimator?.duration = 500
        boostAnimator?.start()
    }

    private fun onBackClick() {
        StatisticsUtils.onEvent("push_to_pass_detail_page_click_back")
        // In any other host the click only logs the event.
        if (activity != null && activity is PhoneBoostActivity) {
            (activity as PhoneBoostActivity).showQuitDialog()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The result is acted on only for request 10111 with a "payStatus" extra equal to
        // "success"; cancelled or failed results are ignored.
        if (requestCode == 10111 && data != null && data.getStringExtra("payStatus") == "success") {
            CacheScanManager.getInstance().resetScanTime()
            // The speed-up fragment is shown from the dialog's callback, so it waits until the
            // dialog runs that callback.
            DialogHelper.showVipPaySuccessDialog(requireActivity(), CleanDataManager.getInstance().userEntity) {
                if (PhoneBoostActivity.isInstance(activity)) {
                    (activity as PhoneBoostActivity).showSpeedUpFragment()
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Without this cancel the INFINITE animator would keep running and hold the button view
        // after the fragment is gone.
        boostAnimator?.cancel()
    }

    private fun updateSelection(list: List<BN_AppInfo>) {
    }

    override fun setupViews() {
        initViews()
    }

    /**
     * Tracks the selection in its own selectedItems list while also setting each BN_AppInfo's
     * selected flag when a row is toggled.
     */
    private class AppListAdapter(
        private val activity: Activity?,
        mDataList: List<BN_AppInfo>?,
        private val listener: OnSelectionChangedListener?
    ) : RecyclerView.Adapter<AppListAdapter.AppViewHolder>() {
        private val allItems: List<BN_AppInfo>? = mDataList
        private val selectedItems = ArrayList<BN_AppInfo>()

        init {
            // All apps start out selected
            selectedItems.clear()
            // Requires a non-null list; a null list throws here.
            selectedItems.addAll(mDataList!!)
            mDataList.forEach { it.setSelected(true) }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppViewHolder {
            val itemView: View = LayoutInflater.from(parent.context).inflate(
                R.layout.list_running_app_item,
                null
            )
            return AppViewHolder(itemView)
        }

        /**
         * Like clearSelection, this changes only selectedItems and leaves each item's setSelected
         * flag as it was.
         */
        fun selectAll() {
            selectedItems.clear()
            selectedItems.addAll(allItems!!)
            notifyDataSetChanged()
            listener?.onSelectionChanged(selectedItems)
        }

        fun clearSelection() {
            selectedItems.clear()
            notifyDataSetChanged()
            listener?.onSelectionChanged(selectedItems)
        }

        /**
         * Compares only counts, so it relies on selectedItems holding no duplicates or items
         * outside allItems.
         */
        val isAllSelected: Boolean
            get() = selectedItems.size == allItems!!.size

        override fun onBindViewHolder(viewHolder: AppViewHolder, position: Int) {
            val appItem: BN_AppInfo = allItems!![position]
            viewHolder.titleText.text = appItem.appName
            // An exception while reading or formatting the size is ignored, and the row's size
            // text is not set for this bind.
            try {
                val memorySize = appItem.memorySize
                viewHolder.memSizeText.text = FileSizeUtils.formatSize(viewHolder.memSizeText.context, memorySize)
            } catch (ignore: java.lang.Exception) {
            }
            viewHolder.iconView.setImageDrawable(appItem.getIcon())
            // The click handler captures this value. That works because notifyItemChanged rebinds
            // the row, which installs a new handler with the new state.
            val selected = selectedItems.contains(appItem)
            viewHolder.flagView.isActivated = selected
            viewHolder.flagView.setOnClickListener {
                if (selected) {
                    appItem.setSelected(false)
                    selectedItems.remove(appItem)
                } else {
                    appItem.setSelected(true)
                    selectedItems.add(appItem)
                }
                // The listener receives the live list, not a copy.
                listener?.onSelectionChanged(selectedItems)
                notifyItemChanged(position)
            }
        }

        override fun getItemCount(): Int {
            // A null list shows an empty RecyclerView rather than failing here.
            return allItems?.size ?: 0
        }

        val isSelectionEmpty: Boolean
            get() = selectedItems.isEmpty()

        interface OnSelectionChangedListener {
            fun onSelectionChanged(selectedItems: List<BN_AppInfo>)
        }

        /**
         * Looks up the row's four views once, when the holder is created, so binding does no
         * findViewById calls.
         */
        class AppViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var memSizeText: TextView = itemView.findViewById(R.id.tv_mem_size)
            var titleText: TextView = itemView.findViewById(R.id.tv_text)
            var iconView: ImageView = itemView.findViewById(R.id.iv_app_icon)
            var flagView: ImageView = itemView.findViewById(R.id.iv_flag)
        }

    }
}
