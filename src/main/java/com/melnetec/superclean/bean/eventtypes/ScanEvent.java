package com.melnetec.superclean.bean.eventtypes;

/**
 * Scan progress: 1 scan finished, 2 scan started, 3 app list loading, 4 app list loaded.
 */
public class ScanEvent {
    /**
     * Any int is stored as given; nothing checks the range.
     */
    public int type;

    public ScanEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
