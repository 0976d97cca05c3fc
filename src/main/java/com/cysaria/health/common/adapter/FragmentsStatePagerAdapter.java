/*
 * Feeds a FragmentStatePagerAdapter from parallel arrays: titles sets the page titles and the
 * count, fragments supplies the page at each index. getItem always hands back the same instances
 * from the array.
 */
package com.cysaria.health.common.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

public class FragmentsStatePagerAdapter extends FragmentStatePagerAdapter {

    private String[] titles;
    private Fragment[] fragments;

    public FragmentsStatePagerAdapter(FragmentManager fm, String[] titles, Fragment[] fragments) {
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
        // The count comes from titles, so fragments must have at least as many entries.
        return titles.length;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments[position];
    }
}
