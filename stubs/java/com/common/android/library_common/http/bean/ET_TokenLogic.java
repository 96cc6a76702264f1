// Stand-in for the maker's library (not published): the event the http layer posts when the login token
// is invalid or missing, or when a request fails on the network.
package com.common.android.library_common.http.bean;

public class ET_TokenLogic {
    public static final int TASKID_TOKEN_INVALIDE = 1;
    public static final int TASKID_NETWORK_INVALIDE = 2;
    public static final int TASKID_TOKEN_LESS = 3;

    public int taskId;
    private final String errorDesc;

    public ET_TokenLogic(int taskId, String errorDesc) {
        this.taskId = taskId;
        this.errorDesc = errorDesc;
    }

    public String getErrorDesc() {
        return errorDesc;
    }
}
