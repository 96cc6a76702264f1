// Stand-in for the maker's library (not published): ad position ids of the file screens.
package com.common.android.library_common.fragment.utils;

public class AdPositions {
    public static final String FILE_CLEAN_NATIVE = "l305";
}
