/*
 * Builds a list of installed non-system apps, skipping one fixed package name, and offers a helper
 * that asks the system to kill background processes for given package names. scanInstalledApps
 * refills the shared installedApps list, and getAppList returns that same list object, so callers
 * read whatever the most recent scan left there. The single instance comes from a private holder
 * object.
 */
package com.melnetec.superclean.manager

import android.app.ActivityManager
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.util.Log
import com.melnetec.superclean.bean.home.BN_AppInfo

/**
 * Singleton whose list each scanInstalledApps call fills afresh.
 */
class AppListScanner {
    /**
     * Cleared at the start of every scanInstalledApps, so a caller holding the list from
     * getAppList sees it emptied and refilled by the next scan.
     */
    private val installedApps = ArrayList<BN_AppInfo>()

    /**
     * The companion copies the holder's instance once, so getInstance returns the same object on
     * every call.
     */
    companion object {
        private val instance = SingletonHolder.getInstance()
        fun getInstance() = instance
    }
    private object SingletonHolder {
        private val instance = AppListScanner()
        fun getInstance() = instance
    }

    fun killBackgroundApps(context: Context, apps: List<String>) {
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        try {
            // The try wraps the whole loop, so the first package that throws stops the remaining
            // ones, and the exception is discarded.
            for (app in apps) {
                Log.i("appdev", "killBackgroundProcesses app $app")
                am.killBackgroundProcesses(app)
            }
        } catch (ignore: Exception) {
        }
    }

    fun scanInstalledApps(context: Context) {
        val startTime = System.currentTimeMillis()
        val pm: PackageManager = context.packageManager
        val packages = context.packageManager.getInstalledPackages(0)
        // Collects package names only to report the count in the log line at the end.
        val apps = ArrayList<String>()
        installedApps.clear()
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
            app.setSelected(true)
            apps.add(packageInfo.packageName)
            installedApps.add(app)
        }
        Log.i("appdev", "app size: ${apps.size} time: ${System.currentTimeMillis() - startTime}")
    }

    fun getAppList(): List<BN_AppInfo> {
        return installedApps
    }
}
