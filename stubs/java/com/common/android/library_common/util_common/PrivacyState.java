// Stand-in for the maker's library (not published): whether the user agreed to the privacy policy.
package com.common.android.library_common.util_common;

public class PrivacyState {
    public static boolean agreed;
}
