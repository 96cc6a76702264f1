// Stand-in for the maker's library (not published): lifecycle stages that the base screens emit on their
// lifecycle subject, so that a request bound to it is dropped when its screen goes away.
package com.common.android.library_common.http;

public enum LifeCycleEvent {
    CREATE, START, RESUME, PAUSE, STOP, DESTROY_VIEW, DESTROY
}
