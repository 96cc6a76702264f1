/*
 * Chained setters store the texts and the listener, and each returns this. show reads those values
 * only when it builds the dialog, so they must be set before show; later changes do not reach a
 * dialog already on screen. Each show builds a new AlertDialog that cannot be cancelled by back or
 * an outside touch, and keeps only the latest one for dismiss.
 */
package com.melnetec.superclean.customview;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

/**
 * A two-button question. The screens set its texts under several names: title, message, the
 * positive and the negative button, and the listener.
 */
public class ConfirmDialog {
    private final Context context;
    private CharSequence title;
    private CharSequence message;
    /**
     * Default button labels, used unless setConfirmText or setCancelText replaces them.
     */
    private CharSequence positiveText = "确定";
    private CharSequence negativeText = "取消";
    private DialogListener listener;
    /**
     * The dialog from the most recent show, or null before the first one.
     */
    private AlertDialog dialog;

    public ConfirmDialog(Context context) {
        this.context = context;
    }

    public ConfirmDialog setTitle(CharSequence title) {
        this.title = title;
        return this;
    }

    public ConfirmDialog setMessage(CharSequence message) {
        this.message = message;
        return this;
    }

    public ConfirmDialog setConfirmText(CharSequence text) {
        positiveText = text;
        return this;
    }

    public ConfirmDialog setCancelText(CharSequence text) {
        negativeText = text;
        return this;
    }

    public ConfirmDialog setListener(DialogListener listener) {
        this.listener = listener;
        return this;
    }

    public void show() {
        dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(positiveText, (d, which) -> {
                    // The listener may be null, in which case the button only closes the dialog.
                    if (listener != null) {
                        listener.onConfirm();
                    }
                })
                .setNegativeButton(negativeText, (d, which) -> {
                    if (listener != null) {
                        listener.onCancel();
                    }
                })
                .show();
    }

    public void dismiss() {
        // Does nothing before show or when the latest dialog is already closed.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
