/*
 * Shows the doctor's patients in two tabs, following and signed, plus a title-bar button that
 * opens the local patient search. On first use, a two-step guide highlights the following tab area
 * and then the signed tab area. The first step's marker opens the second step. Only tapping the
 * second step's marker stores MY_PATIENT_GUIDE_SHOWN, so leaving the screen earlier shows the
 * guide again next time.
 */
package com.cysaria.health.doctor.ui.activity.patient;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;

import com.astuetz.pagerslidingtabstrip.PagerSlidingTabStrip;
import com.cysaria.health.Guide;
import com.cysaria.health.GuideBuilder;
import com.cysaria.health.common.adapter.FragmentsPagerAdapter;
import com.cysaria.health.common.presenter.BasePresenter;
import com.cysaria.health.common.ui.activities.BaseActivity;
import com.cysaria.health.common.utils.Constants;
import com.cysaria.health.common.widget.bar.NormalTitleBar;
import com.cysaria.health.doctor.R;
import com.cysaria.health.doctor.auth.DoctorPreferences;
import com.cysaria.health.doctor.ui.fragment.FollowPatientListFragment;
import com.cysaria.health.doctor.ui.fragment.HomePatientListFragment;
import com.cysaria.health.doctor.widget.guide.GuideCircle;
import com.cysaria.health.doctor.widget.guide.GuideRoundRect;

public class MyPatientActivity extends BaseActivity {
    // 子fragemnt
    private Fragment[] fragments;

    // 标题栏
    private NormalTitleBar titleBar;

    // 标签栏
    private PagerSlidingTabStrip tabStrip;

    // 患者列表
    private ViewPager viewPager;

    /**
     * These are the guide targets. Both are looked up in initViews and highlighted in turn.
     */
    private View followView;
    private View homeView;

    @Override
    protected BasePresenter createPresenter()
    {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_patient);
        initViews();
        initFragments();
        setupPager();
        bindListeners();
        showGuideIfNeeded();
    }

    private void initViews()
    {
        followView = findViewById(R.id.view_follow_patient);
        homeView = findViewById(R.id.view_home_patient);
        titleBar = (NormalTitleBar) findViewById(R.id.titleBar);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.layout_tab);
    }

    // 创建fragment
    private void initFragments()
    {
        // The fragment order must match the titles in applyStatusBar: following first, signed
        // second.
        fragments = new Fragment[]{new FollowPatientListFragment(),
            new HomePatientListFragment()};
    }

    private void setupPager()
    {
        // The pager setup lives in applyStatusBar, which builds the adapter, margin and tab strip.
        applyStatusBar();
    }

    private void applyStatusBar()
    {
        String[] titles = {getString(R.string.follow), getString(R.string.sign)};
        // Titles and fragments are paired by index, so both arrays need two entries.
        FragmentsPagerAdapter friendPagerAdapter =
                new FragmentsPagerAdapter(getSupportFragmentManager(), titles, fragments);
        viewPager.setAdapter(friendPagerAdapter);
        // 4 dp becomes whole pixels for the screen. For example, density 3.0 gives 12 px.
        int pageMargin = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        viewPager.setPageMargin(pageMargin);
        tabStrip.setViewPager(viewPager);
        // With a limit of 3 and only two pages, both list fragments stay alive once created.
        viewPager.setOffscreenPageLimit(3);
    }

    // 绑定各种listener
    private void bindListeners()
    {
        titleBar.setRightLayoutClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                startActivity(new Intent(MyPatientActivity.this,
                        SearchLocalPatientActivity.class));
            }
        });

        // The listener's callbacks are all empty.
        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1)
            {
            }

            @Override
            public void onPageSelected(int i)
            {
            }

            @Override
            public void onPageScrollStateChanged(int i)
            {
            }
        });
    }

    private void showGuideIfNeeded()
    {
        // The guide is shown only while the preference flag is unset. The flag is set at the end
        // of showHomeGuide.
        if (!DoctorPreferences.getFlag(MyPatientActivity.this, Constants.MY_PATIENT_GUIDE_SHOWN))
        {
            if (null != followView)
            {
                // Posting with a 50 ms delay runs the guide after onCreate returns, not during it.
                followView.postDelayed(new Runnable() {
                    @Override
                    public void run()
                    {
                        showFollowGuide();
                    }
                }, 50);
            }
        }
    }

    private void showFollowGuide()
    {
        GuideBuilder guideBuilder = new GuideBuilder();
        guideBuilder
                .setTargetView(followView)
                .setAlpha(150).setHighlightCorner(20)
                .setOverlayTarget(false).setOutsideTouchable(false);
        GuideCircle guideRoundRect = new GuideCircle(50, 10);
        guideBuilder.addComponent(guideRoundRect);
        final Guide guide = guideBuilder.createGuide();
        // Auto dismiss is off, so this step ends only through the marker's click listener below.
        guide.setAutoDismiss(false);
        guide.show(this);

        guideRoundRect.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                guide.dismiss();
                // Closing the first step immediately opens the second one on homeView.
                showHomeGuide();
            }
        });
    }

    private void showHomeGuide()
    {
        GuideBuilder guideBuilder = new GuideBuilder();
        guideBuilder
                .setTargetView(homeView)
                .setAlpha(150).setHighlightCorner(20)
                .setOverlayTarget(false).setOutsideTouchable(false);
        GuideRoundRect guideRoundRect = new GuideRoundRect(-20, 10);
        guideBuilder.addComponent(guideRoundRect);
        final Guide guide = guideBuilder.createGuide();
        guide.setAutoDismiss(false);
        // The second step also stays open until its marker is tapped.
        guide.show(this);

        guideRoundRect.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                guide.dismiss();
                // This is the only place the flag is stored. Any earlier exit leaves it unset.
                DoctorPreferences.setFlag(MyPatientActivity.this, Constants.MY_PATIENT_GUIDE_SHOWN);
            }
        });
    }

    @Override
    protected void onDestroy()
    {
        // Nothing is released here beyond what BaseActivity does.
        super.onDestroy();
    }
}
