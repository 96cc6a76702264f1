// Stand-in for BannerViewPager (com.zhpan.bannerview, not served by a registry), with the method
// names its caller uses: R sets the adapter, S turns auto-play on, U lets the pages loop, i0 sets
// the gap between pages in dp, z0 names a page-change duration (this stand-in keeps the
// ViewPager default), and k shows the pages of a
// list. Auto-play moves on every three seconds.
package com.zhpan.bannerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public class BannerViewPager<T> extends ViewPager {
    public static final long INTERVAL = 3000;
    private BaseBannerAdapter<T> adapter;
    private boolean autoPlay;
    private boolean canLoop;
    private final List<T> pages = new ArrayList<>();
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            int count = pages.size();
            if (count > 1 && (canLoop || getCurrentItem() < count - 1)) {
                setCurrentItem((getCurrentItem() + 1) % count, true);
            }
            postDelayed(this, INTERVAL);
        }
    };

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void R(BaseBannerAdapter<T> adapter) {
        this.adapter = adapter;
    }

    public BannerViewPager<T> S(boolean autoPlay) {
        this.autoPlay = autoPlay;
        return this;
    }

    public BannerViewPager<T> U(boolean canLoop) {
        this.canLoop = canLoop;
        return this;
    }

    public BannerViewPager<T> i0(int gapDp) {
        setPageMargin((int) (gapDp * getResources().getDisplayMetrics().density));
        return this;
    }

    public BannerViewPager<T> z0(int durationMs) {
        return this;
    }

    public void k(List<T> data) {
        pages.clear();
        pages.addAll(data);
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                View view = adapter.createView(container, pages.get(position), position, pages.size());
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        removeCallbacks(next);
        if (autoPlay) {
            postDelayed(next, INTERVAL);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}
