/*
 * Builds a grouped, expandable list of cleanable items from the scan results held by
 * CacheScanManager, shows live totals while a scan runs, and hands the user's selection back to
 * the manager before switching to the cleaning screen. setupViews first runs initView, then
 * showCleanEntry, which posts a show-button event and builds the list. It then runs
 * startTextAnimation, which during a scan cycles package names and starts a 200 ms total-size
 * tick. A ScanEvent of type 1 rebuilds the list from the final results, stops the tick and posts
 * an ET_Clean refresh that recomputes the selected size. Pressing clean goes through the pay
 * screen or straight to cleanSelected.
 */
package com.melnetec.superclean.activity.clean

import android.animation.ObjectAnimator
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ExpandableListView
import androidx.core.content.ContextCompat
import com.common.android.library_common.application.AppContext
import com.common.android.library_common.fragment.customview.PinnedHeaderExpandableListView
import com.common.android.library_common.logutil.LogUtil
import com.common.android.library_common.util_common.ToastUtil
import com.common.android.library_common.util_ui.KeyDownListener
import com.melnetec.superclean.R
import com.melnetec.superclean.activity.home.ChoosePayActivity
import com.melnetec.superclean.activity.home.adapter.RubbishListAdapter
import com.melnetec.superclean.base.BaseBindingFragment
import com.melnetec.superclean.base.CleanDataManager
import com.melnetec.superclean.bean.eventtypes.ET_Clean
import com.melnetec.superclean.bean.eventtypes.ScanEvent
import com.melnetec.superclean.bean.home.BN_AppInfo
import com.melnetec.superclean.bean.home.BN_RublishTitle
import com.melnetec.superclean.databinding.FragmentPhoneRubbishBinding
import com.melnetec.superclean.manager.CacheScanManager
import com.melnetec.superclean.utils.AnalyticsHelper
import com.melnetec.superclean.utils.AccelerateLogger
import com.melnetec.superclean.utils.Animtors
import com.melnetec.superclean.utils.DialogHelper
import com.melnetec.superclean.utils.FileSizeUtils
import com.melnetec.superclean.utils.StatisticsUtils
import com.gyf.immersionbar.ImmersionBar
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.File

class PhoneRubbishFragment : BaseBindingFragment<FragmentPhoneRubbishBinding>(), PinnedHeaderExpandableListView.OnHeaderUpdateListener, ExpandableListView.OnGroupClickListener, View.OnClickListener, KeyDownListener {

    /**
     * Inflated in initView and added to the list as a header row; the fragment does nothing else
     * with it.
     */
    private var headerView: View? = null
    private var cleanResultView: View? = null
    /**
     * Assigned in initView; refreshList and the ET_Clean handler read it, so initView has to run
     * before either of them (setupViews keeps that order).
     */
    private lateinit var adapter: RubbishListAdapter
    /**
     * Sum of cacheSize over every selected child, recomputed on each TASKID_REFRESH_SELECT_SIZE
     * event. It gates the clean button and is passed to the manager and the cleaning screen.
     */
    private var selectedSize: Long = 0
    private var selectedApps: MutableList<BN_AppInfo>? = null
    private var unselectedApps: MutableList<BN_AppInfo>? = null

    /**
     * titles and groups are parallel: index i of each describes the same group. Every add* builder
     * appends exactly one entry to both, and cleanSelected relies on this pairing.
     */
    private val titles: MutableList<BN_RublishTitle> = ArrayList()
    private val groups: MutableList<List<BN_AppInfo>> = ArrayList()
    var appList: List<BN_AppInfo> = ArrayList()
    var rubbishList: List<BN_AppInfo> = ArrayList()

    /**
     * One-time view setup: system bars, list, adapter, listeners and analytics events. The clean
     * button starts hidden here and is shown later by the TASKID_SHOW_CLEAN_BTN event.
     */
    private fun initView() {

        val activity = activity
        if (activity != null) {
            ImmersionBar
                .with(activity)
                .navigationBarColorInt(ContextCompat.getColor(activity, R.color.white))
                .statusBarColor(R.color.ColorSerious)
                .fitsSystemWindows(true)
                .init()
        }
        val expandableListView = binding.expandableListView
        // Removes the default expand arrow from group rows.
        expandableListView.setGroupIndicator(null)

        // 添加自定义HeaderView
        headerView = LayoutInflater.from(context).inflate(R.layout.item_ad_inside_layout, null)
        binding.expandableListView.addHeaderView(headerView)

        // 初始化列表
        adapter = RubbishListAdapter(getActivity(), titles, groups)
        binding.expandableListView.setAdapter(adapter)
        binding.expandableListView.setOnHeaderUpdateListener(this)
        binding.expandableListView.setOnGroupClickListener(this, true)

        binding.tvCleanResult.visibility = View.GONE
        Animtors.startScale(getLifecycle(), binding.tvCleanResult)

        StatisticsUtils.onEvent(StatisticsUtils.RUBBISH_PAGE_SHOW)

        AccelerateLogger.onEvent("one_clean_rubbish")

        AnalyticsHelper.onEvent("one_clean_list_page")

        binding.llBack.setOnClickListener(this)
        binding.tvCleanResult.setOnClickListener(this)
    }

    // 扫描期间每200ms刷新一次总大小
    private val handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            removeCallbacksAndMessages(null)
            sendEmptyMessageDelayed(256, 200)
            updateTotalText()
        }
    }

    /**
     * The event makes the clean button visible; the list is then built from whatever the scanner
     * holds at this moment, which may be partial if a scan is still running.
     */
    private fun showCleanEntry() {
        EventBus.getDefault().post(ET_Clean(ET_Clean.TASKID_SHOW_CLEAN_BTN))
        refreshList()
    }

    /**
     * While a scan runs, the package-name label cycles through installed apps and the total-size
     * tick starts. Otherwise the label is hidden and a refresh is posted so the bottom totals come
     * straight from the list.
     */
    private fun startTextAnimation() {
        val manager = CacheScanManager.getInstance()
        if (manager.isScanning()) {
            val installedApps = manager.installedApps
            val appNames = ArrayList<String?>()
            for (app in installedApps) {
                appNames.add(app.packageName)
            }
            if (appNames.isNotEmpty()) {
                // The animated value is used directly as an index into appNames, so the range
                // stops at size - 1.
                val animator = ObjectAnimator.ofInt(0, appNames.size - 1)
                // The duration gives 100 ms per name. For example, 30 apps make a 3000 ms cycle
                // that then repeats without end.
                animator.setDuration(100L * appNames.size.toLong())
                animator.setRepeatCount(ObjectAnimator.INFINITE)
                animator.setInterpolator(AccelerateDecelerateInterpolator())
                animator.addUpdateListener { animation ->
                    val currentPosition = animation.getAnimatedValue() as Int
                    binding.layoutScanHeader.tvScanningPackage.setText(appNames[currentPosition])
                }
                Animtors.start(getLifecycle(), animator)
                handler.sendEmptyMessage(256)
            } else {
                binding.layoutScanHeader.tvScanningPackage.visibility = View.GONE
                EventBus.getDefault().post(ET_Clean(ET_Clean.TASKID_REFRESH_SELECT_SIZE))
            }
        } else {
            binding.layoutScanHeader.tvScanningPackage.visibility = View.GONE
            EventBus.getDefault().post(ET_Clean(ET_Clean.TASKID_REFRESH_SELECT_SIZE))
        }
    }

    /**
     * Turns each residual file into a preselected row named after the last path segment, so
     * /sdcard/a/b.log becomes "b.log". The row uses the default icon, and the group total is the
     * sum of the file sizes.
     */
    private fun addAdRubbish() {
        val subList = ArrayList<BN_AppInfo>()
        var total: Long = 0
        val manager = CacheScanManager.getInstance()
        val scanner = manager.fileScanner
        for (file in scanner.residualFiles) {
            val info =
                BN_AppInfo()
            info.icon = resources.getDrawable(R.drawable.ic_app_default)
            info.setAppName(File(file.path).name)
            info.cacheSize = file.size
            info.setSelected(true)
            info.setPath(file.path)
            total += file.size
            subList.add(info)
        }
        val title =
            BN_RublishTitle()
        title.setTitle("广告垃圾")
        title.setSelect(true)
        title.setTotalSize(total)
        // Whether or not any files were found, exactly one group is added to match the title,
        // which keeps titles and groups aligned.
        if (subList.isEmpty()) {
            groups.add(emptyList<BN_AppInfo>())
        } else {
            groups.add(subList)
        }
        titles.add(title)
    }

    /**
     * Temporary files become preselected rows. When readApkInfo returns null, a generic row with
     * the file name and default icon takes its place, so every file is listed and counted in the
     * total.
     */
    private fun addUselessApks() {
        val subList = ArrayList<BN_AppInfo>()
        var total: Long = 0
        val manager = CacheScanManager.getInstance()
        val scanner = manager.fileScanner
        for (file in scanner.temporaryFiles) {
            val apkInfo = manager.readApkInfo(file.path)
            if (apkInfo != null) {
                apkInfo.setPath(file.path)
                apkInfo.cacheSize = file.size
                total += file.size
                apkInfo.setSelected(true)
                subList.add(apkInfo)
            } else {
                val info =
                    BN_AppInfo()
                info.icon = resources.getDrawable(R.drawable.ic_app_default)
                info.setAppName(File(file.path).name)
                info.cacheSize = file.size
                info.setSelected(true)
                info.setPath(file.path)
                total += file.size
                subList.add(info)
            }
        }
        val title =
            BN_RublishTitle()
        title.setTitle("无用安装包")
        title.setSelect(true)
        title.setTotalSize(total)
        if (subList.isEmpty()) {
            groups.add(emptyList<BN_AppInfo>())
        } else {
            groups.add(subList)
        }
        titles.add(title)
    }

    /**
     * Cache files are listed but neither the rows nor the title are preselected. They count toward
     * selectedSize only after the user selects them. No icon is set on these rows.
     */
    private fun addLargeFiles() {
        val subList = ArrayList<BN_AppInfo>()
        var total: Long = 0
        val manager = CacheScanManager.getInstance()
        val scanner = manager.fileScanner
        for (file in scanner.cacheFiles) {
            val info =
                BN_AppInfo()
            info.setPath(file.path)
            info.setAppName(File(file.path).name)
            info.cacheSize = file.size
            info.setSelected(false)
            total += file.size
            subList.add(info)
        }
        val title =
            BN_RublishTitle()
        title.setTitle("大文件（>5M）")
        title.setSelect(false)
        title.setTotalSize(total)
        if (subList.isEmpty()) {
            groups.add(emptyList<BN_AppInfo>())
        } else {
            groups.add(subList)
        }
        titles.add(title)
    }

    /**
     * Adds one preselected row per installed app, carrying name, package and icon but no path or
     * size, so the title total is fixed at 0. cleanSelected sends the selected package names to
     * the manager as keepPaths, not as paths.
     */
    private fun addMemoryBoost() {
        val subList = ArrayList<BN_AppInfo>()
        val manager = CacheScanManager.getInstance()
        val apps = manager.installedApps
        for (app in apps) {
            val appInfo =
                BN_AppInfo()
            appInfo.setAppName(app.appName)
            appInfo.setPackageName(app.packageName)
            appInfo.setIcon(app.getIcon())
            appInfo.setSelected(true)
            subList.add(appInfo)
        }
        val title =
            BN_RublishTitle()
        title.setTitle("内存加速")
        title.setTotalSize(0)
        title.setSelect(true)
        titles.add(title)
        groups.add(subList)
    }

    /**
     * Log files are grouped by owning app. findCategory maps a path to a key, findAppInfo resolves
     * that key, and anything unresolved falls under "卸载残余". The rows store no path, so
     * cleanSelected repeats this same lookup to get the files back.
     */
    private fun addOnlineCache() {
        val subList = ArrayList<BN_AppInfo>()
        var total: Long = 0
        val scanner = CacheScanManager.getInstance().fileScanner
        val manager = CacheScanManager.getInstance()
        for (file in scanner.logFiles) {
            val appName = manager.findCategory(file.path)
            val appInfo = if (appName != null) {
                manager.findAppInfo(appName)
            } else {
                LogUtil.error("packNoSystemCaches failure 没找到映射包名")
                null
            }

            var name = appInfo?.getAppName()
            if (name == null) name = "卸载残余"

            // Merges files of the same app name into one row. For example, two files of 1 MB and 2
            // MB for one app give a single 3 MB row, and the group total also grows by 3 MB.
            val existing = subList.find { it.getAppName() == name }
            if (existing != null) {
                existing.cacheSize += file.size
                total += file.size
            } else {
                val item =
                    BN_AppInfo()
                item.setAppName(name)
                // The package name stays null when the path had no mapped key.
                item.setPackageName(appName)
                item.setIcon(appInfo?.getIcon() ?: resources.getDrawable(R.drawable.ic_app_default))
                item.cacheSize = file.size
                total += file.size
                item.setSelected(true)
                subList.add(item)
            }
        }
        val title =
            BN_RublishTitle()
        title.setTitle("联网产生的缓存")
        title.setSelect(true)
        title.setTotalSize(total)
        if (subList.isEmpty()) {
            groups.add(emptyList<BN_AppInfo>())
        } else {
            groups.add(subList)
        }
        titles.add(title)
    }

    /**
     * Each apk file is matched to an app by its parent folder name. The row takes that app's name,
     * package and icon plus the file's own path and size.
     */
    private fun addSystemCache() {
        val subList = ArrayList<BN_AppInfo>()
        var total: Long = 0
        val scanner = CacheScanManager.getInstance().fileScanner

        for (file in scanner.apkFiles) {
            val array = file.path.split("/")
            // Takes the second-to-last path segment, so "/data/x/com.foo/cache.db" gives
            // "com.foo". The path needs at least one "/" for this index to exist.
            val folder = array[array.size - 2]
            val appInfo = CacheScanManager.getInstance().findAppInfo(folder)
            // Files whose folder matches no app are dropped and left out of the group total.
            if (appInfo != null) {
                val item =
                    BN_AppInfo()
                item.setAppName(appInfo.getAppName())
                item.setPackageName(appInfo.getPackageName())
                item.setIcon(appInfo.getIcon())
                item.cacheSize = file.size
                total += file.size
                item.setSelected(true)
                item.setPath(file.path)
                subList.add(item)
            }
        }

        val title =
            BN_RublishTitle()
        title.setTitle("系统缓存")
        title.setSelect(true)
        title.setTotalSize(total)
        if (subList.isEmpty()) {
            groups.add(emptyList<BN_AppInfo>())
        } else {
            groups.add(subList)
        }
        titles.add(title)
    }

    /**
     * Rebuilds every group from scratch in a fixed order, and that order sets each group's index.
     * cleanSelected picks groups by title, not by index, so reordering these calls only changes
     * the display.
     */
    private fun refreshList() {
        titles.clear()
        groups.clear()

        addSystemCache()
        addOnlineCache()
        addUselessApks()
        addLargeFiles()
        addAdRubbish()
        addMemoryBoost()

        adapter.groupData = titles
        adapter.childData = groups

        // Every group is expanded after each rebuild, so all rows show without tapping headers.
        for (i in 0..<adapter.groupCount) {
            binding.expandableListView.expandGroup(i)
        }
        adapter.notifyDataSetChanged()
    }

    /**
     * Shows the scanner's running total while scanning. The formatted size is split into a number
     * label and a unit label.
     */
    private fun updateTotalText() {
        val manager = CacheScanManager.getInstance()
        val scanner = manager.fileScanner
        val size = scanner.totalSize

        val sizeString = FileSizeUtils.formatSize(getActivity(), size)

        binding.tvCleanResult.text = "正在扫描"
        binding.layoutScanHeader.tvScanHint.text = "正在扫描"

        // GB, MB and KB are checked before B because each of them also contains "B". If formatSize
        // returned 12.5MB, the labels would read "12.5" and "MB".
        if (sizeString.contains("GB")) {
            binding.layoutScanHeader.tvTotalSize.text = sizeString.replace("GB", "")
            binding.layoutScanHeader.tvSizeUnit.text = "GB"
        } else if (sizeString.contains("MB")) {
            binding.layoutScanHeader.tvTotalSize.text = sizeString.replace("MB", "")
            binding.layoutScanHeader.tvSizeUnit.text = "MB"
        } else if (sizeString.contains("KB")) {
            binding.layoutScanHeader.tvTotalSize.text = sizeString.replace("KB", "")
            binding.layoutScanHeader.tvSizeUnit.text = "KB"
        } else if (sizeString.contains("B")) {
            binding.layoutScanHeader.tvTotalSize.text = sizeString.replace("B", "")
            binding.layoutScanHeader.tvSizeUnit.text = "B"
        }
    }

    override fun onBoundsChanged(l: Int, t: Int, r: Int, b: Int) {
    }

    /**
     * Returning null means no pinned header view is supplied to the list.
     */
    override fun getHeaderView(): ViewGroup? {
        return null
    }

    override fun updateHeader(headerView: ViewGroup?, firstVisibleGroupPos: Int) {
    }

    /**
     * Returning false leaves the click unhandled, so the list applies its default expand and
     * collapse.
     */
    override fun onGroupClick(parent: ExpandableListView, v: View, groupPosition: Int, id: Long): Boolean {
        return false
    }

    /**
     * The order matters: the adapter has to exist before showCleanEntry builds the list, and the
     * list has to exist before any refresh event reads adapter.childData.
     */
    override fun setupViews() {
        initView()
        showCleanEntry()
        startTextAnimation()
    }

    /**
     * Collects the selection into three sets. Packages come from the "内存加速" group and app names
     * from the "联网产生的缓存" group; paths come from every other group, skipping empty ones. The app
     * names are then turned back into the log-file paths they cover.
     */
    fun cleanSelected() {
        val packageNames = ArrayList<String>()
        var paths = ArrayList<String>()
        val fileNames = ArrayList<String?>()

        for (i in groups.indices) {
            // Uses the same index into titles, which is valid only while titles and groups stay
            // parallel.
            val group = titles.get(i)
            when (group.getTitle()) {
                "内存加速" -> {
                    val apps = groups.get(i)
                    for (app in apps) {
                        if (app.isSelected) {
                            packageNames.add(app.packageName)
                        }
                    }
                }
                "联网产生的缓存" -> {
                    val apps = groups.get(i)
                    for (app in apps) {
                        if (app.isSelected) {
                            fileNames.add(app.getAppName())
                        }
                    }
                }
                else -> {
                    val fileList = groups.get(i)
                    for (file in fileList) {
                        if (file.isSelected) {
                            if (!TextUtils.isEmpty(file.getPath()))
                                paths.add(file.getPath())
                        }
                    }
                }
            }
        }
        val scanner = CacheScanManager.getInstance().fileScanner
        // Repeats the lookup from addOnlineCache, so a log file joins the clean list exactly when
        // its derived name (or "卸载残余") was selected. Selecting that name therefore removes all of
        // its files.
        for (file in scanner.logFiles) {
            val manager = CacheScanManager.getInstance()
            val appName = manager.findCategory(file.path)
            var appInfo: BN_AppInfo? = null
            if (appName != null) {
                appInfo = manager.findAppInfo(appName)
            }
            var name: String? = null
            if (appInfo != null) {
                name = appInfo.getAppName()
            }
            if (name == null) name = "卸载残余"
            if (fileNames.contains(name)) {
                paths.add(file.path)
            }
        }
        val manager = CacheScanManager.getInstance()
        // The manager receives the file paths to delete, the selected package names and the
        // selected byte count. The activity switches to the cleaning screen only when it is a
        // PhoneCleanActivity.
        manager.cleanPaths = paths
        manager.keepPaths = packageNames
        manager.totalSize = this.selectedSize
        if (PhoneCleanActivity.isPhoneCleanActivity(getActivity())) {
            (getActivity() as PhoneCleanActivity).showCleaningFragment(this.selectedSize)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 10110 is the request code that onClick uses to open ChoosePayActivity. A missing result
        // Intent or any payStatus other than "success" ends here without cleaning.
        if (requestCode == 10110) {
            if (data == null) return
            val payStatus = data.getStringExtra("payStatus")
            if ("success" == payStatus) {
                CacheScanManager.getInstance().resetScanTime()
                // After a successful payment, the scan time is reset and cleaning starts only from
                // the dialog's callback.
                DialogHelper.showVipPaySuccessDialog(
                    requireActivity(),
                    CleanDataManager.getInstance().userEntity
                ) {
                    cleanSelected()
                }
            }
        }
    }

    override fun createBinding(): FragmentPhoneRubbishBinding {
        return FragmentPhoneRubbishBinding.inflate(layoutInflater)
    }

    /**
     * The back row simply goes back. The clean button first logs its analytics events and then
     * needs a non-zero selection.
     */
    override fun onClick(v: View) {
        if (getActivity() == null) return
        val id = v.id
        if (id == R.id.ll_back) {
            StatisticsUtils.onEvent("one_click_clear_detail_page_click_back")
            requireActivity().onBackPressed()
        } else if (id == R.id.tv_clean_result) {
            StatisticsUtils.onEvent("one_click_clear_detail_page_click_clean")
            StatisticsUtils.onEvent(StatisticsUtils.RUBBISH_CLEAN_CLICK)

            AccelerateLogger.onEvent("one_clean_rubbish_click")

            AnalyticsHelper.onEvent("one_clean_list_click")

            if (selectedSize > 0) {
                // When payment is enabled, cleaning waits for the pay screen's result in
                // onActivityResult; otherwise it starts right away.
                if (FileSizeUtils.isPayEnabled()) {
                    val i = Intent(getContext(), ChoosePayActivity::class.java)
                    i.putExtra("from", 2)
                    startActivityForResult(i, 10110)
                } else {
                    LogUtil.info("SelectedCacheList size $selectedApps")
                    cleanSelected()
                }
            } else {
                ToastUtil.show(AppContext.getContext(), "请选择要清理的文件")
            }
        }
    }

    /**
     * Stops the tick loop so that no pending message updates the binding after the fragment is
     * gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * TASKID_REFRESH_SELECT_SIZE recomputes both sums from the adapter's current children. The
     * total counts every row and the selected size counts only the checked ones. It then writes
     * the selected size to the manager and shows both sums on screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: ET_Clean) {
        val taskId = event.taskId
        if (taskId == ET_Clean.TASKID_REFRESH_SELECT_SIZE) {
            // 刷新底部数据
            var total: Long = 0
            selectedSize = 0
            selectedApps = ArrayList<BN_AppInfo>()
            unselectedApps = ArrayList<BN_AppInfo>()

            // Reads adapter.childData rather than groups, so the sums reflect whatever lists the
            // adapter holds. Rows without a size still add their cacheSize value.
            val size = adapter.childData.size
            for (i in 0..<size) {
                val subList = adapter.childData.get(i)
                for (j in subList.indices) {
                    val info = subList.get(j)
                    if (info.isSelected) {
                        selectedApps?.add(info)
                        selectedSize += info.cacheSize
                    }
                    total += info.cacheSize
                }
            }
            val selectedStr: String?  = FileSizeUtils.formatSize(getActivity(), selectedSize)
            val totalStr = FileSizeUtils.formatSize(getActivity(), total)
            CacheScanManager.getInstance().totalSize = selectedSize

            binding.tvCleanResult.text = getResources().getString(R.string.rublish_hint_6, selectedStr)

            binding.layoutScanHeader.tvScanHint.text = getResources().getString(R.string.rublish_hint_7, selectedStr)

            // Splits the full total into number and unit in the same way as updateTotalText, again
            // testing B last because the other units contain it.
            if (totalStr.contains("GB")) {
                binding.layoutScanHeader.tvTotalSize.text =
                    totalStr.replace("GB", "")
                binding.layoutScanHeader.tvSizeUnit.text = "GB"
            } else if (totalStr.contains("MB")) {
                binding.layoutScanHeader.tvTotalSize.text =
                    totalStr.replace("MB", "")
                binding.layoutScanHeader.tvSizeUnit.text = "MB"
            } else if (totalStr.contains("KB")) {
                binding.layoutScanHeader.tvTotalSize.text =
                    totalStr.replace("KB", "")
                binding.layoutScanHeader.tvSizeUnit.text = "KB"
            } else if (totalStr.contains("B")) {
                binding.layoutScanHeader.tvTotalSize.text =
                    totalStr.replace("B", "")
                binding.layoutScanHeader.tvSizeUnit.text = "B"
            }
        } else if (taskId == ET_Clean.TASKID_SHOW_CLEAN_BTN) {
            // Only the visibility changes here; the button's text is set by the refresh branch.
            binding.tvCleanResult.visibility = View.VISIBLE
        }
    }

    /**
     * A ScanEvent of type 1 switches the screen from scanning display to the final list. The list
     * is rebuilt, the package label is hidden and the tick is stopped before the refresh event
     * recomputes the totals. Other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventPaySuccess(scanEvent: ScanEvent) {
        val type = scanEvent.type
        if (1 == type) {
            refreshList()
            binding.layoutScanHeader.tvScanningPackage.visibility = View.GONE
            handler.removeCallbacksAndMessages(null)
            EventBus.getDefault().post(ET_Clean(ET_Clean.TASKID_REFRESH_SELECT_SIZE))
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent) {
    }

    companion object {
        @JvmStatic
        fun newInstance(): PhoneRubbishFragment {
            val args = Bundle()
            val fragment = PhoneRubbishFragment()
            fragment.setArguments(args)
            return fragment
        }
    }
}
