// Stand-in for the maker's library (not published): the envelope every backend answer comes in:
// {"code": 200, "msg": "...", "data": ...}. Code 200 is success; 401 and 402 report a missing or
// invalid login token.
package com.common.android.library_common.http.bean;

public class HttpResult<T> {
    public static final int CODE_SUCCESS = 200;
    public static final int CODE_TOKEN_INVALID = 401;
    public static final int CODE_TOKEN_LESS = 402;

    public int code;
    public String msg;
    public T data;

    public boolean isSuccess() {
        return code == CODE_SUCCESS;
    }
}
