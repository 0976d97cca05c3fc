/*
 * Supplies a fixed set of fragments to a pager, one per title. The page count comes from the
 * titles array and the same index reads both arrays, so fragments must hold at least as many
 * entries as titles.
 */
package com.cysaria.health.doctor.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * 患者检测记录视图分页适配器
 */
public class PatientMedicalRecordPagerAdapter extends FragmentPagerAdapter {

    private String[] titles;
    private Fragment[] fragments;

    public PatientMedicalRecordPagerAdapter(FragmentManager fm, String[] titles, Fragment[] fragments) {
        super(fm);
        this.titles = titles;
        this.fragments = fragments;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return this.titles[position];
    }

    @Override
    public int getCount() {
        return this.titles.length;
    }

    @Override
    public Fragment getItem(int position) {
        return this.fragments[position];
    }
}
