/*
 * Feeds a FragmentPagerAdapter from two parallel arrays: titles gives each page title and the page
 * count, and fragments gives the page at the same index. fragments must be at least as long as
 * titles.
 */
package com.cysaria.health.common.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class FragmentsPagerAdapter extends FragmentPagerAdapter {

    private String[] titles;
    private Fragment[] fragments;

    public FragmentsPagerAdapter(FragmentManager fm, String[] titles, Fragment[] fragments) {
        super(fm);
        this.titles = titles;
        this.fragments = fragments;
    }


    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public int getCount() {
        // The count comes from titles alone, so a shorter fragments array fails in getItem.
        return titles.length;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments[position];
    }

}
