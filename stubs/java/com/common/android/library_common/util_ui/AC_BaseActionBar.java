// Stand-in for the maker's library (not published): the base of the app's BaseActivity; the subclass
// sets its layout and registers itself.
package com.common.android.library_common.util_ui;

public class AC_BaseActionBar extends AC_Base {
}
