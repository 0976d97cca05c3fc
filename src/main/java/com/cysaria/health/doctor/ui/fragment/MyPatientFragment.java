/*
 * Shows the doctor's patients as two swipeable tabs, a follow-up list and a signed-resident list,
 * each a child fragment in a ViewPager with a tab strip. onViewCreated keeps a fixed order: views
 * are found, the page fragments are built, and only then is the pager adapter made from them and
 * the strip attached. The title bar's right-hand action opens the local resident search.
 */
package com.cysaria.health.doctor.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.astuetz.pagerslidingtabstrip.PagerSlidingTabStrip;
import com.cysaria.health.common.adapter.FragmentsPagerAdapter;
import com.cysaria.health.common.presenter.BasePresenter;
import com.cysaria.health.common.ui.fragments.BaseFragment;
import com.cysaria.health.common.widget.bar.NormalTitleBar;
import com.cysaria.health.doctor.R;
import com.cysaria.health.doctor.ui.activity.patient.SearchLocalPatientActivity;

/**
 * 我的患者
 */
public class MyPatientFragment extends BaseFragment {

    private ViewPager viewPager;
    private PagerSlidingTabStrip tabStrip;
    private NormalTitleBar titleBar;

    private View followView, homeView;
    private Fragment[] fragments;

    /**
     * Returning null gives this container no presenter of its own; loading happens inside the page
     * fragments.
     */
    @Override
    protected BasePresenter isNetworkAvailable() {
        return null;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_patient, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        initFragments();
        initViewPager();
        setListeners();
    }

    private void bindViews(View view) {
        followView = view.findViewById(R.id.view_follow_patient);
        homeView = view.findViewById(R.id.view_home_patient);

        titleBar = (NormalTitleBar) view.findViewById(R.id.titleBar);
        viewPager = (ViewPager) view.findViewById(R.id.viewPager);
        tabStrip = (PagerSlidingTabStrip) view.findViewById(R.id.layout_tab);
    }

    private void initFragments() {
        FollowPatientListFragment followPatientListFragment = new FollowPatientListFragment();
        OldHomePatientListFragment oldHomePatientListFragment = new OldHomePatientListFragment();
        // Array order is page order: index 0 is the follow list and index 1 the signed list,
        // matching the titles array in setupViewPager.
        fragments = new Fragment[]{followPatientListFragment, oldHomePatientListFragment};
    }

    private void initViewPager() {
        setupViewPager();
    }

    private void setupViewPager() {
        String[] titles = new String[]{getString(R.string.follow), getString(R.string.sign)};
        // The child fragment manager makes the pages nested fragments owned by this one.
        FragmentsPagerAdapter pagerAdapter = new FragmentsPagerAdapter(getChildFragmentManager(), titles, fragments);
        viewPager.setAdapter(pagerAdapter);
        // Converts 4 dp to pixels for this screen: at density 2.0 that is 8 px, and the int cast
        // drops fractions, so 10.5 px at density 2.625 becomes 10.
        int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4.0f, getResources().getDisplayMetrics());
        viewPager.setPageMargin(pageMargin);
        // The strip reads page count and titles from the pager's adapter, so it must be attached
        // after setAdapter.
        tabStrip.setViewPager(viewPager);
        // A limit of 3 exceeds the two pages, so neither page is torn down while the other is
        // shown.
        viewPager.setOffscreenPageLimit(3);
    }


    private void setListeners() {
        titleBar.setRightLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 搜索本地居民
                startActivity(new Intent(getActivity(), SearchLocalPatientActivity.class));
            }
        });

        // The listener goes on the strip rather than the pager because setViewPager installs the
        // strip's own pager listener, which forwards events here.
        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

}
