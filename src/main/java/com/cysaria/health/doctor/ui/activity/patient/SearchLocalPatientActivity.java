/*
 * Searches the patients held in the chat manager's cache by keyword and lists ordinary patients
 * and home patients together in one list. Submitting in the search bar stores the keyword and
 * calls searchPatients, which rebuilds the results list the adapter reads, sets the LoadDataLayout
 * status and notifies the adapter. Tapping a result opens CommonPatientInfoDetailActivity and
 * passes the item under a key chosen by its type. patientManager is assigned at the end of
 * onCreate, and searches run only from listener callbacks after that.
 */
package com.cysaria.health.doctor.ui.activity.patient;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.ganxin.library.LoadDataLayout;
import com.cysaria.health.common.listener.Processor;
import com.cysaria.health.common.presenter.BasePresenter;
import com.cysaria.health.common.entity.user.HomePatient;
import com.cysaria.health.common.entity.user.Patient;
import com.cysaria.health.common.entity.user.User;
import com.cysaria.health.common.ui.activities.BaseActivity;
import com.cysaria.health.common.widget.bar.SearchBar;
import com.cysaria.health.common.widget.itemdecoration.NormalDividerDecoration;
import com.cysaria.health.doctor.R;
import com.cysaria.health.doctor.adapter.SearchLocalPatientAdapter;
import com.cysaria.health.doctor.app.App;
import com.cysaria.health.doctor.app.PatientCache;
import com.cysaria.health.doctor.presenter.patient.PatientSearchPresenter;

import java.util.ArrayList;
import java.util.List;

public class SearchLocalPatientActivity extends BaseActivity {

    private SearchBar searchBar;
    private LoadDataLayout loadLayout;
    private RecyclerView recyclerView;
    private SearchLocalPatientAdapter patientAdapter;
    /**
     * The adapter receives this same list instance, so searchPatients changes it in place and then
     * notifies the adapter.
     */
    private List<User> results = new ArrayList<>();
    private String keyword;
    /**
     * The chat manager's patient cache; both search methods query it locally.
     */
    private PatientCache patientManager;

    @Override
    protected BasePresenter createPresenter() {
        return createSearchPresenter();
    }

    /**
     * This screen uses no presenter; the factory returns null.
     */
    protected PatientSearchPresenter createSearchPresenter() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_patient);

        initViews();
        setupRecyclerView();
        applyStatusBar();

        patientManager = App.getInstance().getChatManager();
    }

    private void initViews() {
        searchBar = (SearchBar) findViewById(R.id.searchBar);
        loadLayout = (LoadDataLayout) findViewById(R.id.loadDataLayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
    }

    private void setupRecyclerView() {
        patientAdapter = new SearchLocalPatientAdapter(this, results);
        recyclerView.setLayoutManager(new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(patientAdapter);
        recyclerView.addItemDecoration(new NormalDividerDecoration(this));
    }

    private void applyStatusBar() {
        loadLayout.setOnReloadListener(new LoadDataLayout.OnReloadListener() {
            @Override
            public void onReload(View v, int status) {
                // Reload reruns the last keyword, and only if one has been searched.
                if (!TextUtils.isEmpty(keyword)) {
                    searchPatients(keyword);
                }
            }
        });

        patientAdapter.setOnItemPickerListener(new Processor() {
            @Override
            public void handleObject(Object object) {
                // Patient and HomePatient go under different extra keys, "patient" and
                // "HomePatient", so the detail screen can tell which kind it received; any other
                // type is ignored.
                if (object instanceof Patient) {
                    Intent intent = new Intent(SearchLocalPatientActivity.this,
                            CommonPatientInfoDetailActivity.class);
                    intent.putExtra("patient", (Patient) object);
                    startActivity(intent);
                } else if (object instanceof HomePatient) {
                    Intent intent = new Intent(SearchLocalPatientActivity.this,
                            CommonPatientInfoDetailActivity.class);
                    intent.putExtra("HomePatient", (HomePatient) object);
                    startActivity(intent);
                }
            }
        });

        searchBar.setOnSearchActionListener(new SearchBar.OnSearchActionListener() {
            @Override
            public void onSearch(String s) {
                SearchLocalPatientActivity.this.onCancel();
                keyword = s;
                searchPatients(keyword);
            }

            @Override
            public void onSearchCleared() {
                loadLayout.setStatus(LoadDataLayout.SUCCESS);
            }

            @Override
            public void onBack() {
                closeActivity();
            }

            @Override
            public void onMaskClick() {

            }
        });
    }

    private void searchPatients(String keyword) {
        // Clears first, so results from the previous keyword never mix with the new ones.
        results.clear();
        loadLayout.setStatus(LoadDataLayout.LOADING);
        //search common patient account
        List<Patient> patients = patientManager.searchPatients(keyword);
        // Ordinary patients are added before home patients, so they always come first in the list.
        if (patients.size() != 0) {
            results.addAll(patients);
        }
        //search home patient account
        List<HomePatient> homePatients = patientManager.searchHomePatients(keyword);
        if (homePatients.size() != 0) {
            results.addAll(homePatients);
        }
        // SUCCESS when either search found something; otherwise the EMPTY state is shown with no
        // reload button.
        if (results.size() != 0) {
            loadLayout.setStatus(LoadDataLayout.SUCCESS);
        } else {
            loadLayout.setReloadBtnVisible(false);
            loadLayout.setStatus(LoadDataLayout.EMPTY);
            // a mobile number is no name: the patient is looked up on the server
            if (keyword.matches("\\d{11}")) {
                // String.matches needs the whole keyword to match, so only exactly eleven digits
                // with nothing else qualify; ten digits or a name containing digits do not. The
                // server search screen opens with no extras.
                startActivity(new Intent(this, SearchPatientListActivity.class));
            }
        }
        // The adapter is notified on every path, so an empty search also clears the rows from the
        // previous search.
        patientAdapter.notifyDataSetChanged();
    }

}
