// Stand-in for the maker's library (not published): a fragment that wants its host's key presses.
package com.common.android.library_common.util_ui;

import android.view.KeyEvent;

public interface OnKeyDownListener {
    void onKeyDown(int keyCode, KeyEvent event);
}
