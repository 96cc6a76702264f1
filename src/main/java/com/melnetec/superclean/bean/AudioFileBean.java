/*
 * An audio file for the cleaner's list. Its path, display name, size and creation time are fixed,
 * and it has a check flag that the list toggles.
 */
package com.melnetec.superclean.bean;

public class AudioFileBean {
    private final String path;
    private final String name;
    private final long size;
    private final long createTime;
    /**
     * The only mutable field; it is false until setCheck is called.
     */
    private boolean check;

    public AudioFileBean(String path, String name, long size, long createTime) {
        this.path = path;
        this.name = name;
        this.size = size;
        this.createTime = createTime;
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }

    public long getSize() {
        return size;
    }

    public long getCreateTime() {
        return createTime;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
