package com.melnetec.superclean.utils;

import com.melnetec.superclean.R;
import com.melnetec.superclean.bean.FileType;

import java.util.ArrayList;
import java.util.List;

/**
 * The document categories of the file clean screen. The list and its items are shared, so a scan
 * fills them in place for every screen that shows them.
 */
public class FileTypeRepository {
    private static final FileTypeRepository INSTANCE = new FileTypeRepository();
    /**
     * The same list object is returned on every call, so a change to it or its items shows on
     * every screen.
     */
    private final List<FileType> fileTypes = new ArrayList<>();

    private FileTypeRepository() {
        // ArrayList keeps this insertion order.
        fileTypes.add(new FileType(".pdf", "PDF", R.drawable.icon_file_pdf));
        fileTypes.add(new FileType(".doc", "Word", R.drawable.icon_file_word));
        fileTypes.add(new FileType(".ppt", "PPT", R.drawable.icon_file_ppt));
        fileTypes.add(new FileType(".xls", "Excel", R.drawable.icon_file_excel));
        fileTypes.add(new FileType(".zip", "压缩包", R.drawable.icon_file_zip_rar));
        fileTypes.add(new FileType(".apk", "安装包", R.drawable.icon_file_android));
    }

    public static FileTypeRepository getInstance() {
        return INSTANCE;
    }

    public List<FileType> getFileTypes() {
        return fileTypes;
    }
}
