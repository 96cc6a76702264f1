/*
 * Keeps one shared store of cleaning-screen data: startup config JSON, price, user info, the
 * installed app list and randomly generated running-app and cache-app figures. loadRunningApps
 * must run first, because it stores the installed list and builds a RunningAppData from a random
 * contiguous slice of it, with memory sizes drawn from the used memory. regenerateData rebuilds
 * that from the stored sizes and adds a random CacheAppData. getTotalSize sums both, and clear
 * drops both. Writes to memorySize land on the BN_AppInfo objects inside the installed list
 * itself.
 */
package com.melnetec.superclean.base;

import android.text.TextUtils;

import com.melnetec.superclean.bean.CacheAppData;
import com.melnetec.superclean.bean.RunningAppData;
import com.melnetec.superclean.bean.home.BN_AppInfo;
import com.qb.adsdk.AdSdk;

import entity.UserInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 清理数据管理类
 */
public class CleanDataManager {

    /**
     * Used as the default until setConfigJson receives a non-empty string. Each top-level value is
     * itself an escaped JSON string, so a reader has to parse twice to reach the inner fields.
     */
    private String configJson="{\n" +
            "    \"memory16G\": \"{\\\"garbage\\\":\\\"70\\\",\\\"scanIntervalTime\\\":\\\"20\\\",\\\"videoPresetMin\\\":\\\"0.2\\\",\\\"advertisementPresetMin\\\":\\\"0.5\\\",\\\"videoPresetMax\\\":\\\"5\\\",\\\"advertisementPresetMax\\\":\\\"3\\\",\\\"scanTimes\\\":\\\"10\\\"}\",\n" +
            "    \"memory12G\": \"{\\\"garbage\\\":\\\"70\\\",\\\"scanIntervalTime\\\":\\\"20\\\",\\\"videoPresetMin\\\":\\\"0.2\\\",\\\"advertisementPresetMin\\\":\\\"0.5\\\",\\\"videoPresetMax\\\":\\\"5\\\",\\\"advertisementPresetMax\\\":\\\"3\\\",\\\"scanTimes\\\":\\\"10\\\"}\",\n" +
            "    \"memory8G\": \"{\\\"advertisementPresetMax\\\":\\\"3\\\",\\\"advertisementPresetMin\\\":\\\"0.5\\\",\\\"videoPresetMin\\\":\\\"0.2\\\",\\\"scanIntervalTime\\\":\\\"2\\\",\\\"garbage\\\":\\\"70\\\",\\\"scanTimes\\\":\\\"2\\\",\\\"videoPresetMax\\\":\\\"5\\\"}\",\n" +
            "    \"memory6G\": \"{\\\"scanTimes\\\":\\\"4\\\",\\\"advertisementPresetMax\\\":\\\"3\\\",\\\"scanIntervalTime\\\":\\\"2\\\",\\\"garbage\\\":\\\"70\\\",\\\"advertisementPresetMin\\\":\\\"0.5\\\",\\\"videoPresetMax\\\":\\\"5\\\",\\\"videoPresetMin\\\":\\\"0.2\\\"}\",\n" +
            "    \"memory4G\": \"{\\\"garbage\\\":\\\"70\\\",\\\"scanIntervalTime\\\":\\\"20\\\",\\\"videoPresetMin\\\":\\\"0.2\\\",\\\"advertisementPresetMin\\\":\\\"0.5\\\",\\\"videoPresetMax\\\":\\\"5\\\",\\\"advertisementPresetMax\\\":\\\"3\\\",\\\"scanTimes\\\":\\\"10\\\"}\",\n" +
            "    \"memory2G\": \"{\\\"garbage\\\":\\\"70\\\",\\\"scanIntervalTime\\\":\\\"20\\\",\\\"videoPresetMin\\\":\\\"0.2\\\",\\\"advertisementPresetMin\\\":\\\"0.5\\\",\\\"videoPresetMax\\\":\\\"5\\\",\\\"advertisementPresetMax\\\":\\\"3\\\",\\\"scanTimes\\\":\\\"10\\\"}\",\n" +
            "    \"suggestionTags\": \"{\\\"t3\\\":\\\"加速效果不佳\\\",\\\"t4\\\":\\\"其它\\\",\\\"t1\\\":\\\"清理不彻底\\\",\\\"t2\\\":\\\"闪退/崩溃\\\"}\",\n" +
            "    \"memory3G\": \"{\\\"garbage\\\":\\\"70\\\",\\\"scanIntervalTime\\\":\\\"20\\\",\\\"videoPresetMin\\\":\\\"0.2\\\",\\\"advertisementPresetMin\\\":\\\"0.5\\\",\\\"videoPresetMax\\\":\\\"5\\\",\\\"advertisementPresetMax\\\":\\\"3\\\",\\\"scanTimes\\\":\\\"10\\\"}\",\n" +
            "    \"systemGarbage\": \"{\\\"minGarbage\\\":\\\"5\\\",\\\"maxGarbage\\\":\\\"10\\\"}\",\n" +
            "    \"autoScanInterval\": \"{\\\"mobileAcceleration\\\":\\\"30\\\",\\\"redEnvelopesAcceleration\\\":\\\"30\\\",\\\"videoClean\\\":\\\"30\\\"}\",\n" +
            "    \"cacheGarbage\": \"{\\\"256gPreset\\\":\\\"5\\\",\\\"128gPreset\\\":\\\"10\\\",\\\"512gPreset\\\":\\\"5\\\",\\\"32gPreset\\\":\\\"30\\\",\\\"64gPreset\\\":\\\"20\\\"}\"\n" +
            "}";

    private UserInfo userEntity;

    private RunningAppData runningAppData;

    /**
     * Kept as text, not as a number, and getPrice returns it unchanged until setPrice replaces it.
     */
    private String price="0.01";

    private CacheAppData cacheAppData;

    /**
     * Holds the caller's own list and is set only in loadRunningApps. Every running and cache
     * slice is drawn from it and shares its BN_AppInfo objects.
     */
    private List<BN_AppInfo> installedAppList;//手机已安装的全部app列表

    /**
     * Initialisation-on-demand holder: INSTANCE is created when getInstance first touches this
     * class, and JVM class initialisation makes that happen once.
     */
    private static class SingletonHolder {
        private static CleanDataManager INSTANCE = new CleanDataManager();
    }

    private CleanDataManager() {

    }

    public static CleanDataManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 启动页配置数据
     *
     */
    public String getConfigJson() {
        return configJson;
    }

    /**
     * 获取当前价格
     * @return
     */
    public String getPrice() {
        return price;
    }

    /**
     * 获取运行中的app信息
     * @return
     */
    public RunningAppData getRunningAppData() {
        return runningAppData;
    }

    /**
     * 获取用户信息
     * @return
     */
    public UserInfo getUserEntity() {
        return userEntity;
    }

    /**
     * 返回是否是会员
     * @return
     */
    public boolean isVip(){
       return AdSdk.getInstance().isVip();
    }

    /**
     * Whether ads are switched on for this user.
     */
    public boolean isAdOpen() {
        return AdSdk.getInstance().isAdOpen();
    }

    /**
     * The junk of the installed apps' caches that is still to be cleaned.
     */
    public long getJunkSize() {
        // Reads the stored mCleanSize rather than summing mCacheList, so it reflects only what
        // regenerateData stored. With no CacheAppData yet, as before the first regenerate or after
        // clear, it returns 0.
        return cacheAppData == null ? 0L : cacheAppData.mCleanSize;
    }

    /**
     * Drops the cached app data after a clean.
     */
    public void clear() {
        // installedAppList, price, user and config are kept. Afterwards getTotalSize and
        // getJunkSize both return 0 until new data is set.
        cacheAppData = null;
        runningAppData = null;
    }

    /**
     * 设置当前价格
     * @param price
     */
    public void setPrice(String price) {
        this.price = price;
    }

    /**
     * 设置用户信息
     * @param userEntity
     */
    public void setUserEntity(UserInfo userEntity) {
        this.userEntity = userEntity;
    }

    /**
     * 设置数据对象
     * @param runningAppData
     */
    public void setRunningAppData(RunningAppData runningAppData) {
        this.runningAppData=runningAppData;
    }


    /**
     * 获取总共可以清理的大小,其中包括可以清理的总内存和已安装的总缓存数据
     * @return
     */
    public long getTotalSize(){
        // Adds memorySize over the running list and cacheSize over the cache list, and either part
        // counts as 0 when its object or list is null. For example, running apps at 100 and 150
        // plus one cached app at 40 give 290. mCleanSize is not part of the sum.
        long totalSize=0L;
        if(runningAppData!=null&&runningAppData.mAppList!=null){
            //获取总共可以清理的内存大小
            for(BN_AppInfo appInfo:runningAppData.mAppList){
                totalSize+=appInfo.memorySize;
            }
        }
        if(cacheAppData!=null&&cacheAppData.mCacheList!=null){
            //获取总共可以清理的缓存，包括垃圾和缓存
            for(BN_AppInfo appInfo:cacheAppData.mCacheList){
                totalSize+=appInfo.cacheSize;
            }
        }
        return totalSize;
    }

    /**
     * 设置启动页配置数据
     * @param configJson
     */
    public void setConfigJson(String configJson){
        // A null or empty argument leaves the current JSON, whether the default or an earlier one,
        // in place.
        if(!TextUtils.isEmpty(configJson)){
            this.configJson=configJson;
        }
    }

    /**
     * 获取CacheAppData
     * @return
     */
    public CacheAppData getCacheAppData(){
        // Creates an empty CacheAppData on first use. After this call, getJunkSize no longer takes
        // its null branch and returns the new object's mCleanSize instead.
        if(cacheAppData==null){
            cacheAppData=new CacheAppData();
        }
        return cacheAppData;
    }

    /**
     * 添加缓存应用
     * @param bnAppInfo
     */
    public void addCacheApp(BN_AppInfo bnAppInfo){
        if(cacheAppData==null){
            cacheAppData=new CacheAppData();
        }
        cacheAppData.mCacheList.add(bnAppInfo);
    }

    /**
     * 刷新模拟数据
     */
    public void regenerateData() {
        // installedAppList is null until loadRunningApps runs, so before that this call does
        // nothing.
        if(installedAppList!=null){
            // This reuses the sizes from the previous run, so it expects loadRunningApps to have
            // run first; without cache data yet the junk size is 0.
            generateSimulatedData(runningAppData.mUsedMemorySize,runningAppData.mCleanMemorySize,getJunkSize());
        }
    }


    /**
     * Rebuilds both RunningAppData and CacheAppData from fresh random draws. Unlike
     * loadRunningApps, it copies cleanMemorySize into the result and leaves mTotalMemorySize unset
     * on the new object.
     */
    private void generateSimulatedData(long usedMemorySize,long cleanMemorySize,long cleanCacheSize) {
        //配置运行中的应用数量，app下标位置（设备已安装的应用数量内 installedIndex + runningAppSize < 已安装的应用数量）
        int runningAppSize = Math.max(6, new Random().nextInt(12)); //至少有一个运行中应用
        final int listSize = installedAppList.size();
        if (runningAppSize >= listSize) {
            runningAppSize = Math.max(1, new Random().nextInt(listSize));
        }
        // installedIndex + runningAppSize is at most listSize-1, which keeps the slice inside
        // getAppSubList's bound, so the last installed app is never picked. With fewer than two
        // installed apps, a nextInt bound becomes 0 and Random throws IllegalArgumentException.
        final int installedIndex = new Random().nextInt(listSize - runningAppSize);

        RunningAppData mock = new RunningAppData();
        mock.mInstalledIndex = installedIndex;
        mock.mRunningAppSize = runningAppSize;
        mock.mAppList = getAppSubList(installedIndex, installedIndex + runningAppSize);
        //内存占比随机为0.20-0.30
        final float maxBatteryAppPercent = (20 + new Random().nextInt(10)) / 100f;
        //内存基础为 20%-30%， 所占运行总内存基础再乘0.5-1.5随机数
        final long memorySize = (long) (usedMemorySize * maxBatteryAppPercent);
        // The percent is 20 to 29 over 100, that is 0.20 to 0.29 of usedMemorySize. For example,
        // 4000 used at 0.25 gives 1000, and over 8 apps the average is 125.
        final long averageMemorySize =  memorySize/ runningAppSize;
        //运行应用随机分配内存数据
        mock.mMemorySize = memorySize;
        mock.mMemoryPercent = maxBatteryAppPercent;
        mock.mUsedMemorySize=usedMemorySize;
        mock.mCleanMemorySize=cleanMemorySize;
        for (int i = 0; i < mock.mAppList.size(); i++) {
            // Each app gets the average times a factor in [0.5, 1.5), so 125 becomes 62 to 187,
            // and the per-app sizes need not add up to mMemorySize. The write goes to the shared
            // BN_AppInfo, so the value also shows on that app in installedAppList.
            final long randomMemorySize = (long) (averageMemorySize * (0.5f + new Random().nextFloat()));
            mock.mAppList.get(i).memorySize =  randomMemorySize;
        }
        setRunningAppData(mock);
        //缓存数据随机覆盖应用数
        final int cacheAppSize = Math.min(new Random().nextInt(5) + 5, installedAppList.size()-1);
        // A new CacheAppData replaces any earlier one, including entries added through
        // addCacheApp.
        cacheAppData =new CacheAppData();
        //总缓存大小,缓存文件和垃圾加起来才是总的缓存大小
        cacheAppData.mCleanSize=cleanCacheSize;
        final int cacheIndex = new Random().nextInt(installedAppList.size() - cacheAppSize);
        cacheAppData.mCacheList = getAppSubList(cacheIndex, cacheIndex + cacheAppSize);
    }


    /**
     * 获得app子集
     * @return
     */
    private List<BN_AppInfo> getAppSubList(int start, int end) {
        final List<BN_AppInfo> subApps = new ArrayList<>();
        // Copies the references in [start, end) into a new list. An end equal to or past the list
        // size, a null list or an empty range gives an empty list.
        if (installedAppList == null || installedAppList.size() <= end || end <= start) {
            return subApps;
        }
        for (int i = start; i < end; i++) {
            subApps.add(installedAppList.get(i));
        }
        return subApps;
    }

    /**
     *
     * @param installedAppList 所有安装的app列表
     * @param totalMemorySize 总运行内存大小
     * @param availMemorySize 可用内存大小
     */
    public void loadRunningApps(List<BN_AppInfo> installedAppList,long totalMemorySize,long availMemorySize) {
        // Kept for later regenerateData calls, which draw from this same list.
        this.installedAppList = installedAppList;
        //配置运行中的应用数量，app下标位置（设备已安装的应用数量内 installedIndex + runningAppSize < 已安装的应用数量）
        int runningAppSize = Math.max(6, new Random().nextInt(12)); //至少有一个运行中应用
        final int listSize = installedAppList.size();
        if (runningAppSize >= listSize) {
            runningAppSize = Math.max(1, new Random().nextInt(listSize));
        }
        final int installedIndex = new Random().nextInt(listSize - runningAppSize);

        RunningAppData mock = new RunningAppData();
        mock.mInstalledIndex = installedIndex;
        mock.mRunningAppSize = runningAppSize;
        mock.mAppList = getAppSubList(installedIndex, installedIndex + runningAppSize);
        //内存占比随机为0.20-0.30
        final float maxBatteryAppPercent = (20 + new Random().nextInt(10)) / 100f;
        //内存基础为 20%-30%， 所占运行总内存基础再乘0.5-1.5随机数
        final long memorySize = (long) (maxBatteryAppPercent * (totalMemorySize-availMemorySize));
        // The memory base here is total minus available, the same figure stored as
        // mUsedMemorySize. Otherwise the draws match generateSimulatedData.
        final long averageMemorySize =  (memorySize) / runningAppSize;
        //运行应用随机分配内存数据
        final long usedMemorySize=totalMemorySize-availMemorySize;
        mock.mMemorySize = memorySize;
        // Only this path sets mTotalMemorySize. mCleanMemorySize is not set here and no
        // CacheAppData is built, so getJunkSize stays as it was.
        mock.mTotalMemorySize=totalMemorySize;
        mock.mMemoryPercent = maxBatteryAppPercent;
        mock.mUsedMemorySize=usedMemorySize;
        for (int i = 0; i < mock.mAppList.size(); i++) {
            final long randomMemorySize = (long) (averageMemorySize * (0.5f + new Random().nextFloat()));
            mock.mAppList.get(i).memorySize =  randomMemorySize;
        }
        setRunningAppData(mock);
    }

}
