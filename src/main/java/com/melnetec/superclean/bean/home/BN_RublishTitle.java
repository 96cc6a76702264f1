/*
 * Holds a group header's display data: a title, a total size, a selection flag and an image
 * resource id. Each is stored and returned as given, with no validation.
 */
package com.melnetec.superclean.bean.home;

public class BN_RublishTitle {
    private String title;
    private long totalSize;
    /**
     * Starts false, so the header begins unselected.
     */
    private boolean select;
    /**
     * Zero until set, because Java zeroes int fields.
     */
    private int titleImageId;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public int getTitleImageId() {
        return titleImageId;
    }

    public void setTitleImageId(int titleImageId) {
        this.titleImageId = titleImageId;
    }
}
