// Stand-in for the maker's library (not published): another name for DensityUtils.
package com.common.android.library_common.util_common;

public class DensityUtil extends DensityUtils {
}
