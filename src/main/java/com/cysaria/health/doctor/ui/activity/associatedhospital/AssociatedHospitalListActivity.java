/*
 * Lists the doctor's associated hospitals using the HospitalPresenter. The list is reloaded on
 * create, on pull-to-refresh, on the reload button and after the add screen returns RESULT_OK.
 * Tapping a row opens AssociatedHospitalDetailActivity with the hospital under the key that
 * activity reads. A long press stores the row and its position and shows a confirm dialog. On
 * confirm, the stored hospital goes to the presenter, and onDeleteSuccess later removes the stored
 * position from the list.
 */
package com.cysaria.health.doctor.ui.activity.associatedhospital;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ganxin.library.LoadDataLayout;
import com.cysaria.health.common.listener.Processor;
import com.cysaria.health.common.presenter.BasePresenter;
import com.cysaria.health.common.ui.activities.BaseActivity;
import com.cysaria.health.common.utils.ToastUtils;
import com.cysaria.health.common.widget.bar.NormalTitleBar;
import com.cysaria.health.common.widget.dialog.ActionDialog;
import com.cysaria.health.common.widget.dialog.DialogActionListener;
import com.cysaria.health.doctor.R;
import com.cysaria.health.doctor.adapter.AssociatedHospitalListAdapter;
import com.cysaria.health.doctor.auth.DoctorHelper;
import com.cysaria.health.doctor.entity.assoicated.AssociatedHospital;
import com.cysaria.health.doctor.presenter3.HospitalPresenter;
import com.cysaria.health.doctor.view.associated.AssociatedHospitalListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 简述:关联医院列表
 * 功能:加载数据,并进行UI展示
 */

public class AssociatedHospitalListActivity extends BaseActivity implements AssociatedHospitalListView {

    private LoadDataLayout loadDataLayout;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private AssociatedHospitalListAdapter hospitalAdapter;
    private ActionDialog deleteDialog;

    private List<AssociatedHospital> hospitals = new ArrayList<>();
    /**
     * Set together with selectedHospital on each long press. onDeleteSuccess removes the row at
     * this index.
     */
    private int selectedPosition;
    private AssociatedHospital selectedHospital;

    @Override
    protected BasePresenter createPresenter() {
        return createHospitalPresenter();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        // 3 is the request code used when the add screen is started, so a successful add reloads
        // the list.
        switch (requestCode) {
            case 3: {
                ((HospitalPresenter) presenter).loadHospitals();
                break;
            }
        }
    }

    protected HospitalPresenter createHospitalPresenter() {
        return new HospitalPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_associated_hospital_list);

        initViews();
        setupListView();
        setupListeners();

        ((HospitalPresenter) presenter).loadHospitals();
    }

    private void initViews() {
        loadDataLayout = (LoadDataLayout) findViewById(R.id.loadDataLayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
    }


    private void setupListView() {
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);

        hospitalAdapter = new AssociatedHospitalListAdapter(this, hospitals);

        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(hospitalAdapter);
        loadDataLayout.setReloadBtnVisible(false);
    }

    private void setupListeners() {
        NormalTitleBar titleBar = (NormalTitleBar) findViewById(R.id.titleBar);
        titleBar.setRightLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an active doctor may open the add screen. Anyone else gets a toast instead.
                if (DoctorHelper.isDoctorActive()) {
                    startActivityForResult(new Intent(AssociatedHospitalListActivity.this, AddAssociatedHospitalActivity.class), 3);
                } else {
                    ToastUtils.showToast(AssociatedHospitalListActivity.this, "身份认证未通过");
                }
            }
        });

        setupRefresh();

        hospitalAdapter.setItemPickerListener(new Processor() {

            @Override
            public void handleObject(Object o) {
                AssociatedHospital hospital = (AssociatedHospital) o;
                // The extra key must match the one AssociatedHospitalDetailActivity reads, or that
                // screen finishes immediately.
                startActivity(new Intent(AssociatedHospitalListActivity.this, AssociatedHospitalDetailActivity.class).putExtra("AssociatedHospital", hospital));
            }

            @Override
            public void onItemLongClick(Object o, int position) {
                selectedHospital = (AssociatedHospital) o;
                selectedPosition = position;
                showDeleteDialog();
            }
        });

        loadDataLayout.setOnReloadListener(new LoadDataLayout.OnReloadListener() {
            @Override
            public void onReload(View view, int v) {
                ((HospitalPresenter) presenter).loadHospitals();
            }
        });
    }

    private void setupRefresh() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                ((HospitalPresenter) presenter).loadHospitals();
            }
        });
    }

    private void showDeleteDialog() {
        // The dialog is built once. Its listener reads selectedHospital and selectedPosition when
        // confirm is pressed, so it always acts on the most recent long press.
        if (deleteDialog == null) {
            deleteDialog = new ActionDialog(this, true);
            deleteDialog.setOnDialogActionListener(new DialogActionListener() {
                @Override
                public void onConfirm() {
                    if (selectedPosition != -1 && selectedHospital != null) {
                        ((HospitalPresenter) presenter).selectHospital(selectedHospital);
                    }
                }
            });
        }
        deleteDialog.show();
    }

    @Override
    public void showHospitals(List<AssociatedHospital> list) {
        hospitals.clear();
        // The old rows are cleared in every case. An empty result shows the empty status without a
        // reload button, and both branches stop the refresh spinner.
        if (list.size() == 0) {
            loadDataLayout.setReloadBtnVisible(false);
            loadDataLayout.setStatus(LoadDataLayout.EMPTY);
        } else {
            hospitals.addAll(list);
            loadDataLayout.setStatus(LoadDataLayout.SUCCESS);
        }
        hospitalAdapter.notifyDataSetChanged();
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void showLoadError() {
        loadDataLayout.setReloadBtnVisible(true);
        loadDataLayout.setStatus(LoadDataLayout.ERROR);
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onDeleteSuccess() {
        ToastUtils.showToast(this, getString(R.string.delete_associated_hospital_success));
        // The index is checked against the current size because the list may have been reloaded
        // since the long press. notifyItemRemoved updates just that one row.
        if (selectedPosition <= hospitals.size() - 1) {
            hospitals.remove(selectedPosition);
            hospitalAdapter.notifyItemRemoved(selectedPosition);
        }
    }

    @Override
    public void onDeleteFailure() {
        ToastUtils.showToast(this, getString(R.string.delete_associated_hospital_failure));
    }

    @Override
    public void showLoadingIndicator() {
        // Loading is shown as the full-screen status instead of a dialog. It is replaced when
        // showHospitals or showLoadError sets a new status, which is why hideLoadingIndicator has
        // nothing to do.
        loadDataLayout.setStatus(LoadDataLayout.LOADING);
    }

    @Override
    public void hideLoadingIndicator() {

    }

    @Override
    public void onDismiss2() {
        // Shows the empty status with no reload button, the same as an empty result in
        // showHospitals.
        loadDataLayout.setReloadBtnVisible(false);
        loadDataLayout.setStatus(LoadDataLayout.EMPTY);
    }

}
