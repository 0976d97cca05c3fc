/*
 * Lists the doctor's signed residents in expandable groups, filled from a shared patient cache.
 * loadPatients starts a load through the presenter and runs on first view creation, on
 * pull-to-refresh, on the error page's reload and on a re-login broadcast. The EmptyPageView
 * methods at the end switch the page between loading, data, error and no-network states, and
 * showGroups copies the cached groups and per-group patients into the fields the adapter and the
 * child-click handler both read. Tapping a patient opens its detail screen with request code 33,
 * and a RESULT_OK return redraws the list.
 */
package com.cysaria.health.doctor.ui.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

import com.ganxin.library.LoadDataLayout;
import com.cysaria.health.common.presenter.BasePresenter;
import com.cysaria.health.common.entity.user.HomePatient;
import com.cysaria.health.common.ui.fragments.BaseFragment;
import com.cysaria.health.common.utils.ToastUtils;
import com.cysaria.health.doctor.R;
import com.cysaria.health.doctor.adapter.PatientGroupAdapter;
import com.cysaria.health.doctor.app.App;
import com.cysaria.health.doctor.app.PatientCache;
import com.cysaria.health.doctor.auth.DoctorHelper;
import com.cysaria.health.doctor.entity.HomePatientGroup;
import com.cysaria.health.doctor.presenter.patient.HomePatientGroupPresenter;
import com.cysaria.health.doctor.ui.activity.patient.HomePatientGroupManagerActivity;
import com.cysaria.health.doctor.ui.activity.patient.HomePatientInfoDetailActivity;
import com.cysaria.health.doctor.view.patient.EmptyPageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 旧版签约用户列表
 */
public class OldHomePatientListFragment extends BaseFragment implements EmptyPageView {

    private List<HomePatientGroup> groups = new ArrayList<>();
    /**
     * Filled together with groups in showGroups; each entry of groups is a key here, and its
     * list order gives the child positions.
     */
    private Map<HomePatientGroup, List<HomePatient>> patientsByGroup = new HashMap<>();
    /**
     * Set once showGroups has handed data to the adapter; onActivityResult checks it so nothing is
     * redrawn before data exists.
     */
    private boolean dataLoaded;
    private boolean autoRefresh = true;

    private LoadDataLayout loadDataLayout;

    private ExpandableListView expandableListView;
    private SwipeRefreshLayout swipeRefresh;
    private PatientGroupAdapter adapter;

    /**
     * Reloads the list when the doctor logs in again; any other action falls through the switch
     * with no effect.
     */
    private BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case "doctor_re_login_success":
                    loadPatients();
            }
        }
    };

    /**
     * Returns a new HomePatientGroupPresenter from createPresenter; loadPatients casts the
     * inherited presenter to that type, so an override of createPresenter must keep returning one.
     */
    @Override
    protected BasePresenter isNetworkAvailable() {
        return createPresenter();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        switch (requestCode) {
            // 33 is the request code used when a patient row opens the detail screen; the adapter
            // is redrawn only if that screen returned RESULT_OK and data was already loaded.
            case 33:
                if (dataLoaded && resultCode == Activity.RESULT_OK) {
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerLoginReceiver in onViewCreated, so broadcasts stop reaching this
        // fragment once it is destroyed.
        if (loginReceiver != null) {
            getLocalBroadcastManager().unregisterReceiver(loginReceiver);
        }
    }

    private void registerLoginReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("doctor_re_login_success");
        getLocalBroadcastManager().registerReceiver(loginReceiver, intentFilter);
    }

    protected HomePatientGroupPresenter createPresenter() {
        return new HomePatientGroupPresenter();
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home_patient_list_old, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        initAdapter();
        setListeners(view);
        registerLoginReceiver();
        // initAdapter runs before this first load, so an adapter exists to receive the results.
        loadPatients();
    }


    public void loadPatients() {
        ((HomePatientGroupPresenter) presenter).refreshPatientAndGroup();
    }

    private void bindViews(View view) {
        swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        swipeRefresh.setColorSchemeColors(getResources().getColor(R.color.orange_main));

        loadDataLayout = (LoadDataLayout) view.findViewById(R.id.loadDataLayout);

        expandableListView = (ExpandableListView) view.findViewById(R.id.expandableListView);
        expandableListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Pull-to-refresh is enabled only at the very top of the list: row 0 must be the
                // first visible and its top edge must not be above the top padding. With position
                // 2 first, or row 0 partly scrolled off, the swipe is disabled and a downward drag
                // scrolls the list instead. An empty list has no child 0, so enable stays false;
                // the check reruns only when the scroll state changes.
                boolean enable = false;
                if (expandableListView != null && expandableListView.getChildAt(0) != null) {
                    boolean firstItemVisible = (expandableListView.getFirstVisiblePosition() == 0);
                    boolean topOfFirstItemVisible = (expandableListView.getChildAt(0).getTop() >= expandableListView.getPaddingTop());
                    enable = firstItemVisible && topOfFirstItemVisible;
                }
                if (enable) {
                    if (swipeRefresh != null) swipeRefresh.setEnabled(true);
                } else {
                    if (swipeRefresh != null) swipeRefresh.setEnabled(false);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    private void initAdapter() {
        adapter = new PatientGroupAdapter(getContext());
        expandableListView.setAdapter(adapter);
        // Null removes the platform's default expand arrow from group rows.
        expandableListView.setGroupIndicator(null);
    }

    private void setListeners(View view) {
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadPatients();
            }
        });
        loadDataLayout.setOnReloadListener(new LoadDataLayout.OnReloadListener() {
            @Override
            public void onReload(View view, int errorType) {
                loadPatients();
            }
        });

        //群组管理
        view.findViewById(R.id.layout_group_manager).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DoctorHelper.isDoctorActive()) {
                    // Management opens only for an active doctor whose cache holds at least one
                    // group; a null or empty list gives a toast instead.
                    List<HomePatientGroup> list = App.getInstance().getChatManager().getGroups();
                    if (list != null && list.size() > 0) {
                        startActivity(new Intent(getContext(), HomePatientGroupManagerActivity.class));
                    } else {
                        ToastUtils.showMessage("暂时没有群组可供管理");
                    }
                } else {
                    ToastUtils.showToast(getContext(), "身份认证未通过");
                }
            }
        });

        //查看居民详细信息
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // These positions index the same collections handed to the adapter in
                // showGroups, so they stay in step with what is shown.
                HomePatientGroup group = groups.get(groupPosition);
                List<HomePatient> patients = patientsByGroup.get(group);
                HomePatient patient = patients.get(childPosition);
                // The patient travels as the "HomePatient" extra, and request code 33 routes the
                // detail screen's result back to onActivityResult.
                startActivityForResult(new Intent(getContext(), HomePatientInfoDetailActivity.class)
                        .putExtra("HomePatient", patient), 33);
                // Returning false leaves the click unconsumed, so the list's default child-click
                // handling still runs.
                return false;
            }
        });
    }


    @Override
    public void showGroups() {
        PatientCache cache = App.getInstance().getChatManager();
        // The fields are refilled in place rather than reassigned; groups keeps the cache's order,
        // which becomes the group positions used on click.
        groups.clear();
        groups.addAll(cache.getGroups());
        patientsByGroup.clear();
        patientsByGroup.putAll(cache.getPatientsByGroup());
        adapter.setData(groups, patientsByGroup);
        dataLoaded = true;
        //展开第一个Group
        if (adapter.getGroupCount() > 0) {
            expandableListView.expandGroup(0);
        }
        loadDataLayout.setStatus(LoadDataLayout.SUCCESS);
    }

    @Override
    public void showLoadError() {
        // ERROR and NO_NETWORK show different status pages; a reload from either goes through the
        // OnReloadListener to loadPatients.
        loadDataLayout.setStatus(LoadDataLayout.ERROR);
    }

    @Override
    public void showError() {
        loadDataLayout.setStatus(LoadDataLayout.NO_NETWORK);
    }

    @Override
    public void showLoadingIndicator() {
        // swipeRefresh is null until bindViews runs, so this check covers a call made before the
        // view exists.
        if (swipeRefresh != null) {
            swipeRefresh.setRefreshing(true);
        }
    }

    @Override
    public void hideLoadingIndicator() {
        if (swipeRefresh != null) {
            swipeRefresh.setRefreshing(false);
        }
    }

}
