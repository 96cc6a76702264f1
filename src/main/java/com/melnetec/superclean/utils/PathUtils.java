package com.melnetec.superclean.utils;

import android.net.Uri;

public class PathUtils {
    /** The tree URI of a folder below Android/data, given relative to it. */
    public static String getTreeUriString(String relativePath) {
        // The fixed part is the Android/data folder on primary storage; Uri.encode turns "/" into
        // %2F, so "com.a/cache" ends in %2Fcom.a%2Fcache.
        return "content://com.android.externalstorage.documents/tree/primary%3AAndroid%2Fdata"
                + "/document/primary%3AAndroid%2Fdata%2F" + Uri.encode(relativePath);
    }
}
