// Stand-in for the maker's library (not published): the last network error text shown to the user.
package com.common.android.library_common.util_common;

public class NetworkStatus {
    public static String errorText;
}
