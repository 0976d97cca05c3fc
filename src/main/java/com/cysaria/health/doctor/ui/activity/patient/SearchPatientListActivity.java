/*
 * Searches patients by a keyword of exactly 11 characters, which is stored as the mobile search
 * parameter, and shows the results as a paged list. Picking a row opens a detail screen or a save
 * screen. An accepted search calls loadData(false), which asks the PatientSearchPresenter for page
 * 1. The view callbacks fill in the rest: onProgress stores the page position and
 * showSearchResults replaces or appends rows according to the loading flag. Scrolling to the end
 * requests the next page while pages remain. Empty, error and no-network results are shown as
 * LoadDataLayout states, and the reload button restarts from page 1.
 */
package com.cysaria.health.doctor.ui.activity.patient;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.ganxin.library.LoadDataLayout;
import com.cysaria.health.common.listener.Processor;
import com.cysaria.health.common.presenter.BasePresenter;
import com.cysaria.health.common.entity.user.HomePatient;
import com.cysaria.health.common.entity.user.Patient;
import com.cysaria.health.common.ui.activities.BaseActivity;
import com.cysaria.health.common.widget.bar.SearchBar;
import com.cysaria.health.common.widget.itemdecoration.NormalDividerDecoration;
import com.cysaria.health.common.widget.refresh.RecyclerViewOnScrollListener;
import com.cysaria.health.doctor.R;
import com.cysaria.health.doctor.adapter.SearchPatientListAdapter;
import com.cysaria.health.doctor.app.App;
import com.cysaria.health.doctor.app.PatientCache;
import com.cysaria.health.doctor.presenter.patient.PatientSearchPresenter;
import com.cysaria.health.doctor.view.patient.PatientSearchView;
import com.cysaria.ksoap.client.health.entity.HealthUser;

import java.util.ArrayList;
import java.util.List;

public class SearchPatientListActivity extends BaseActivity implements PatientSearchView {
    private SearchBar searchBar;
    private RecyclerView recyclerView;
    private SearchPatientListAdapter adapter;
    private LoadDataLayout loadDataLayout;
    /**
     * Page count as last set by onProgress. It stays 0 until then, which keeps the load-more guard
     * closed.
     */
    private int totalPages;
    /**
     * Set by loadData. It is true when the pending request is a load-more, and showSearchResults
     * reads it to decide between append and replace.
     */
    private boolean loading;
    /**
     * Same list instance the adapter was built with. It is always changed in place and followed by
     * notifyDataSetChanged, never reassigned.
     */
    private List<Patient> patients = new ArrayList<>();
    private int currentPage = 1;
    /**
     * Reused for every request. Each accepted search overwrites only the mobile field, so later
     * pages are fetched with the same keyword.
     */
    private HealthUser searchParams = new HealthUser();

    @Override
    protected BasePresenter createPresenter() {
        return createPatientPresenter();
    }

    /**
     * Factory hook. loadData casts the inherited presenter to PatientSearchPresenter, so an
     * override must return that type.
     */
    protected PatientSearchPresenter createPatientPresenter() {
        return new PatientSearchPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_patient);
        initViews();
        initRecyclerView();
        initListeners();
    }

    private void initViews() {
        searchBar = (SearchBar) findViewById(R.id.searchBar);
        loadDataLayout = (LoadDataLayout) findViewById(R.id.loadDataLayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
    }

    /**
     * A load-more asks for currentPage + 1 but does not advance currentPage; onProgress does that.
     * A fresh load resets currentPage to 1 and shows the LOADING status. Example: after
     * onProgress(2, 5), a load-more requests page 3.
     */
    private void loadData(boolean isLoadMore) {
        loading = isLoadMore;
        int pageNum = 1;
        if (isLoadMore) {
            pageNum = currentPage + 1;
            setAdapterLoading(true);
        } else {
            pageNum = 1;
            currentPage = pageNum;
            setAdapterLoading(false);
            loadDataLayout.setStatus(LoadDataLayout.LOADING);
        }
        ((PatientSearchPresenter) presenter).loadPatients(pageNum, searchParams);
    }

    private void setAdapterLoading(boolean isLoading) {
        if (adapter != null) {
            adapter.setLoadingMore(isLoading);
        }
    }

    private void initRecyclerView() {
        searchBar.setIsNeedAutoSearch(true);
        searchBar.setSearchEtInputType(InputType.TYPE_CLASS_NUMBER);
        adapter = new SearchPatientListAdapter(this, patients);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayout.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new NormalDividerDecoration(this));
    }

    private void initListeners() {
        loadDataLayout.setOnReloadListener(new LoadDataLayout.OnReloadListener() {
            @Override
            public void onReload(View view, int type) {
                loadData(false);
            }
        });
        // Rows are Patient objects, and the picked patient's id decides which screen opens.
        adapter.setOnItemPickerListener(new Processor() {
            @Override
            public void handleObject(Object object) {
                Patient data = (Patient) object;
                openPatientDetail(data.getId());
            }
        });
        searchBar.setOnSearchActionListener(new SearchBar.OnSearchActionListener() {
            @Override
            public void onBack() {
                closeActivity();
            }

            @Override
            public void onSearch(String keyword) {
                // Only a non-empty keyword of exactly 11 characters triggers a search. Any other
                // input is ignored and the current results stay.
                if (!TextUtils.isEmpty(keyword) && keyword.length() == 11) {
                    searchParams.setMobile(keyword);
                    loadData(false);
                }
            }

            @Override
            public void onSearchCleared() {

            }

            @Override
            public void onMaskClick() {

            }
        });
        setupScrollListener();
    }
    private void setupScrollListener() {
        recyclerView.addOnScrollListener(new RecyclerViewOnScrollListener() {
            @Override
            public void onLoadMore() {
                // Loads more only after a page position is known, while pages remain, and when the
                // adapter is not already flagged as loading more. With currentPage 3 and
                // totalPages 3, nothing is requested.
                if (currentPage >= 1 && currentPage < totalPages && !adapter.isLoadingMore()) {
                    adapter.showLoadingFooter();
                    // Brings the loading footer that was just shown into view.
                    recyclerView.scrollToPosition(adapter.getItemCount() - 1);
                    loadData(true);
                }
            }
        });
    }

    /**
     * Checks the PatientCache from App.getChatManager. A known patient is passed whole under
     * "patient", and a home patient under "HomePatient". An unknown id goes to SavePatientActivity
     * as a plain string under "patient". If the home-patient map yields null, nothing opens.
     */
    private void openPatientDetail(String id) {
        PatientCache patientCache = App.getInstance().getChatManager();
        if (patientCache.containsPatient(id)) {
            Intent intent = new Intent(this, CommonPatientInfoDetailActivity.class);
            intent.putExtra("patient", patientCache.getPatient(id));
            startActivity(intent);
        } else if (patientCache.containsHomePatient(id)) {
            Intent intent = new Intent(this, CommonPatientInfoDetailActivity.class);
            HomePatient patient = patientCache.getHomePatients().get(id);
            if (patient != null) {
                intent.putExtra("HomePatient", patient);
                startActivity(intent);
            }
        } else {
            Intent intent = new Intent(this, SavePatientActivity.class);
            intent.putExtra("patient", id);
            startActivity(intent);
        }
    }

    @Override
    public void showSearchResults(List<Patient> results) {
        // A fresh search with zero rows clears the list and shows EMPTY with no reload button. The
        // footer is still chosen from currentPage and totalPages as onProgress last set them.
        if (loading) {
            patients.addAll(results);
        } else {
            patients.clear();
            if (results.size() == 0) {
                loadDataLayout.setReloadBtnVisible(false);
                loadDataLayout.setStatus(LoadDataLayout.EMPTY);
            } else {
                patients.addAll(results);
                loadDataLayout.setStatus(LoadDataLayout.SUCCESS);
            }
        }
        if (currentPage < totalPages) {
            adapter.showLoadMoreFooter();
        } else {
            adapter.showNoMoreFooter();
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showLoadError() {
        loadDataLayout.setReloadBtnVisible(true);
        loadDataLayout.setStatus(LoadDataLayout.ERROR);
    }

    /**
     * Shows the same EMPTY state as an empty first page, with the reload button hidden.
     */
    @Override
    public void onDismiss2() {
        loadDataLayout.setReloadBtnVisible(false);
        loadDataLayout.setStatus(LoadDataLayout.EMPTY);
    }

    @Override
    public void showError() {
        loadDataLayout.setStatus(LoadDataLayout.NO_NETWORK);
    }

    /**
     * Both values feed the load-more guard and the footer choice in showSearchResults.
     */
    @Override
    public void onProgress(int current, int total) {
        currentPage = current;
        totalPages = total;
    }

    /**
     * Left empty; the LOADING status set in loadData is the only progress display here.
     */
    @Override
    public void showLoadingIndicator() {

    }

    @Override
    public void hideLoadingIndicator() {

    }
}
