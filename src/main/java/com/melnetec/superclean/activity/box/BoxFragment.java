/*
 * Builds a box of five pages in a ViewPager with a matching TabLayout of custom tab views, and
 * keeps tab and page selection in step through two listeners. Tabs are created after both
 * listeners are registered, so the first tab added is styled as selected. A one-time open event is
 * reported on the first resume.
 */
package com.melnetec.superclean.activity.box;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.common.android.library_common.fragment.tab.FG_Tab;
import com.melnetec.superclean.R;
import com.melnetec.superclean.activity.main.MainPagerAdapter;
import com.melnetec.superclean.utils.AdUtils;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class BoxFragment extends FG_Tab {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    // 待切换的位置
    private int pendingTabPosition;
    // 是否已上报页面展示
    private boolean statsReported = false;

    /**
     * 初始化全部Tab选项卡
     */
    private void addTabs() {
        // Labels are matched to pages by index, so this order must follow the fragment list in
        // initViews.
        String[] tabTexts = new String[]{"天气", "健康", "万年历", "笑话", "历史"};

        for (String tabText : tabTexts) {
            TabLayout.Tab tab = tabLayout.newTab();
            View view = getActivity().getLayoutInflater().inflate(R.layout.box_tab_item_layout, null);
            tab.setCustomView(view);
            ((TextView) view
                    .findViewById(R.id.tab_item_tv))
                    .setText(tabText);
            // When no tab is selected yet, TabLayout selects the first tab added, which fires
            // onTabSelected and styles it.
            tabLayout.addTab(tab);
        }
    }

    private void initViews(View view) {
        tabLayout = view.findViewById(R.id.boxTab);
        viewPager = view.findViewById(R.id.boxVp);

        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new WeatherFragment());
        fragments.add(ContentFragment.newInstance(1));
        fragments.add(new CalendarFragment());
        fragments.add(ContentFragment.newInstance(2));
        fragments.add(ContentFragment.newInstance(3));

        MainPagerAdapter adapter = new MainPagerAdapter(getChildFragmentManager(), 1);
        adapter.setList(fragments);
        viewPager.setAdapter(adapter);
        // A limit of size minus one, here 4, keeps all five pages in memory, so switching tabs
        // does not rebuild them.
        viewPager.setOffscreenPageLimit(fragments.size() - 1);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (tabLayout != null) {
                    // Swiping selects the matching tab; if that tab is already selected,
                    // onTabReselected runs and does nothing, which ends the exchange between the
                    // two listeners.
                    tabLayout.selectTab(tabLayout.getTabAt(position));
                    // Any pending position is cleared once a page is actually selected.
                    if (pendingTabPosition != 0) {
                        pendingTabPosition = 0;
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // A tab without a custom view gets the default item layout, so the lookups below
                // find their views.
                if (tab.getCustomView() == null) {
                    tab.setCustomView(R.layout.box_tab_item_layout);
                }

                TextView boxTv = tab.getCustomView().findViewById(R.id.tab_item_tv);
                boxTv.setTextAppearance(R.style.BoxTabLayoutTextSelected);

                tab.getCustomView().findViewById(R.id.tab_item_view)
                        .setVisibility(View.VISIBLE);

                int tabPosition = tab.getPosition();
                // Jumps without scroll animation; onPageSelected then re-selects the tab, which is
                // already selected.
                viewPager.setCurrentItem(tabPosition, false);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Mirrors onTabSelected with the unselected text style and the indicator view
                // hidden.
                if (tab.getCustomView() == null) {
                    tab.setCustomView(R.layout.box_tab_item_layout);
                }

                TextView boxTv = tab.getCustomView().findViewById(R.id.tab_item_tv);
                boxTv.setTextAppearance(R.style.BoxTabLayoutTextUnSelected);

                tab.getCustomView().findViewById(R.id.tab_item_view)
                        .setVisibility(View.GONE);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        // Must run after both listeners exist; adding tabs earlier would leave the first tab
        // without its selected style.
        addTabs();
    }

    private void reportPageShow() {
        // The flag limits the report to the first resume of this fragment instance.
        if (!statsReported) {
            statsReported = true;
            // 小盒子打开上报
            AdUtils.reportEvent(requireActivity(), "t201", null);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflateLayout(R.layout.fragment_box, container);
        return wrapWithTitle(rootView, "");
    }

    @Override
    public void onResume() {
        super.onResume();
        reportPageShow();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }
}
