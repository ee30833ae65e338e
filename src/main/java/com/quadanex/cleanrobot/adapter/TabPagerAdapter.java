/*
 * Serves fragments by position from the caller's list and pairs each one with a title from a
 * parallel array, for a pager linked to a tab bar.
 */
package com.quadanex.cleanrobot.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Pages of fragments with a title each, for a ViewPager under a tab bar (the login screen).
 */
public class TabPagerAdapter extends FragmentPagerAdapter {
    private final ArrayList<Fragment> fragments;
    private final String[] titles;

    public TabPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments, String[] titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The titles array may be null or shorter than the fragment list; a position with no title
        // gets null rather than an index error.
        return titles != null && position < titles.length ? titles[position] : null;
    }
}
