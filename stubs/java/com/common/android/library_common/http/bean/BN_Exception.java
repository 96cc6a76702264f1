// Stand-in for the maker's library (not published): a failed request, with the backend's code and text.
package com.common.android.library_common.http.bean;

public class BN_Exception extends Exception {
    private final int code;
    private final String errorDesc;

    public BN_Exception(int code, String errorDesc) {
        super(errorDesc);
        this.code = code;
        this.errorDesc = errorDesc;
    }

    public int getCode() {
        return code;
    }

    public String getErrorDesc() {
        return errorDesc;
    }
}
