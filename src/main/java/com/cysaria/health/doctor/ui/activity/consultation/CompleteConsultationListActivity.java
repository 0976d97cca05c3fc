/*
 * Shows a paged list of consultations, ten per page, loaded through ConsultationListPresenter with
 * a query built on the first load. loadData handles the first load, pull-to-refresh, reload from
 * the status layout, page loads on scroll and reloads triggered by local broadcasts. Its
 * loadingMore flag decides whether the presenter's answer is appended or replaces the list, and
 * which error view appears. onProgress stores currentPage and totalPages, which decide whether
 * another page may be requested and which footer is shown. Tapping a row opens
 * ConsultationDetailActivity with that consultation.
 */
package com.cysaria.health.doctor.ui.activity.consultation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.ganxin.library.LoadDataLayout;
import com.cysaria.health.common.listener.Processor;
import com.cysaria.health.common.presenter.BasePresenter;
import com.cysaria.health.common.ui.activities.BaseActivity;
import com.cysaria.health.common.widget.refresh.RecyclerViewOnScrollListener;
import com.cysaria.health.doctor.R;
import com.cysaria.health.doctor.adapter.ConsultationItemAdapter;
import com.cysaria.health.doctor.view2.ConsultationListView;
import com.cysaria.health.doctor.consultation.presenter.ConsultationListPresenter;
import com.cysaria.health.doctor.entity.consultation.Consultation;
import com.cysaria.ksoap.client.health.entity.ConsultationQuery;

import java.util.ArrayList;
import java.util.List;

public class CompleteConsultationListActivity extends BaseActivity implements ConsultationListView {
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    /**
     * True while the request in flight is a page load, false for a first load or refresh; the
     * presenter callbacks read it to choose between append and replace.
     */
    private boolean loadingMore;
    /**
     * Both are written by onProgress. currentPage starts at 1 and goes back to 1 on each full
     * reload, and a page load asks for currentPage + 1.
     */
    private int totalPages, currentPage = 1;

    private LoadDataLayout loadDataLayout;

    private ConsultationQuery queryParams;

    private ConsultationItemAdapter adapter;
    private List<Consultation> consultations = new ArrayList<>();

    /**
     * Both actions reload the first page, but only while no page load is running, so a reload does
     * not cut across an append.
     */
    private BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case "doctor_update_consultation":
                    if (!adapter.isLoadingMore()) loadData(false);
                    break;

                case "doctor_new_consultation_message":
                    String consultationId = intent.getStringExtra("ConsultationID");
                    boolean isComment = intent.getBooleanExtra("IsComment", false);
                    boolean isNewMessage = intent.getBooleanExtra("IsNewMessage", false);
                    // Reloads only for a new, non-comment message that names a consultation, and
                    // not during a page load.
                    if (!TextUtils.isEmpty(consultationId) && !isComment && isNewMessage && !adapter.isLoadingMore()) loadData(false);

                    break;
            }
        }
    };

    @Override
    protected BasePresenter createPresenter() {
        return applyStatusBar();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the receiver that registerReceivers added in onCreate.
        if (updateReceiver != null ) getLocalBroadcastManager().unregisterReceiver(updateReceiver);
    }

    private void registerReceivers() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("doctor_update_consultation");
        intentFilter.addAction("doctor_new_consultation_message");
        getLocalBroadcastManager().registerReceiver(updateReceiver, intentFilter);
    }

    protected ConsultationListPresenter applyStatusBar() {
        return new ConsultationListPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complete_consultation_list);

        initViews();
        initList();
        setListeners();
        loadData(false);
        // Registered last, after initList, because onReceive reads adapter.isLoadingMore().
        registerReceivers();
    }

    private void initViews() {
        loadDataLayout = (LoadDataLayout) findViewById(R.id.loadDataLayout);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
    }

    private void loadData(boolean loadMore) {
        this.loadingMore = loadMore;

        int page = 1;
        // The query is built only on the first call and reused; between calls only the page number
        // changes.
        if (queryParams == null) {
            queryParams = new ConsultationQuery();
            queryParams.setState(0);
            int pageSize = 10;
            queryParams.setPageSize(pageSize);
            queryParams.setDataType(1);
            queryParams.setSortType(1);
        }
        // Example: with currentPage 2 a page load asks for page 3, while a refresh resets
        // currentPage to 1 and puts the status layout into its loading state.
        if (loadMore) {
            page = currentPage + 1;
            setAdapterLoading(true);
        }else {
            currentPage = 1;
            setAdapterLoading(false);
            loadDataLayout.setStatus(LoadDataLayout.LOADING);
        }
        ((ConsultationListPresenter) presenter).loadConsultations(page, queryParams);
    }

    private void setAdapterLoading(boolean loadingMore) {
        // The adapter's loading flag is what the receiver, refresh and scroll handlers check to
        // avoid overlapping requests.
        if (adapter != null) adapter.setLoadingMore(loadingMore);
    }

    private void initList() {
        refreshLayout.setColorSchemeResources(
                android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        adapter = new ConsultationItemAdapter(this, consultations, false);
        adapter.setHideState(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
    }

    private void setListeners() {
        adapter.setOnItemPickerListener(new Processor() {
            @Override
            public void handleObject(Object object) {
                Consultation consultation = (Consultation) object;
                Intent intent = new Intent(CompleteConsultationListActivity.this, ConsultationDetailActivity.class);

                intent.putExtra("Consultation", consultation);
                startActivity(intent);
            }
        });

        loadDataLayout.setOnReloadListener(new LoadDataLayout.OnReloadListener() {
            @Override
            public void onReload(View retryView, int oldStatus) {
                loadData(false);
            }
        });
        setupRefresh();
        setupLoadMore();
    }

    private void setupRefresh() {
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull during a page load is refused and the spinner stops at once, so a refresh
                // does not start while a page is loading.
                if (!adapter.isLoadingMore()) {
                    refreshLayout.setRefreshing(true);
                    loadData(false);
                }
                else {
                    refreshLayout.setRefreshing(false);
                }
            }
        });
    }

    private void setupLoadMore() {
        recyclerView.addOnScrollListener(new RecyclerViewOnScrollListener() {

            @Override
            public void onLoadMore() {
                // Asks for the next page only when pages remain (currentPage 2 of totalPages 3
                // passes, 3 of 3 does not) and no page load or refresh is running; totalPages
                // stays 0 until onProgress sets it, so this does nothing before that.
                if (currentPage >= 1 && currentPage < totalPages && !adapter.isLoadingMore() && !refreshLayout.isRefreshing()) {
                    adapter.showLoadingFooter();
                    // Scrolls to the last item so the loading footer just shown is in view.
                    recyclerView.scrollToPosition(adapter.getItemCount() - 1);
                    loadData(true);
                }
            }
        });
    }

    @Override
    public void showConsultations(List<Consultation> consultationList) {
        if (loadingMore) {
            // Appended pages are added as they come; a full load instead clears the list and picks
            // the success or empty status.
            consultations.addAll(consultationList);
        }
        else {
            refreshLayout.setRefreshing(false);
            consultations.clear();
            if (consultationList.size() != 0) {
                consultations.addAll(consultationList);
                loadDataLayout.setStatus(LoadDataLayout.SUCCESS);
            }
            else {
                loadDataLayout.setReloadBtnVisible(false);
                loadDataLayout.setStatus(LoadDataLayout.EMPTY);
            }
        }

        // Uses the counters last stored by onProgress: page 2 of 3 shows the load-more footer,
        // page 3 of 3 the no-more footer.
        if (currentPage < totalPages) adapter.showLoadMoreFooter();
        else adapter.showNoMoreFooter();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showLoadError() {
        refreshLayout.setRefreshing(false);
        // A page load keeps the rows already shown and only resets the footer.
        if (!loadingMore) {
            loadDataLayout.setReloadBtnVisible(true);
            loadDataLayout.setStatus(LoadDataLayout.ERROR);
        }
        else adapter.showLoadMoreFooter();
    }

    @Override
    public void onDismiss2() {
        // As in showLoadError: a page load leaves the status layout unchanged.
        if (!loadingMore) {
            loadDataLayout.setReloadBtnVisible(false);
            loadDataLayout.setStatus(LoadDataLayout.EMPTY);
        }
    }

    @Override
    public void onProgress(int currentPage, int totalPages) {
        // loadData never advances currentPage itself, so it moves only when the presenter reports
        // a page here.
        this.currentPage = currentPage;
        this.totalPages = totalPages;
    }

    @Override
    public void showError() {
        refreshLayout.setRefreshing(false);
        // Unlike showLoadError, a failed full load here shows the no-network status and leaves the
        // reload button as it was.
        if (loadingMore) {
            adapter.showLoadMoreFooter();
        }
        else loadDataLayout.setStatus(LoadDataLayout.NO_NETWORK);
    }

    @Override
    public void showLoadingIndicator() {

    }

    @Override
    public void hideLoadingIndicator() {

    }

}
