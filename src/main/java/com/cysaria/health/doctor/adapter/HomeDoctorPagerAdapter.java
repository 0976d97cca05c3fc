/*
 * Serves each page's fragment and tab title from two parallel arrays indexed by page position, and
 * takes the page count from the titles array.
 */
package com.cysaria.health.doctor.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;

public class HomeDoctorPagerAdapter extends FragmentPagerAdapter {

    private String[] titles;
    private Fragment[] fragments;

    protected HomeDoctorPagerAdapter() {
        super(null);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments[position];
    }
}
