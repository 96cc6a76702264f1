/*
 * Feeds a ViewPager a list of ready-made fragments set through setList; getItem hands out those
 * same instances rather than creating new ones.
 */
package com.melnetec.superclean.activity.main;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of a fixed list of fragments, for the home tabs and the toolbox tabs.
 */
public class MainPagerAdapter extends FragmentPagerAdapter {
    private final List<Fragment> list = new ArrayList<>();

    public MainPagerAdapter(@NonNull FragmentManager fm, int behavior) {
        super(fm, behavior);
    }

    /**
     * Copies the given fragments in place of the old ones, then notifies the pager that its
     * contents changed.
     */
    public void setList(List<Fragment> fragments) {
        list.clear();
        list.addAll(fragments);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getCount() {
        return list.size();
    }
}
