/*
 * Holds one large file's name, size, path and type code, with a mutable selection flag, and
 * travels between screens as a Parcelable. The parcel constructor reads the fields in exactly the
 * order writeToParcel writes them. A new field must be added to both at the same position.
 */
package com.melnetec.superclean.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A large file offered for deletion; type 0 is an archive, 1 a video, 2 music.
 */
public class BigFileBean implements Parcelable {
    private final String fileName;
    private final long fileSize;
    private final String filePath;
    private final int type;
    private boolean selected;

    public BigFileBean(String fileName, long fileSize, String filePath, int type) {
        this.fileName = fileName;
        this.fileSize = fileSize;
        this.filePath = filePath;
        this.type = type;
    }

    /**
     * The selection flag is read back from one byte, where any nonzero value means selected.
     */
    protected BigFileBean(Parcel in) {
        fileName = in.readString();
        fileSize = in.readLong();
        filePath = in.readString();
        type = in.readInt();
        selected = in.readByte() != 0;
    }

    /**
     * Android uses this Creator to rebuild single instances and arrays from a parcel.
     */
    public static final Creator<BigFileBean> CREATOR = new Creator<BigFileBean>() {
        @Override
        public BigFileBean createFromParcel(Parcel in) {
            return new BigFileBean(in);
        }

        @Override
        public BigFileBean[] newArray(int size) {
            return new BigFileBean[size];
        }
    };

    public String getFileName() {
        return fileName;
    }

    public long getFileSize() {
        return fileSize;
    }

    public String getFilePath() {
        return filePath;
    }

    public int getType() {
        return type;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fileName);
        dest.writeLong(fileSize);
        dest.writeString(filePath);
        dest.writeInt(type);
        dest.writeByte((byte) (selected ? 1 : 0));
    }
}
