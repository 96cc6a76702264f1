/*
 * Holds one app entry as mutable state: two sizes in public fields, and private fields behind
 * plain getters and setters that store and return values with no checks. Until they are set, the
 * fields keep Java's defaults of null, false and zero.
 */
package com.melnetec.superclean.bean.home;

import android.graphics.drawable.Drawable;

/**
 * An installed app, or an APK file when path is set, with its sizes and its selection in a list.
 */
public class BN_AppInfo {
    /**
     * The two sizes are public and have no getter or setter, so callers read and write them
     * directly.
     */
    public long cacheSize;
    public long memorySize;
    private String appName;
    private String packageName;
    /**
     * Kept by reference, so the Drawable passed in is the very object returned by getIcon.
     */
    private Drawable icon;
    /**
     * Starts false, so every entry begins unselected until setSelected is called.
     */
    private boolean selected;
    private String path;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
