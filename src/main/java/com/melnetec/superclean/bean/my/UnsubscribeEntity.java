/*
 * Only getters exist for the success flag and the two messages. No constructor or setter fills
 * them, so they stay false and null unless written by reflection.
 */
package com.melnetec.superclean.bean.my;

public class UnsubscribeEntity {
    private boolean success;
    private String message;
    private String subMessage;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public String getSubMessage() {
        return subMessage;
    }
}
