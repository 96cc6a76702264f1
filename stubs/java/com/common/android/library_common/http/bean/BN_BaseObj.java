// Stand-in for the maker's library (not published): the payload of answers that carry no data.
package com.common.android.library_common.http.bean;

public class BN_BaseObj {
}
