package com.melnetec.superclean.bean;

import java.io.Serializable;
import java.util.Objects;

/**
 * A document from MediaStore; two items are the same file when their paths are equal.
 */
public class FileItem implements Serializable {
    public int mFileId;
    public String mFilePath;
    public String mFileName;
    public String mMimeType;
    /**
     * The size is kept as text.
     */
    public String mFileSize;

    @Override
    public boolean equals(Object o) {
        // Equality and hash use the path only, so two items with null paths are equal.
        return o instanceof FileItem && Objects.equals(mFilePath, ((FileItem) o).mFilePath);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(mFilePath);
    }
}
