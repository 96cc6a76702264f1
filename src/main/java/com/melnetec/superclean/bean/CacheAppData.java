/*
 * Holds a list of apps with cache together with a total size to clean.
 */
package com.melnetec.superclean.bean;

import com.melnetec.superclean.bean.home.BN_AppInfo;

import java.util.ArrayList;
import java.util.List;

public class CacheAppData {
    public List<BN_AppInfo> mCacheList = new ArrayList<>();
    public long mCleanSize;
}
