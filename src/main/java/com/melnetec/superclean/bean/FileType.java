/*
 * Describes one document category: its extension, name and icon, the FileItems found for it, and
 * their total size split into a display number and unit. The static extension groups feed
 * genFileExtensionLikeSelection, and calcSize turns a byte count into the number and unit that are
 * shown.
 */
package com.melnetec.superclean.bean;

import android.util.Pair;

import java.text.DecimalFormat;
import java.util.List;

/**
 * A document category of the file clean screen, with the files found for it.
 */
public class FileType {
    public static final String[] PDF_EXT = {".pdf"};
    public static final String[] WORD_EXT = {".doc", ".docx"};
    public static final String[] PPT_EXT = {".ppt", ".pptx"};
    public static final String[] ARCHIVE_EXT = {".zip", ".rar", ".7z"};
    public static final String[] APK_EXT = {".apk"};
    public static final String[] EXCEL_EXT = {".xls", ".xlsx"};

    public long mTypeAllSize;
    public String mSize = "0";
    public String mSizeUnit = "B";
    public String mFileExt;
    public String mTypeName;
    public int mIconResId;
    public List<FileItem> mFileItems;

    public FileType(String fileExt, String typeName, int iconResId) {
        mFileExt = fileExt;
        mTypeName = typeName;
        mIconResId = iconResId;
    }

    /** A MediaStore selection matching every extension of every category. */
    public static String genFileExtensionLikeSelection() {
        StringBuilder sb = new StringBuilder();
        for (String[] group : new String[][]{PDF_EXT, WORD_EXT, PPT_EXT, ARCHIVE_EXT, APK_EXT, EXCEL_EXT}) {
            for (String ext : group) {
                if (sb.length() > 0) {
                    sb.append(" OR ");
                }
                // Each extension becomes a suffix match on the _data column, and the matches are
                // joined with OR, giving _data LIKE '%.pdf' OR _data LIKE '%.doc' and so on.
                sb.append("_data LIKE '%").append(ext).append("'");
            }
        }
        return sb.toString();
    }

    /** The size as number and unit, such as ("1.5", "MB"); null for a negative size. */
    public static Pair<String, String> calcSize(long size) {
        if (size < 0) {
            return null;
        }
        String[] units = {"B", "KB", "MB", "GB"};
        double value = size;
        int index = 0;
        // Divides by 1024 until the value is below 1024 or the unit is GB. 1,572,864 becomes 1.5
        // MB, and anything past GB stays in GB with a larger number.
        while (value >= 1024 && index < units.length - 1) {
            value /= 1024;
            index++;
        }
        // The 0.# pattern keeps at most one decimal, so 1024 gives "1" KB rather than "1.0".
        return new Pair<>(new DecimalFormat("0.#").format(value), units[index]);
    }
}
