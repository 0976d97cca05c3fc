/*
 * Hosts the remote workstation, which is built only after a login to the diagnosis system
 * succeeds. On success the observer hides the loading dialog, builds the spinner, the
 * pull-to-refresh layout and a four-tab pager of diagnosis lists, then wires the listeners. On
 * failure it shows a toast and leaves the screen. Pull-to-refresh and an OK result for request
 * code 101 both go through reloadData, which refreshes all four lists. updateTabCount lets other
 * code change a tab's count badge once the tabs exist.
 */
package com.cysaria.health.doctor.ui.activity.remoteworkstation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;

import com.astuetz.pagerslidingtabstrip.PagerSlidingTabStrip;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.cysaria.health.common.adapter.FragmentsStatePagerAdapter;
import com.cysaria.health.common.mvp.model.net.observer.VoidObserver;
import com.cysaria.health.common.presenter.BasePresenter;
import com.cysaria.health.common.ui.activities.BaseActivity;
import com.cysaria.health.common.utils.ToastUtils;
import com.cysaria.health.doctor.R;
import com.cysaria.health.doctor.diagnosis.ReferenceView;
import com.cysaria.health.doctor.mvp.presenter.diagnosis.LoginPresenter;
import com.cysaria.health.doctor.ui.fragment.remoteworkstation.BlankOutDiagnoseFragment;
import com.cysaria.health.doctor.ui.fragment.remoteworkstation.FinishedDiagnoseFragment;
import com.cysaria.health.doctor.ui.fragment.remoteworkstation.RunningDiagnoseFragment;
import com.cysaria.health.doctor.ui.fragment.remoteworkstation.WaitingDiagnoseFragment;
import com.cysaria.nicespinner.NiceSpinner;

import java.util.Arrays;
import java.util.List;

/**
 * 远程工作台
 */
public class RemoteWorkstationActivity extends BaseActivity implements ReferenceView {

    public static String selectedType = "";
    public static long timestamp = 0L;

    private SwipeRefreshLayout refreshLayout;
    private PagerSlidingTabStrip tabStrip;

    private WaitingDiagnoseFragment waitingFragment;
    private RunningDiagnoseFragment runningFragment;
    private FinishedDiagnoseFragment finishedFragment;
    private BlankOutDiagnoseFragment blankOutFragment;

    private QMUITipDialog loadingDialog;

    @Override
    protected BasePresenter createPresenter() {
        // onCreate casts the presenter to LoginPresenter, so this must keep returning that type.
        return newPresenter();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remote_workstation);

        // 登录远程工作台
        ((LoginPresenter) presenter).loginFirstDiagnoseSystem(new VoidObserver() {
            // applyStatusBar must run before initListeners, because initListeners uses
            // refreshLayout, which applyStatusBar assigns. If the order were swapped, setting the
            // refresh listener would throw.
            @Override public void onVoidNext() {
                super.onVoidNext();
                hideLoading();
                applyStatusBar();
                initListeners();
                initData();
            }

            // onBackPressed here only calls super, so the activity leaves without any views having
            // been built.
            @Override public void onVoidError(Throwable e) {
                super.onVoidError(e);
                hideLoading();
                ToastUtils.showMessage("登录远程工作台失败,请稍后重试");
                onBackPressed();
            }
        });
    }

    protected LoginPresenter newPresenter() {
        return new LoginPresenter();
    }

    /**
     * Builds all workstation views, not just the status bar. Nothing here runs until the login has
     * succeeded.
     */
    public void applyStatusBar() {
        NiceSpinner spinner = findViewById(R.id.spinner);
        List<String> dataset = Arrays.asList("视频门诊", "视频门诊");
        spinner.setItems(dataset);
        spinner.addOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });

        refreshLayout = findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.orange_main));

        tabStrip = findViewById(R.id.pager_sliding_tabStrip);

        ViewPager viewPager = findViewById(R.id.viewPager);
        // A limit of 4 with four pages keeps every page within range of any current page. All four
        // fragments are therefore created and kept, which reloadData's isAdded checks depend on.
        viewPager.setOffscreenPageLimit(4);

        waitingFragment    = new WaitingDiagnoseFragment();
        runningFragment    = new RunningDiagnoseFragment();
        finishedFragment   = new FinishedDiagnoseFragment();
        blankOutFragment = new BlankOutDiagnoseFragment();
        // Titles and fragments are parallel arrays: index 0 is waiting, 1 running, 2 finished and
        // 3 voided. The position passed to updateTabCount follows the same order.
        viewPager.setAdapter(new FragmentsStatePagerAdapter(getSupportFragmentManager(),
                new String[] {"待诊", "进行中", "完成", "作废"},
                new Fragment[] {waitingFragment,
                        runningFragment,
                        finishedFragment,
                        blankOutFragment}));
        tabStrip.setViewPager(viewPager);
    }

    public void initListeners() {
        findViewById(R.id.layout_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The refresh indicator is turned off right after reloadData starts the fragment loads, so
        // it does not wait for them to finish.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override public void onRefresh() {
                reloadData();
                refreshLayout.setRefreshing(false);
            }
        });
    }

    public void initData() {
    }

    @Override
    public void showLoading() {
        // The dialog is built once and reused on later calls.
        if (null == loadingDialog) {
            loadingDialog = new QMUITipDialog.Builder(this)
                    .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                    .setTipWord("进入远程工作台中...")
                    .create(false);
        }
        loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        // When the dialog was never built or is already hidden, this does nothing, so the login
        // callbacks can call it without checks.
        if (null != loadingDialog && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Either all four lists reload or none does: if any fragment is null or not yet added, the
     * call is skipped entirely. The finished list uses refreshList, while the other three restart
     * from their first page.
     */
    public void reloadData() {
        if (null != waitingFragment && waitingFragment.isAdded() &&
                null != runningFragment && runningFragment.isAdded() &&
                null != finishedFragment && finishedFragment.isAdded() &&
                null != blankOutFragment && blankOutFragment.isAdded()) {
            waitingFragment.loadFirstPage(null);
            runningFragment.loadFirstPage(null);
            finishedFragment.refreshList();
            blankOutFragment.loadFirstPage(null);
        }
    }

    public void updateTabCount(int position, int count) {
        // tabStrip is only set once the login succeeds, so counts sent before that are dropped.
        if (null != tabStrip) {
            tabStrip.updateTabCount(position, count);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code, or a result that is not OK, gets only the base handling.
        if (resultCode == Activity.RESULT_OK && requestCode == 101) {
            reloadData();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
