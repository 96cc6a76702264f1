// Stand-in for the maker's library (not published): the second name of OnKeyDownListener.
package com.common.android.library_common.util_ui;

public interface KeyDownListener extends OnKeyDownListener {
}
