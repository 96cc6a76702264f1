// Stand-in for the maker's library (not published): switches set at start: privacy consent, analytics,
// the customer-service name.
package com.common.android.library_common.util_common;

public class CommonConfig {
    public static boolean agreePrivate;
    public static boolean analyticsEnabled;
    public static String customerServiceName;
}
