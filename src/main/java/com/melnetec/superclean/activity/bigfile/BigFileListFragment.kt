/*
 * Lists scanned large files, lets the user select them and hands the selection on to a clean step,
 * optionally behind a payment screen. loadItems turns CacheScanManager's fileScanner.cacheFiles
 * into BN_AppInfo rows sorted by size and sums totalSize along the way. The adapter reports each
 * selection change as a signed byte delta, which adds up in selectedSize. updateSummary then
 * writes selectedSize and the selected paths back to the CacheScanManager singleton and refreshes
 * the clean button, so that shared state matches the last toggle. The clean button either opens
 * ChoosePayActivity and waits for its result or, when payment is off, goes straight to the host
 * activity's clean fragment.
 */
package com.melnetec.superclean.activity.bigfile

import android.animation.ObjectAnimator
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.common.android.library_common.util_common.ToastUtil
import com.common.android.library_imageloader.ImageLoaderUtil
import com.melnetec.superclean.R
import com.melnetec.superclean.activity.home.ChoosePayActivity
import com.melnetec.superclean.base.BaseBindingFragment
import com.melnetec.superclean.base.CleanDataManager
import com.melnetec.superclean.bean.home.BN_AppInfo
import com.melnetec.superclean.databinding.FragmentBigFileManagerBinding
import com.melnetec.superclean.manager.CacheScanManager
import com.melnetec.superclean.manager.FileIconProvider
import com.melnetec.superclean.manager.MediaFileScanner
import com.melnetec.superclean.utils.AnalyticsHelper
import com.melnetec.superclean.utils.DialogHelper
import com.melnetec.superclean.utils.FileSizeUtils
import com.gyf.immersionbar.ImmersionBar
import com.qb.adsdk.util.Md5Utils
import java.io.File

class BigFileListFragment : BaseBindingFragment<FragmentBigFileManagerBinding>() {

    private var animator: ObjectAnimator? = null

    /**
     * Sum of every listed file's size; it is only added to in loadItems, which runs before the
     * header text is built.
     */
    private var totalSize = 0L

    /**
     * Bytes currently selected, kept in step with the isSelected flags through the adapter's
     * onChange deltas and never below zero.
     */
    private var selectedSize = 0L

    companion object {
        @JvmStatic
        fun newInstance(): BigFileListFragment {
            return BigFileListFragment().apply {
                arguments = Bundle()
            }
        }
    }

    override fun setupViews() {
        initViews()
    }

    private var adapter: SizeSelectAdapter? = null
  

    private fun initViews() {
        AnalyticsHelper.onEvent("big_file_list_page")

        activity?.let {
            ImmersionBar.with(it).statusBarColorInt(ContextCompat.getColor(it, R.color.ColorSerious))
                .navigationBarColorInt(ContextCompat.getColor(it, R.color.white)).fitsSystemWindows(true).init()
        }

        binding.recyclerView.layoutManager = LinearLayoutManager(context)

        val items = loadItems()
        // The callback receives +size on select and -size on deselect; for example, selecting 300
        // and 200 byte files and then dropping the first gives 300 + 200 - 300 = 200. Clamping to
        // 0 keeps the button disabled if the deltas ever overshoot.
        adapter = SizeSelectAdapter { amount ->
            selectedSize += amount
            if (selectedSize < 0) selectedSize = 0L
            updateSummary()
        }
        adapter?.setList(items)
        binding.recyclerView.adapter = adapter

        // Splits the formatted total into number and unit. "B" is tested last because strings with
        // GB, MB or KB also contain "B"; "1.5 GB" hits the first branch and shows "1.5 " with the
        // unit "GB". If no unit matches, neither view is changed.
        val formattedSize = FileSizeUtils.formatSize(activity, totalSize)
        if (formattedSize.contains("GB")) {
            binding.tvTotalSize.setText(formattedSize.replace("GB", ""))
            binding.tvTotalUnit.setText("GB")
        } else if (formattedSize.contains("MB")) {
            binding.tvTotalSize.setText(formattedSize.replace("MB", ""))
            binding.tvTotalUnit.setText("MB")
        } else if (formattedSize.contains("KB")) {
            binding.tvTotalSize.setText(formattedSize.replace("KB", ""))
            binding.tvTotalUnit.setText("KB")
        } else if (formattedSize.contains("B")) {
            binding.tvTotalSize.setText(formattedSize.replace("B", ""))
            binding.tvTotalUnit.setText("B")
        }
        // The first call shows a zero selection with a disabled button before any row is toggled.
        updateSummary()

        binding.tvClean.setOnClickListener {
            AnalyticsHelper.onEvent("big_file_list_click")

            // When isPayEnabled is true, cleaning waits for ChoosePayActivity's result under
            // request code 10110, which onActivityResult handles; otherwise it starts at once with
            // the current selectedSize.
            val consent = FileSizeUtils.isPayEnabled()
            if (consent) {
                val intent = Intent(context, ChoosePayActivity::class.java)
                intent.putExtra("from", 2)
                startActivityForResult(intent, 10110)
            } else {
                ToastUtil.show(context, "清理开始")
                // showCleanFragment is called only when the host passes isInstanceOf; otherwise
                // only the toast appears.
                if (PhoneBigFileManagerActivity.isInstanceOf(activity)) {
                    (activity as PhoneBigFileManagerActivity).showCleanFragment(selectedSize)
                }
            }
        }
        binding.ivBack.setOnClickListener { requireActivity().onBackPressed() }
    }
 
    

    /**
     * Each entry starts unselected, takes its name from the last path component and uses the MD5
     * of its path as packageName. Sorting is descending, so sizes 5, 20 and 10 are listed as 20,
     * 10, 5.
     */
    private fun loadItems(): ArrayList<BN_AppInfo> {
        val list = ArrayList<BN_AppInfo>()
        val scanner = CacheScanManager.getInstance().fileScanner
        for (em in scanner.cacheFiles){
            val info = BN_AppInfo()
            info.path = em.path
            info.appName = File(em.path).getName()
            info.packageName = Md5Utils.encodeByMd5(em.path)
            info.cacheSize = em.size
            info.isSelected = false
            totalSize+=info.cacheSize
            list.add(info)
        }
        // largest files first
        list.sortWith { a, b -> b.cacheSize.compareTo(a.cacheSize) }
        return list
    }

    private fun updateSummary() {
        // Runs after every toggle and replaces both the shared byte count and the path list. The
        // paths are rebuilt from the isSelected flags, not from the deltas, so they match what the
        // rows show.
        CacheScanManager.getInstance().totalSize = selectedSize
        //check isSelected
        val cleanPaths = ArrayList<String>()
        val data = adapter?.data
        if (data != null) {
            for (info in data) {
                if (info.isSelected) {
                    cleanPaths.add(info.path)
                }
            }
        }
        CacheScanManager.getInstance().cleanPaths = cleanPaths
        val selectedText = FileSizeUtils.formatSize(activity, selectedSize)
        // Zero or less disables the button and dims it to 0.8 alpha; any positive selection
        // enables it at full opacity.
        if (selectedSize <= 0) {
            binding.tvClean.alpha = 0.8f
            binding.tvClean.isEnabled = false
        } else {
            binding.tvClean.alpha = 1f
            binding.tvClean.isEnabled = true
        }
       
        binding.tvClean.text = resources.getString(R.string.rublish_hint_6, selectedText)
        binding.tvSelectedSize.text = resources.getString(R.string.rublish_hint_7, selectedText)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a result carrying payStatus "success" goes on. A null intent or any other status
        // does nothing, and the clean fragment then gets the selectedSize current when the dialog
        // callback runs.
        if (requestCode == 10110 && data != null) {
            if (data.getStringExtra("payStatus") == "success") {
                DialogHelper.showVipPaySuccessDialog(requireActivity(), CleanDataManager.getInstance().userEntity) {
                    if (PhoneBigFileManagerActivity.isInstanceOf(activity)) {
                        (activity as PhoneBigFileManagerActivity).showCleanFragment(selectedSize)
                    }
                   
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        animator?.cancel()
    }

 

    override fun createBinding(): FragmentBigFileManagerBinding {
        return FragmentBigFileManagerBinding.inflate(layoutInflater)
    }

    override fun onResume() {
        super.onResume()
 
    }

    /**
     * Binds file rows and reports selection changes through onChange as signed sizes, leaving the
     * totals to the fragment.
     */
    private class SizeSelectAdapter(val onChange: (Long) -> Unit) :
        BaseQuickAdapter<BN_AppInfo, BaseViewHolder>(R.layout.expend_rublish_list_content) {

        private fun loadIcon(img: ImageView, path: String) {
            val viaPath = FileIconProvider.getFileIcon(path)
            if (viaPath == null) {
                ImageLoaderUtil.loadImage(context, path, img)
            } else {
                img.setImageDrawable(viaPath)
            }
        }

        /**
         * Flips the flag, redraws the row and reports the size with the sign of the new state, so
         * repeated toggles cancel out in selectedSize.
         */
        private fun toggleSelection(position: Int, item: BN_AppInfo) {
            item.isSelected = !item.isSelected
            notifyItemChanged(position)
            if (item.isSelected) {
                onChange.invoke(item.cacheSize)
            } else {
                onChange.invoke(-item.cacheSize)
            }
        }

        override fun convert(holder: BaseViewHolder, item: BN_AppInfo) {
            // The position is taken at bind time and captured by the click listener below;
            // toggleSelection uses it to redraw the row.
            val index = getItemPosition(item)
            Log.i("devtag","convert $index ${item.isSelected}")
            loadIcon(holder.getView(R.id.iv_res), item.path)
            holder.setText(R.id.tv_title, item.appName)

            val formattedSize = FileSizeUtils.formatSize(context, item.cacheSize)
            // Removes spaces from the formatted size so the number and unit sit together in the
            // row.
            holder.setText(R.id.tv_size, formattedSize.replace(" ", ""))
            val category = MediaFileScanner.categoryOf(item.path)
            holder.setText(R.id.tv_subtitle, category)

            if (item.isSelected) {
                holder.setImageResource(R.id.iv_select, R.drawable.icon_runlish_selected)
            } else {
                holder.setImageResource(R.id.iv_select, R.drawable.icon_runlish_unselected)
            }

            // Deselecting happens at once, while selecting goes through showDelFileDialog and
            // toggles only from its callback.
            holder.getView<ImageView>(R.id.iv_select).setOnClickListener {
                if (item.isSelected) {
                    toggleSelection(index, item)
                } else {
                    DialogHelper.showDelFileDialog(context, item.path, FileSizeUtils.formatSize(context, item.cacheSize)) {
                        toggleSelection(index, item)
                    }
                }
            }
        }
    }
}
