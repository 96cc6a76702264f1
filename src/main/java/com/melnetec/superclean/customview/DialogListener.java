package com.melnetec.superclean.customview;

/**
 * Hears the two buttons of a ConfirmDialog: the confirm button reaches onConfirm, the cancel
 * button onCancel.
 */
public interface DialogListener {
    /**
     * Both methods default to doing nothing, so implement only the buttons you need.
     */
    default void onConfirm() {
    }

    default void onCancel() {
    }
}
