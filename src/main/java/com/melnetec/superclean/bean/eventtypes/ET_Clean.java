package com.melnetec.superclean.bean.eventtypes;

/**
 * A clean-state change for the screens that show it. Besides the named ids, the home screens use
 * 600 to 609 for their cards.
 */
public class ET_Clean {
    public static final int TASKID_REFRESH = 1;
    public static final int TASKID_CLOSE_MENU = 2;
    public static final int TASKID_REFRESH_SELECT_SIZE = 3;
    public static final int TASKID_SHOW_CLEAN_BTN = 4;

    /**
     * Public and mutable. Receivers compare it against the ids they handle.
     */
    public int taskId;

    public ET_Clean(int taskId) {
        this.taskId = taskId;
    }
}
