/*
 * Carries a running-app scan's app list with its counts, memory totals and memory percentage.
 */
package com.melnetec.superclean.bean;

import com.melnetec.superclean.bean.home.BN_AppInfo;

import java.util.List;

public class RunningAppData {
    public List<BN_AppInfo> mAppList;
    public int mInstalledIndex;
    public int mRunningAppSize;
    public long mMemorySize;
    public float mMemoryPercent;
    public long mUsedMemorySize;
    public long mCleanMemorySize;
    public long mTotalMemorySize;
}
