/*
 * Fills the inherited list with every file found under two app cache folders on external storage,
 * all ticked, and relabels the button. Its startClean kills no processes. It turns the ticked rows
 * into FileItem entries and hands them, with their byte total, to FG_CleanRublishing as
 * TYPE_VIDEO. Each row reuses BN_AppInfo: the file name goes in appName, the path in path and the
 * length in cacheSize.
 */
package com.melnetec.superclean.activity.home;

import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melnetec.superclean.bean.FileItem;
import com.melnetec.superclean.bean.home.BN_AppInfo;

import java.io.File;
import java.util.ArrayList;

/**
 * The cache files of the short-video apps, all ticked; the button deletes the ticked ones
 * through the video clean animation.
 */
public class FG_CleanVideoRubbishList extends FG_CleanRubbishList {
    /**
     * Paths are relative to the external storage root; a folder that is missing or unreadable
     * yields no rows.
     */
    private static final String[] VIDEO_APP_CACHES = {
            "/Android/data/com.ss.android.ugc.aweme/cache",
            "/Android/data/com.smile.gifmaker/cache"
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent builds the view and calls loadItems first, so tvClean is already set when it
        // is relabelled here.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        tvClean.setText("立即清理");
        return view;
    }

    @Override
    protected void loadItems() {
        for (String dir : VIDEO_APP_CACHES) {
            collect(new File(Environment.getExternalStorageDirectory(), dir));
        }
    }

    /**
     * Walks depth-first: subfolders recurse and every other entry becomes a row. listFiles returns
     * null for a missing, unreadable or non-directory path, and that ends the branch.
     */
    private void collect(File dir) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File file : children) {
            if (file.isDirectory()) {
                collect(file);
            } else {
                BN_AppInfo item = new BN_AppInfo();
                item.setAppName(file.getName());
                item.setPath(file.getPath());
                item.cacheSize = file.length();
                item.setSelected(true);
                items.add(item);
            }
        }
    }

    @Override
    protected void startClean() {
        ArrayList<FileItem> files = new ArrayList<>();
        long size = 0;
        for (BN_AppInfo item : items) {
            if (item.isSelected()) {
                FileItem file = new FileItem();
                file.mFilePath = item.getPath();
                file.mFileName = item.getAppName();
                // FileItem keeps the size as decimal text; e.g. two ticked files of 1000 and 500
                // bytes send a total of 1500.
                file.mFileSize = String.valueOf(item.cacheSize);
                files.add(file);
                size += item.cacheSize;
            }
        }
        open(FG_CleanRublishing.createArgsWithFiles(FG_CleanRublishing.TYPE_VIDEO, size, files));
    }
}
