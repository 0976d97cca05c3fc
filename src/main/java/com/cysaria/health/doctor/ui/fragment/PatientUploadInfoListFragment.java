/*
 * Shows the files a patient has uploaded as a single list without paging. loadUploadInfo sends the
 * patient id from the "patientID" argument to the presenter when the view is created and on each
 * reload tap. Results come back through the PatientUploadInfoView methods, which refill the list
 * or set the LoadDataLayout status. Tapping an item opens its detail screen with the item passed
 * as an extra.
 */
package com.cysaria.health.doctor.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ganxin.library.LoadDataLayout;
import com.cysaria.health.common.listener.Processor;
import com.cysaria.health.common.presenter.BasePresenter;
import com.cysaria.health.common.ui.fragments.BaseFragment;
import com.cysaria.health.common.widget.itemdecoration.NormalDividerDecoration;
import com.cysaria.health.doctor.R;
import com.cysaria.health.doctor.adapter.PatientUploadInfoListAdapter;
import com.cysaria.health.doctor.presenter.patient.PatientUploadInfoPresenter;
import com.cysaria.health.doctor.view.patient.PatientUploadInfoView;
import com.cysaria.health.doctor.entity.PatientUploadInfo;
import com.cysaria.health.doctor.ui.activity.patient.PatientUploadInfoDetailActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 患者上传资料列表
 */
public class PatientUploadInfoListFragment extends BaseFragment implements PatientUploadInfoView{
    /**
     * Its status covers loading, success, empty, error and no-network for the whole list.
     */
    private LoadDataLayout loadDataLayout;
    private RecyclerView recyclerView;
    private PatientUploadInfoListAdapter adapter;

    /**
     * When null or empty, loadUploadInfo only sets the ERROR status and sends no request.
     */
    private String patientId;
    /**
     * The same list instance is handed to the adapter and is only cleared and refilled afterwards,
     * never reassigned.
     */
    private List<PatientUploadInfo> uploadInfos = new ArrayList<>();

    /**
     * Delegates to createPresenter; loadUploadInfo casts the inherited presenter to
     * PatientUploadInfoPresenter, so an override must keep returning that type.
     */
    @Override
    protected BasePresenter isNetworkAvailable() {
        return createPresenter();
    }

    protected PatientUploadInfoPresenter createPresenter() {
        return new PatientUploadInfoPresenter();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle extras = getArguments();
        if (extras != null) {
            patientId = extras.getString("patientID");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_patient_upload_info_list, container, false);
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The views are bound and the adapter built before initListeners, which attaches to both,
        // and before the first load, which sets the layout status.
        bindViews(view);
        setupAdapter();
        initListeners();

        loadUploadInfo();
    }

    /**
     * Used for both the first load and the reload button, so a retry repeats the same empty-id
     * check.
     */
    private void loadUploadInfo() {
        if (TextUtils.isEmpty(patientId)) {
            loadDataLayout.setStatus(LoadDataLayout.ERROR);
        } else {
            ((PatientUploadInfoPresenter) presenter).loadUploadInfo(patientId);
        }
    }

    private void bindViews(View view) {
        loadDataLayout = (LoadDataLayout) view.findViewById(R.id.loadDataLayout);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
    }

    private void setupAdapter() {
        configureRecyclerView();
    }

    private void configureRecyclerView() {
        adapter = new PatientUploadInfoListAdapter(getContext(), uploadInfos);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new NormalDividerDecoration(getContext()));
        recyclerView.setAdapter(adapter);
    }

    private void initListeners() {
        adapter.setItemPickerListener(new Processor() {
            @Override
            public void handleObject(Object o) {
                // The cast relies on the adapter passing the picked PatientUploadInfo to
                // handleObject.
                PatientUploadInfo patientUploadInfo = (PatientUploadInfo) o;
                Intent intent = new Intent(getContext(), PatientUploadInfoDetailActivity.class);
                intent.putExtra("PatientUploadInfo", patientUploadInfo);
                startActivity(intent);
            }
        });

        loadDataLayout.setOnReloadListener(new LoadDataLayout.OnReloadListener() {
            @Override
            public void onReload(View notUsed, int status) {
                loadUploadInfo();
            }
        });
    }

    @Override
    public void showLoadingIndicator() {
        loadDataLayout.setReloadBtnVisible(false);
        loadDataLayout.setStatus(LoadDataLayout.LOADING);
    }

    /**
     * Left empty; the LOADING status stays until one of the result or error callbacks replaces it.
     */
    @Override
    public void hideLoadingIndicator() {

    }

    @Override
    public void showUploadsLoadError() {
        loadDataLayout.setReloadBtnVisible(true);
        loadDataLayout.setStatus(LoadDataLayout.ERROR);
    }

    @Override
    public void showUploadInfos(List<PatientUploadInfo> data) {
        uploadInfos.clear();
        if (data.size() != 0) {
            uploadInfos.addAll(data);
            loadDataLayout.setStatus(LoadDataLayout.SUCCESS);
        } else {
            loadDataLayout.setStatus(LoadDataLayout.EMPTY);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDismiss2() {
        loadDataLayout.setStatus(LoadDataLayout.EMPTY);
    }

    @Override
    public void showError() {
        loadDataLayout.setStatus(LoadDataLayout.NO_NETWORK);
    }
}
