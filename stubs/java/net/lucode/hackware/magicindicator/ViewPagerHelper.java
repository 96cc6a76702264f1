// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator, not served by a registry):
// keeps an indicator in step with a ViewPager.
package net.lucode.hackware.magicindicator;

import androidx.viewpager.widget.ViewPager;

public class ViewPagerHelper {
    public static void bind(MagicIndicator indicator, ViewPager pager) {
        // Unlike the library's helper, this one does not forward scroll-state changes.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (indicator.getNavigator() != null) {
                    indicator.getNavigator().onPageScrolled(position, positionOffset);
                }
            }

            @Override
            public void onPageSelected(int position) {
                if (indicator.getNavigator() != null) {
                    indicator.getNavigator().onPageSelected(position);
                }
            }
        });
    }
}
