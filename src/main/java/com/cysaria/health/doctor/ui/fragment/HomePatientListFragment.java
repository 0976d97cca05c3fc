/*
 * Shows a doctor's home patients as one flat list, built from PatientCache's map of groups to
 * patients. HomePatientAndGroupPresenter is asked to load when the view is created, on
 * pull-to-refresh, from the error screen's retry button, and on re-login or home-patient-update
 * local broadcasts. It reports back through the ProgressStatusView callbacks. The QMUIEmptyView
 * serves as the loading indicator, the no-data screen and the network-error screen. A failure
 * shows a full-screen state only when the adapter has no rows; otherwise it shows a toast and
 * keeps the existing rows.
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
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.qmuiteam.qmui.widget.QMUIEmptyView;
import com.cysaria.health.common.entity.user.HomePatient;
import com.cysaria.health.common.presenter.BasePresenter;
import com.cysaria.health.common.ui.fragments.BaseFragment;
import com.cysaria.health.common.utils.ToastUtils;
import com.cysaria.health.common.widget.itemdecoration.NormalDividerDecoration;
import com.cysaria.health.doctor.R;
import com.cysaria.health.doctor.adapter.HomePatientListAdapter;
import com.cysaria.health.doctor.app.App;
import com.cysaria.health.doctor.app.PatientCache;
import com.cysaria.health.doctor.entity.HomePatientGroup;
import com.cysaria.health.doctor.presenter.patient.HomePatientAndGroupPresenter;
import com.cysaria.health.doctor.view.patient.ProgressStatusView;

import java.util.ArrayList;
import java.util.List;

public class HomePatientListFragment extends BaseFragment implements ProgressStatusView {
    private HomePatientListAdapter patientAdapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    private QMUIEmptyView emptyView;

    /**
     * Both broadcast actions trigger the same reload; any other action falls through the switch
     * and is ignored.
     */
    private BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case "doctor_re_login_success":
                case "doctor_update_home_patient":
                    loadData();
                    break;
            }
        }
    };

    /**
     * Returns the presenter from createPresenter, a HomePatientAndGroupPresenter, which is the
     * type loadData casts the inherited presenter field to.
     */
    @Override
    protected BasePresenter isNetworkAvailable() {
        return createPresenter();
    }

    protected HomePatientAndGroupPresenter createPresenter() {
        return new HomePatientAndGroupPresenter();
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home_patient_list, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Views are bound before listeners that use them, and the receiver is registered before
        // the first load starts.
        bindViews(view);
        initListeners(view);
        registerReceivers();
        loadData();
    }

    private void bindViews(View root) {
        swipeRefreshLayout = (SwipeRefreshLayout) root.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.orange_main));
        emptyView = (QMUIEmptyView) root.findViewById(R.id.emptyView);

        RecyclerView patientListView = (RecyclerView) root.findViewById(R.id.recyclerView);
        patientAdapter = new HomePatientListAdapter();
        patientListView.setAdapter(patientAdapter);
        patientListView.setLayoutManager(new LinearLayoutManager(getContext()));
        patientListView.addItemDecoration(new NormalDividerDecoration(getContext()));
    }

    private void initListeners(View root) {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });
    }

    private void registerReceivers() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("doctor_re_login_success");
        filter.addAction("doctor_update_home_patient");

        getLocalBroadcastManager().registerReceiver(loginReceiver, filter);
    }

    public void loadData() {
        ((HomePatientAndGroupPresenter) presenter).loadPatientAndGroup();
    }

    @Override
    public void showLoading() {
        // The full-screen loader is used only when the load did not come from a pull-to-refresh,
        // so the two indicators never show together.
        if (swipeRefreshLayout != null && !swipeRefreshLayout.isRefreshing()) {
            emptyView.show(true);
        }
    }

    @Override
    public void hideLoading() {
        // Clears whichever indicator showLoading or the swipe gesture started.
        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
        if (emptyView.isLoading()) {
            emptyView.hide();
        }
    }

    @Override
    public void showPatients() {
        PatientCache cache = App.getInstance().getChatManager();
        List<HomePatient> patientList = new ArrayList<>();
        // read under the rebuilds' lock: another rebuild that the same broadcast started is not seen half done
        synchronized (PatientCache.class) {
            // Patients from all groups are added in the map's key order. If the map has groups but
            // all of them are empty, the adapter is cleared and the empty state is shown. A null
            // or empty map goes to showNoData instead.
            if (cache.getPatientsByGroup() != null && cache.getPatientsByGroup().size() > 0) {
                for (HomePatientGroup group : cache.getPatientsByGroup().keySet()) {
                    patientList.addAll(cache.getPatientsByGroup().get(group));
                }
                patientAdapter.updatePatients(patientList, false);
                if (patientList.size() == 0) {
                    emptyView.show(false, R.drawable.ic_empty_common, "暂无数据", "您可以尝试刷新重试", null, null);
                }
            } else {
                showNoData();
            }
        }
    }

    @Override
    public void showNoData() {
        // If rows are already shown, they are kept and only a toast reports the failed refresh.
        if (patientAdapter.getItemCount() > 0) {
            ToastUtils.showMessage("刷新数据失败, 请重试");
        } else {
            emptyView.show(false, R.drawable.ic_empty_common, "暂无数据", "您可以尝试刷新重试", null, null);
        }
    }

    @Override
    public void showError() {
        // With no rows shown, the error screen offers a retry button that calls loadData again.
        if (patientAdapter.getItemCount() > 0) {
            ToastUtils.showMessage("网络不可用");
        } else {
            emptyView.show(false, R.drawable.ic_network_error_common, "网络不可用", "请检查手机的网络连接", "重试", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadData();
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // For request code 33 with RESULT_OK, the current rows are redrawn from the adapter's
            // existing data and nothing is fetched again.
            case 33:
                if (resultCode == Activity.RESULT_OK) {
                    patientAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Balances the registration made in onViewCreated.
        if (loginReceiver != null) {
            getLocalBroadcastManager().unregisterReceiver(loginReceiver);
        }
    }
}
