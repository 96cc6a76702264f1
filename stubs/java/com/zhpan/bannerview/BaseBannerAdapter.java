// Stand-in for BannerViewPager (com.zhpan.bannerview, not served by a registry): makes the view of
// each banner page.
package com.zhpan.bannerview;

import android.view.View;
import android.view.ViewGroup;

public abstract class BaseBannerAdapter<T> {
    /** The view that shows page data at position, out of pageSize pages. */
    public abstract View createView(ViewGroup parent, T data, int position, int pageSize);
}
