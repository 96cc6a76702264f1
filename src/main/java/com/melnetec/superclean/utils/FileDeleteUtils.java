/*
 * Deletes a file from disk and from the media index, and totals the size of a file or of a whole
 * folder tree by recursion.
 */
package com.melnetec.superclean.utils;

import android.content.ContentUris;
import android.content.Context;
import android.provider.MediaStore;

import java.io.File;

public class FileDeleteUtils {
    /** Deletes the file and its MediaStore row. */
    public static boolean deleteFile(Context context, int fileId, String path) {
        // The result only reflects the disk delete. A null path returns false, but the MediaStore
        // row is still removed when the id is positive.
        boolean deleted = path != null && new File(path).delete();
        // An id of 0 or less skips the media index.
        if (context != null && fileId > 0) {
            try {
                context.getContentResolver().delete(
                        ContentUris.withAppendedId(MediaStore.Files.getContentUri("external"), fileId), null, null);
            } catch (Exception ignored) {
            }
        }
        return deleted;
    }

    /** The size of a file, or of everything below a folder. */
    public static long getFileSize(String path) {
        File file = new File(path);
        // A missing path is not a file and lists no children, so its size is 0.
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFileSize(child.getAbsolutePath());
            }
        }
        return size;
    }
}
