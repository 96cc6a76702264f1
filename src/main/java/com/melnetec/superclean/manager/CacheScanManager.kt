/*
 * Drives junk scanning. startScan rejects a call while a scan is running or within 120 seconds of
 * the last one, then starts a thread that loads installed apps, checks storage permissions, and
 * runs a full media traversal followed by a directed scan. Both scans fill the one shared
 * JunkSizeStats. Progress goes out as ScanEvent codes on the default EventBus: 3 and 4 around
 * init's app load, 2 when a permitted scan begins and 1 when a scan ends. appContext is lateinit,
 * so init or startScan must run before readApkInfo or queryInstalledApps. The class also keeps a
 * package lookup, a path-to-category map read from a bundled mapping, and keep and clean path
 * lists.
 */
package com.melnetec.superclean.manager

import android.Manifest
import android.app.ActivityManager
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.os.Environment
import android.util.Log
import com.common.android.library_common.logutil.LogUtil
import com.melnetec.superclean.bean.eventtypes.ScanEvent
import com.melnetec.superclean.bean.home.BN_AppInfo
import com.melnetec.superclean.utils.FileSizeUtils
import java.io.File
import java.lang.reflect.Constructor
import java.lang.reflect.Method
import java.text.DecimalFormat
import org.greenrobot.eventbus.EventBus
import org.json.JSONArray
import org.json.JSONObject
import pub.devrel.easypermissions.EasyPermissions

class CacheScanManager {
    companion object {
        const val NETWORK_CACHE = "联网产生的缓存"
        const val LARGE_FILES = "大文件（>5M）"
        const val MEMORY_BOOST = "内存加速"
        const val AD_JUNK = "广告垃圾"

        private val instance = SingletonHolder.getInstance()
        fun getInstance() = instance
    }

    private object SingletonHolder {
        private val instance = CacheScanManager()
        fun getInstance() = instance
    }

    /**
     * Both startScan and initInBackground set this to 1, so an init that is still loading apps
     * also makes startScan return early.
     */
    private var scanState = 0 // 0-空闲,1-扫描中
    /**
     * Set only when a permitted scan begins. The starting value 0 makes the cooldown check in
     * startScan pass on the first call.
     */
    private var lastScanTime = 0L
    var totalSize = 0L
    val installedApps = ArrayList<BN_AppInfo>()
    /**
     * Filled together with installedApps in loadInstalledApps and used by findAppInfo and
     * readApkInfo to look apps up by package name.
     */
    private val appInfoByPackage = HashMap<String, BN_AppInfo>()
    var cleanPaths = ArrayList<String>()
    var keepPaths = ArrayList<String>()
    val fileScanner = JunkSizeStats()

    /**
     * Relative paths from the mapping file, read once and passed to CacheScanner as caches;
     * pathToCategory maps each one back to its JSON key for findCategory.
     */
    private val mappedPaths = ArrayList<String>()
    private val excludedDirs = ArrayList<String>()
    private val pathToCategory =
        HashMap<String, String>()

    private lateinit var appContext: Context

    // 在后台线程中执行扫描
    private fun scanOnThread(context: Context) {
        // Loads apps here if init has not finished or found none, so the directed scan has package
        // names to build cache directories from.
        if (installedApps.isEmpty()) {
            loadInstalledApps()
        }
        val isGranted = EasyPermissions.hasPermissions(
            context,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
        // Without permission the stats are left as they were and lastScanTime does not change, so
        // the next startScan is not held back by the cooldown.
        if (isGranted) {
            EventBus.getDefault().post(ScanEvent(2))
            lastScanTime = System.currentTimeMillis()
            loadPathMappings()
            // Stats are reset before either pass because the traversal and the directed scan both
            // add to the same object.
            fileScanner.reset()
            traverseFileTrees()
            runDirectedScan()
        }
        // scanState goes back to 0 before event 1 is posted, so a listener that calls isScanning
        // on that event gets false.
        scanState = 0
        EventBus.getDefault().post(ScanEvent(1))
    }

    private fun initInBackground() {
        scanState = 1
        EventBus.getDefault().post(ScanEvent(3))
        loadInstalledApps()
        EventBus.getDefault().post(ScanEvent(4))
        scanState = 0
    }

    private fun loadAppInfoFromApk(
        context: Context,
        apkPath: String,
        info: ApplicationInfo
    ): BN_AppInfo? {
        // Builds a Resources over the APK file through reflection, so the icon and label resource
        // ids in the archive's ApplicationInfo can be resolved without installing it. Any failure
        // along the way returns null.
        return try {
            // 通过反射生成AssetManager对象并添加外部APK路径
            val assetManagerClass: Class<*> = Class.forName("android.content.res.AssetManager")
            val assetManager: Any = assetManagerClass.newInstance()
            val addAssetPathMethod: Method = assetManagerClass.getDeclaredMethod(
                "addAssetPath",
                *arrayOf<Class<*>>(String::class.java)
            )
            addAssetPathMethod.invoke(assetManager, apkPath)
            // 通过AssetManager对象反射生成Resources对象
            val oriResources: Resources = context.getResources()
            val constructor: Constructor<*> = Resources::class.java.getConstructor(
                *arrayOf<Class<*>>(
                    assetManager.javaClass,
                    oriResources.getDisplayMetrics().javaClass, oriResources.getConfiguration()
                        .javaClass
                )
            )

            val staticResources: Resources = constructor.newInstance(
                assetManager,
                oriResources.getDisplayMetrics(), oriResources.getConfiguration()
            ) as Resources

            val app = BN_AppInfo()
            app.setPackageName(info.packageName)
            if (info.icon != 0) {
                val icon: Drawable = staticResources.getDrawable(info.icon)
                app.setIcon(icon)
            }
            if (info.labelRes != 0) {
                val label = staticResources.getText(info.labelRes).toString()
                app.setAppName(label)
            } else {
                // 解析app的安装包路径为app name
                val apkFile: File = File(apkPath)
                val apkFileName: String = apkFile.getName()
                val regex = "."
                val index: Int = apkFileName.lastIndexOf(regex)
                val appName: String = apkFileName.substring(0, index)
                app.setAppName(appName)
            }
            app
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    // 读取扫描映射表并生成map
    private fun loadPathMappings() {
        // The JSON maps each category key to an array of relative paths. For example,
        // {"K":["/a","/b"]} adds /a and /b to mappedPaths and maps both to K. It is read only
        // while mappedPaths is empty.
        if (mappedPaths.isEmpty()) {
            val mappingStr: String = FileSizeUtils.readFileContent("mapping.bat", appContext)
            // 增加异常捕获
            val mappingJson = JSONObject(mappingStr)
            // An entry that throws, such as a key whose value is not an array, ends the loop and
            // keeps the paths already added.
            runCatching {
                val it = mappingJson.keys()
                while (it.hasNext()) {
                    val key: String = it.next()
                    val arr: JSONArray = mappingJson.optJSONArray(key)
                    val len = arr.length()
                    for (i in 0 until len) {
                        val path: String = arr.getString(i)
                        mappedPaths.add(path)
                        pathToCategory[path] = key
                    }
                }
            }
        }
        // These relative directories go to CacheScanner through setAdCaches in runDirectedScan.
        if (excludedDirs.isEmpty()) {
            excludedDirs.add("/miad")
            excludedDirs.add("/baidu/tempdata")
            excludedDirs.add("/Android/obj/.um")
            excludedDirs.add("/.UTSystemConfig")
            excludedDirs.add("/tencent/tbs")
        }
    }

    // 全盘扫描文件并输出统计日志
    private fun traverseFileTrees() {
        val startTime = System.currentTimeMillis()
        val scanner = MediaFileScanner()
        scanner.scan(fileScanner)

        // Only the temporaryFiles and cacheFiles groups are logged here, and empty groups are
        // skipped. Elapsed time is counted from the start of the traversal.
        if (fileScanner.temporaryFiles.size > 0) {
            val allCount = fileScanner.temporaryFiles.size
            val fileSize = formatSize(fileScanner.sumSizes(fileScanner.temporaryFiles))
            LogUtil.info(
                "全盘扫描-apk，共" + allCount + "文件 共" + fileSize
                        + "，耗时：" + (System.currentTimeMillis() - startTime)
            )
        }
        if (fileScanner.cacheFiles.size > 0) {
            val allCount = fileScanner.cacheFiles.size
            val fileSize = formatSize(fileScanner.sumSizes(fileScanner.cacheFiles))
            LogUtil.info(
                "全盘扫描-大文件，共" + allCount + "文件 共" + fileSize
                        + "，耗时：" + (System.currentTimeMillis() - startTime)
            )
        }
    }

    private fun runDirectedScan() {
        LogUtil.info("开始定向扫描")
        val startTime = System.currentTimeMillis()
        val userDataDirs =
            ArrayList<String>()
        // Relative cache directory for each installed app, e.g. package com.x gives
        // /Android/data/com.x/cache.
        for (info in installedApps) {
            // 格式，eg: /Android/data/packagename/cache
            userDataDirs.add(
                "/Android/data/" + info.getPackageName()
                    .toString() + "/cache"
            )
        }

        // Three path groups go to CacheScanner together with the shared stats. The logs below then
        // read apkFiles, logFiles and residualFiles from that same object.
        CacheScanner()
            .setSystemCaches(userDataDirs)
            .setCaches(mappedPaths)
            .setAdCaches(excludedDirs)
            .startScan(fileScanner)

        if (fileScanner.apkFiles.size > 0) {
            val allCount: Int = fileScanner.apkFiles.size
            val fileSize = formatSize(fileScanner.sumSizes(fileScanner.apkFiles))
            LogUtil.info(
                "定向扫描-系统缓存，共" + allCount + "款App，共" + fileSize + "，耗时：" + (System.currentTimeMillis() - startTime)
            )
        }
        if (fileScanner.logFiles.size > 0) {
            val allCount = fileScanner.logFiles.size
            val fileSize = formatSize(fileScanner.sumSizes(fileScanner.logFiles))
            LogUtil.info(
                "定向扫描-联网缓存，共" + allCount + "，共" + fileSize + "，耗时：" + (System.currentTimeMillis() - startTime)
            )
        }
        if (fileScanner.residualFiles.size > 0) {
            val allCount: Int = fileScanner.residualFiles.size
            val fileSize = formatSize(fileScanner.sumSizes(fileScanner.residualFiles))
            LogUtil.info(
                "定向扫描-广告缓存，共" + allCount + "，共" + fileSize + "，耗时：" + (System.currentTimeMillis() - startTime)
            )
        }
    }

    private fun loadInstalledApps() {
        val list: List<BN_AppInfo> = listInstalledApps()
        // Both collections are cleared and rebuilt from one fresh query, so uninstalled apps drop
        // out of both and the list and map stay in step.
        installedApps.clear()
        appInfoByPackage.clear()
        for (info in list) {
            installedApps.add(info)
            appInfoByPackage[info.getPackageName()] = info
        }
    }

    // 获取当前手机已安装app，排除系统应用
    private fun listInstalledApps(): List<BN_AppInfo> {
        LogUtil.info("开始扫描应用安装列表")
        val startTime = System.currentTimeMillis()
        val appList = ArrayList<BN_AppInfo>()
        val pm: PackageManager = appContext.getPackageManager()
        val packages: List<PackageInfo> =
            appContext.getPackageManager().getInstalledPackages(0)
        // No packages returns an empty list, without the timing log.
        if (packages.isEmpty()) {
            return appList
        }
        for (packageInfo in packages) {
            val flags: Int = packageInfo.applicationInfo.flags
            // 应用列表过滤掉系统应用和指定包名的应用
            if ((flags and ApplicationInfo.FLAG_SYSTEM) > 0
                || packageInfo.packageName == "com.shuke.a.ttqljs"
            ) {
                continue
            }
            val app = BN_AppInfo()
            app.setPackageName(packageInfo.packageName)
            app.setAppName(packageInfo.applicationInfo.loadLabel(pm).toString())
            app.setIcon(packageInfo.applicationInfo.loadIcon(pm))
            // Every app that gets through the filter starts out selected.
            app.setSelected(true)
            appList.add(app)
        }
        LogUtil.info("结束扫描应用安装列表，共" + appList.size + "款App，耗时：" + (System.currentTimeMillis() - startTime))
        return appList
    }

    fun init(context: Context) {
        appContext = context
        // Runs on the shared executor, so a startScan that comes before it finishes loads the apps
        // itself in scanOnThread.
        ExecutorHolder.executor().submit(Runnable { initInBackground() })
    }

    /**
     * Uses 1024-based thresholds and two decimals, with separators from the default locale. For
     * example, 500 gives "500.00B", 1536 gives "1.50KB" and 5242880 gives "5.00MB".
     */
    fun formatSize(fileSize: Long): String {
        val FILE_SIZE_SCALE_UNIT = 1024
        var size = fileSize.toFloat()
        var unit = "B"
        if (fileSize < FILE_SIZE_SCALE_UNIT) {
        } else if (fileSize < FILE_SIZE_SCALE_UNIT * FILE_SIZE_SCALE_UNIT) {
            size = 1.0f * fileSize / FILE_SIZE_SCALE_UNIT
            unit = "KB"
        } else if (fileSize < FILE_SIZE_SCALE_UNIT * FILE_SIZE_SCALE_UNIT * FILE_SIZE_SCALE_UNIT) {
            size = 1.0f * fileSize / (FILE_SIZE_SCALE_UNIT * FILE_SIZE_SCALE_UNIT)
            unit = "MB"
        } else {
            size = 1.0f * fileSize / (FILE_SIZE_SCALE_UNIT * FILE_SIZE_SCALE_UNIT * FILE_SIZE_SCALE_UNIT)
            unit = "GB"
        }
        return DecimalFormat("0.00").format(size.toDouble()) + unit
    }

    /**
     * Returns null if the archive cannot be parsed or has no ApplicationInfo.
     */
    fun readApkInfo(filePath: String): BN_AppInfo? {
        val pm: PackageManager = appContext.getPackageManager()
        val packageInfo: PackageInfo =
            pm.getPackageArchiveInfo(filePath, PackageManager.GET_ACTIVITIES)
                ?: return null
        var appInfo: ApplicationInfo? = packageInfo.applicationInfo
        if (appInfo != null) {
            // If the APK's package is installed, the name, icon and package are copied from the
            // cached entry. Otherwise they are loaded from the archive itself.
            val pkgInfo = appInfoByPackage[appInfo.packageName]
            return if (pkgInfo != null) {
                val app = BN_AppInfo()
                app.setAppName(pkgInfo.getAppName())
                app.setIcon(pkgInfo.getIcon())
                app.setPackageName(pkgInfo.getPackageName())
                app
            } else {
                loadAppInfoFromApk(appContext, filePath, appInfo);
            }
        }
        return null
    }

    // 根据文件路径查找所属分类
    fun findCategory(key: String): String? {
        // The external storage root is stripped so the key matches the relative paths in the
        // mapping. For example, "<root>/a/b" looks up "/a/b". replace removes every occurrence of
        // the root string.
        val relativePath =
            key.replace(Environment.getExternalStorageDirectory().absolutePath, "")
        return pathToCategory[relativePath]
    }

    fun killProcesses(context: Context, apps: List<String>) {
        val am: ActivityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // As in the loop above, the first exception stops the remaining packages and is discarded.
        try {
            for (app in apps) {
                Log.i("appdev", "killBackgroundProcesses app $app")
                am.killBackgroundProcesses(app)
            }
        } catch (ignore: Exception) {
        }
    }

    /**
     * The caller's elements are copied into the kept list, so later changes to the passed list do
     * not reach keepPaths.
     */
    fun setKeepList(list: ArrayList<String>) {
        keepPaths.clear()
        keepPaths.addAll(list)
    }

    fun setCleanList(list: ArrayList<String>) {
        cleanPaths.clear()
        cleanPaths.addAll(list)
    }

    /**
     * The context is stored even when the call is rejected. For example, with lastScanTime 100000
     * and now 150000, 50 seconds is under 120 seconds, so the call returns.
     */
    fun startScan(context: Context) {
        appContext = context
        if (scanState != 0) return
        val now = System.currentTimeMillis()
        if (now - lastScanTime < 120 * 1000) return
        scanState = 1
        Thread { scanOnThread(context) }.start()
    }

    fun findAppInfo(packageName: String): BN_AppInfo? {
        return appInfoByPackage[packageName]
    }

    fun getAppList(): List<BN_AppInfo> {
        return installedApps
    }

    /**
     * Runs a fresh query without touching installedApps or appInfoByPackage.
     */
    fun queryInstalledApps(): List<BN_AppInfo> {
        return listInstalledApps()
    }

    /**
     * Returns the live stats object that a running scan is still filling.
     */
    fun getJunkStats(): JunkSizeStats {
        return fileScanner
    }

    fun getKeepList(): List<String> {
        return keepPaths
    }

    fun getCleanList(): List<String> {
        return cleanPaths
    }

    fun isScanning(): Boolean {
        return scanState != 0
    }

    // 正在扫描或距上次扫描已超过两分钟
    fun isScanningOrExpired(): Boolean {
        // For example, lastScanTime 0 is always past the limit, and a scan 119 seconds ago is not.
        return scanState != 0 || System.currentTimeMillis() - lastScanTime >= 120 * 1000
    }

    /**
     * Lets the next startScan get past the 120-second check.
     */
    fun resetScanTime() {
        lastScanTime = 0L
    }
}
