/*
 * Static helpers for free space on external or data storage, the root paths and a mounted check.
 * The root-path helper ends with a separator, and both space helpers report free space less four
 * blocks. readFileAsString joins a file's lines and swaps marker text for file URLs.
 */
package com.melnetec.superclean.utils;

import android.os.Environment;
import android.os.StatFs;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

/**
 * 存储工具
 */

public class StorageUtils {
    /**
     * Throws so that even reflective construction fails; every member is static.
     */
    private StorageUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * 获取某个路径下可用空间
     */
    public static long getAvailableSpace(String path) {
        String targetPath;
        // The external root ends with a separator, so only paths under it match; the root itself
        // written without the slash falls to the data directory.
        if (path.startsWith(getExternalRootPath())) {
            targetPath = getExternalRootPath();
        } else {
            targetPath = Environment.getDataDirectory().getAbsolutePath();
        }
        StatFs stat = new StatFs(targetPath);
        // Four blocks are left out of the figure, e.g. 1000 free blocks of 4096 bytes give 996 ×
        // 4096 = 4,079,616 bytes.
        long availableBlocks = (long) stat.getAvailableBlocks() - 4;
        return stat.getBlockSize() * availableBlocks;
    }

    /**
     * Returns 0 when external storage is not mounted.
     */
    public static long getExternalAvailableSpace() {
        if (isExternalStorageMounted()) {
            StatFs stat = new StatFs(getExternalRootPath());
            long availableBlocks = (long) stat.getAvailableBlocks() - 4;
            return stat.getBlockSize() * availableBlocks;
        } else {
            return 0;
        }
    }

    public static String readFileAsString(String filePath) {
        StringBuffer fileData = new StringBuffer();

        try {
            BufferedReader reader = new BufferedReader(new FileReader(new File(filePath)));

            String line = null;
            // readLine drops line terminators, so lines are joined with nothing between them; a
            // read failure is printed and whatever was read is kept.
            while ((line = reader.readLine()) != null) {
                fileData.append(line);
            }

            reader.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        String newData = fileData.toString();

        // The longer "/js" form must be replaced first, or the general replacement below would
        // consume its marker.
        newData = newData.replaceAll("_#QZSP#_/js", "file:///android_asset");
        newData = newData.replaceAll("_#QZSP#_", "file://" + Environment.getExternalStorageDirectory() + "/data/com.qw.android/js");

        return newData;
    }

    public static String getRootPath() {
        return Environment.getRootDirectory().getAbsolutePath();
    }

    public static String getExternalRootPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
    }

    public static boolean isExternalStorageMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }
}
