// Stand-in for the maker's library (not published): app switches: analytics and the customer-service name.
package com.common.android.library_common.util_common;

public class AppConfig {
    public static boolean isStatisticsEnabled;
    public static String serviceName;
}
