// Stand-in for the maker's library (not published): an ExpandableListView that reports its first visible
// group to a header listener and can take over group clicks.
package com.common.android.library_common.fragment.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

public class PinnedHeaderExpandableListView extends ExpandableListView implements AbsListView.OnScrollListener {
    public interface OnHeaderUpdateListener {
        android.view.ViewGroup getHeaderView();

        void updateHeader(android.view.ViewGroup headerView, int firstVisibleGroupPos);

        void onBoundsChanged(int l, int t, int r, int b);
    }

    private OnHeaderUpdateListener headerUpdateListener;

    public PinnedHeaderExpandableListView(Context context) {
        super(context);
        setOnScrollListener(this);
    }

    public PinnedHeaderExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(this);
    }

    public void setOnHeaderUpdateListener(OnHeaderUpdateListener listener) {
        headerUpdateListener = listener;
    }

    /** With isHeaderGroupClickable false the listener only sees clicks; groups still toggle. */
    public void setOnGroupClickListener(OnGroupClickListener listener, boolean isHeaderGroupClickable) {
        super.setOnGroupClickListener(isHeaderGroupClickable ? listener : (parent, v, pos, id) -> {
            listener.onGroupClick(parent, v, pos, id);
            return false;
        });
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (changed && headerUpdateListener != null) {
            headerUpdateListener.onBoundsChanged(l, t, r, b);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (headerUpdateListener != null && totalItemCount > 0) {
            int group = getPackedPositionGroup(getExpandableListPosition(firstVisibleItem));
            headerUpdateListener.updateHeader(headerUpdateListener.getHeaderView(), group);
        }
    }
}
