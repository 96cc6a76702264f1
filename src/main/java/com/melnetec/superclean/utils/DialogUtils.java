package com.melnetec.superclean.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

public class DialogUtils {
    /**
     * texts holds the title, the message, the negative and the positive button; an empty button
     * text leaves that button out.
     */
    public static AlertDialog showOptionDialog(Context context, String[] texts,
                                               DialogInterface.OnClickListener negative,
                                               DialogInterface.OnClickListener positive) {
        // texts must hold at least four entries, or the lookups below throw; a null button text
        // counts as empty.
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(texts[0]).setMessage(texts[1]);
        if (!TextUtils.isEmpty(texts[2])) {
            builder.setNegativeButton(texts[2], negative);
        }
        if (!TextUtils.isEmpty(texts[3])) {
            builder.setPositiveButton(texts[3], positive);
        }
        // show() builds the dialog and displays it at once; keep the returned dialog to dismiss
        // it.
        return builder.show();
    }
}
