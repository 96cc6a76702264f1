/*
 * A media file in the clean grid, with path, size and thumbnail path fixed at construction and a
 * check flag toggled by selection.
 */
package com.melnetec.superclean.bean;

public class VideoFileBean {
    private final String path;
    private final long size;
    /**
     * Null for videos found by WeChatPictureFragment's folder walk.
     */
    private final String thumbPath;
    private boolean check;

    public VideoFileBean(String path, long size, String thumbPath) {
        this.path = path;
        this.size = size;
        this.thumbPath = thumbPath;
    }

    public String getPath() {
        return path;
    }

    public long getSize() {
        return size;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
