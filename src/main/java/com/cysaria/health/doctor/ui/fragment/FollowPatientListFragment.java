/*
 * Shows the doctor's patients sorted and grouped by initial letter, with a side bar for jumping to
 * a letter. onViewCreated binds the views, registers a local broadcast receiver, builds the
 * adapter and decorations, wires the listeners and asks PatientListPresenter for the list. Two
 * broadcast actions trigger the same reload until onDestroy unregisters the receiver. showPatients
 * sorts the fetched patients into the patients list, which the adapter, the name-index decoration
 * and the letter lookup all read, and tapping a row opens that patient's detail screen.
 */
package com.cysaria.health.doctor.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cc.solart.wave.WaveSideBarView;

import com.ganxin.library.LoadDataLayout;
import com.cysaria.health.common.entity.user.Patient;
import com.cysaria.health.common.listener.Processor;
import com.cysaria.health.common.presenter.BasePresenter;
import com.cysaria.health.common.ui.fragments.BaseFragment;
import com.cysaria.health.common.widget.itemdecoration.NormalDividerDecoration;
import com.cysaria.health.doctor.R;
import com.cysaria.health.doctor.adapter.PatientInfoListAdapter;
import com.cysaria.health.doctor.presenter.patient.PatientListPresenter;
import com.cysaria.health.doctor.view.patient.PatientListView;
import com.cysaria.health.doctor.ui.activity.patient.CommonPatientInfoDetailActivity;
import com.cysaria.health.doctor.widget.recyclerview.itemdecoration.NameIndexItemDecoration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FollowPatientListFragment extends BaseFragment<PatientListPresenter> implements PatientListView {

    private LoadDataLayout loadDataLayout;

    private WaveSideBarView sideBar;
    private RecyclerView recyclerView;

    private LinearLayoutManager linearLayoutManager;
    private NameIndexItemDecoration nameIndexDecoration;

    private PatientInfoListAdapter patientAdapter;

    /**
     * Shared with the adapter and the name-index decoration, so it is refilled in place.
     */
    private List<Patient> patients = new ArrayList<>();

    /**
     * A re-login and a patient-list update both reload the whole list; other actions are ignored.
     */
    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case "doctor_re_login_success":
                case "doctor_update_patient_list":
                    loadPatients();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected BasePresenter isNetworkAvailable() {
        return createPresenter();
    }

    protected PatientListPresenter createPresenter() {
        return new PatientListPresenter();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (refreshReceiver != null) {
            getLocalBroadcastManager().unregisterReceiver(refreshReceiver);
        }
    }

    private void registerRefreshReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("doctor_re_login_success");
        intentFilter.addAction("doctor_update_patient_list");
        getLocalBroadcastManager().registerReceiver(refreshReceiver, intentFilter);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_follow_patient_list, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // setupRecycler must come before setListeners, which registers the click listener on the
        // adapter it creates.
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        registerRefreshReceiver();
        setupRecycler();
        setListeners();
        loadPatients();
    }

    protected void initViews(View root) {
        sideBar = (WaveSideBarView) root.findViewById(R.id.sideBar);
        this.loadDataLayout = (LoadDataLayout) root.findViewById(R.id.loadDataLayout);
        recyclerView = (RecyclerView) root.findViewById(R.id.recyclerView);
    }

    public void loadPatients() {
        presenter.loadPatientList();
    }

    private void setupRecycler() {
        // Sets the empty message and hides the reload button before the first load, so an empty
        // result offers no retry.
        loadDataLayout.setEmptyText("暂时没有就诊人，赶快接诊吧。");
        loadDataLayout.setReloadBtnVisible(false);
        patientAdapter = new PatientInfoListAdapter(getContext(), patients);
        recyclerView.setAdapter(patientAdapter);

        linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new NormalDividerDecoration(getContext()));
        // Kept in a field so showPatients can pass it the sorted list for drawing letter headers.
        nameIndexDecoration = new NameIndexItemDecoration(getContext());
        recyclerView.addItemDecoration(nameIndexDecoration);
    }

    private void setListeners() {
        sideBar.setOnTouchLetterChangeListener(new WaveSideBarView.OnTouchLetterChangeListener() {
            @Override
            public void onLetterChange(String letter) {
                scrollToLetter(letter);
            }
        });
        patientAdapter.setItemPickerListener(new Processor() {
            @Override
            public void handleObject(Object object) {
                Patient patient = (Patient) object;
                Intent intent = new Intent(getContext(), CommonPatientInfoDetailActivity.class);
                intent.putExtra("patient", patient);
                startActivity(intent);
            }
        });
    }

    /**
     * An empty letter from the side bar is ignored.
     */
    public void scrollToLetter(String letter) {
        if (!TextUtils.isEmpty(letter)) {
            findLetterPosition(letter, patients);
        }
    }

    /**
     * Linear scan for the first patient, in list order, whose initial letter equals the touched
     * one exactly. For initials A, A, B, C and letter "B", position 2 is scrolled to the top with
     * offset 0; with no match the list does not move.
     */
    private void findLetterPosition(String letter, List<Patient> patients) {
        if (patients.size() == 0) {
            return;
        }
        for (int i = 0; i < patients.size(); i++) {
            String name = patients.get(i).getInitialLetter();
            if (letter.equals(name)) {
                linearLayoutManager.scrollToPositionWithOffset(i, 0);
                return;//找到相同首字母就return
            }
        }
    }

    @Override
    public void showPatients(List<Patient> fetchedPatients) {
        patients.clear();
        if (fetchedPatients.size() != 0) {
            Collections.sort(fetchedPatients);//指定数据源排序
            patients.addAll(fetchedPatients);
            loadDataLayout.setStatus(LoadDataLayout.SUCCESS);
            nameIndexDecoration.setData(patients);
            patientAdapter.setPatients(patients);
        } else {
            loadDataLayout.setStatus(LoadDataLayout.EMPTY);
        }
    }

    @Override
    public void showLoadingIndicator() {
        loadDataLayout.setStatus(LoadDataLayout.LOADING);
    }

    @Override
    public void hideLoadingIndicator() {
    }

    @Override
    public void onDismiss2() {
        loadDataLayout.setStatus(LoadDataLayout.EMPTY);
    }

}
