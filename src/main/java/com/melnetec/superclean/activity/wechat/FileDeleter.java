package com.melnetec.superclean.activity.wechat;

import java.io.File;

public class FileDeleter {
    /** Deletes a file, or a folder with everything below it. */
    public static void delete(File file) {
        // listFiles gives null for a plain file or an unlistable folder. Children go first because
        // a folder must be empty before it can be deleted.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
