// Stand-in for the maker's library (not published): the library's dialog class.
package com.common.android.library_custom_dialog;

import android.app.Dialog;
import android.content.Context;

public class CustomDialog extends Dialog {
    public CustomDialog(Context context) {
        super(context);
    }
}
