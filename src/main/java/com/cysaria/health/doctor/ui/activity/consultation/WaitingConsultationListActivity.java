/*
 * Shows a paged list of consultations fetched by ConsultationSearchPresenter with one fixed query,
 * and keeps it current through pull-to-refresh, a reload button, scrolling to the end and local
 * broadcasts. Every trigger goes through loadConsultations, which records in isLoadingMore whether
 * this is a fresh page-1 load or a next-page fetch. The presenter answers through onProgress,
 * which sets the page counters, and through showConsultations, showLoadError, showError or
 * onDismiss2, which read that flag to choose between replacing and appending and between a
 * full-screen status and a footer. The adapter's own loading-more flag is the in-flight guard that
 * refresh, scroll and the receiver check. The receiver is registered in onCreate and unregistered
 * in onDestroy.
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
import com.cysaria.health.doctor.adapter.WaitingConsultationItemAdapter;
import com.cysaria.health.doctor.consultation.presenter.ConsultationSearchPresenter;
import com.cysaria.health.doctor.view2.ConsultationListView;
import com.cysaria.health.doctor.entity.consultation.Consultation;
import com.cysaria.ksoap.client.health.entity.ConsultationQuery;

import java.util.ArrayList;
import java.util.List;

public class WaitingConsultationListActivity extends BaseActivity implements ConsultationListView {

    private LoadDataLayout loadDataLayout;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    /**
     * The adapter is built over this list, so showConsultations changes it in place and then
     * notifies the adapter rather than assigning a new list.
     */
    private List<Consultation> consultations = new ArrayList<>();
    private WaitingConsultationItemAdapter adapter;
    /**
     * totalPages stays 0 until onProgress first runs, so the scroll check currentPage < totalPages
     * fails and no next page is requested before the first response.
     */
    private int currentPage = 1, totalPages;
    /**
     * This holds the mode of the most recent request, and every presenter callback below branches
     * on it.
     */
    private boolean isLoadingMore;
    /**
     * The query is built on the first load and reused for every later page and refresh, so all
     * pages share the same type, category, filter and status.
     */
    private ConsultationQuery query;


    // Reloads the list when a consultation changes or a relevant message arrives
    private BroadcastReceiver consultationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case "doctor_update_consultation":
                    // Skipped while a page fetch is pending, because a fresh load would overwrite
                    // isLoadingMore and the pending page would then replace the list instead of
                    // appending to it.
                    if (!adapter.isLoadingMore()) loadConsultations(false);
                    break;
                case "doctor_new_consultation_message":
                    String consultationID = intent.getStringExtra("ConsultationID");
                    boolean isComment = intent.getBooleanExtra("IsComment", false);
                    boolean isNewMessage = intent.getBooleanExtra("IsNewMessage", false);
                    boolean isRemovedByInner = intent.getBooleanExtra("IsRemovedByInner", false);
                    // A reload happens only for a message tied to a consultation id that is not a
                    // comment and is flagged as new or removed, and not during a page fetch.
                    if (!TextUtils.isEmpty(consultationID) && !isComment && (isNewMessage || isRemovedByInner) && !adapter.isLoadingMore()) {
                        loadConsultations(false);
                    }
                    break;
            }
        }
    };

    @Override
    protected BasePresenter createPresenter() {
        // loadConsultations and onConsultationClicked cast presenter to
        // ConsultationSearchPresenter, so whatever applyStatusBar returns must be that type.
        return applyStatusBar();
    }

    /**
     * Being protected, this can be overridden by a subclass to supply another
     * ConsultationSearchPresenter.
     */
    protected ConsultationSearchPresenter applyStatusBar() {
        return new ConsultationSearchPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_waiting_consultation_list);
        bindViews();
        // The adapter has to exist before setupListeners attaches its item listener and before the
        // first load runs its footer and loading checks.
        setupRecyclerView();
        setupListeners();
        loadConsultations(false);
        registerConsultationReceiver();
    }

    private void bindViews() {
        loadDataLayout = (LoadDataLayout) findViewById(R.id.loadDataLayout);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
    }

    private void registerConsultationReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("doctor_update_consultation");
        intentFilter.addAction("doctor_new_consultation_message");
        getLocalBroadcastManager().registerReceiver(consultationReceiver, intentFilter);
    }

    /**
     * A fresh load requests page 1, resets currentPage and shows the LOADING state. A next-page
     * fetch asks for currentPage + 1 (with currentPage 2 it requests page 3) but leaves
     * currentPage alone until onProgress reports the page that came back.
     */
    private void loadConsultations(boolean isLoadMore) {
        isLoadingMore = isLoadMore;
        if (query == null) {
            query = new ConsultationQuery();
            query.setType(Integer.valueOf(0));
            query.setCategory(Integer.valueOf(0));
            query.setFilter(Integer.valueOf(0));
            query.setStatus(Integer.valueOf(1));
        }
        int page = 1;
        if (isLoadMore) {
            page = currentPage + 1;
            // Setting the adapter flag here blocks refresh, scroll loading and broadcast reloads
            // until a callback changes the footer.
            setAdapterLoading(true);
        } else {
            currentPage = 1;
            setAdapterLoading(false);
            loadDataLayout.setStatus(LoadDataLayout.LOADING);
        }
        ((ConsultationSearchPresenter) presenter).searchConsultations(page, query);
    }

    private void setAdapterLoading(boolean isLoading) {
        // Guarded because the adapter may not yet exist if this runs before setupRecyclerView.
        if (adapter != null) {
            adapter.setLoadingMore(isLoading);
        }
    }

    private void setupRecyclerView() {
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        adapter = new WaitingConsultationItemAdapter(this, consultations);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
    }

    private void setupListeners() {
        adapter.setOnItemPickerListener(new Processor() {
            @Override
            public void onItemClick(Object obj, int index) {
                Consultation consultation = (Consultation) obj;
                Intent intent = new Intent(WaitingConsultationListActivity.this, ConsultationDetailActivity.class);
                intent.putExtra("Consultation", consultation);
                startActivity(intent);
                onConsultationClicked(consultation, index);
            }
        });
        loadDataLayout.setOnReloadListener(new LoadDataLayout.OnReloadListener() {
            @Override
            public void onReload(View v, int status) {
                loadConsultations(false);
            }
        });
        setupRefresh();
        setupScrollLoading();
    }

    /**
     * Only unread items are changed: the row is marked read locally and redrawn. The broadcast
     * carries IsNewMessage false and no IsRemovedByInner, so this activity's own receiver ignores
     * it and does not reload.
     */
    private void onConsultationClicked(Consultation consultation, int index) {
        if (consultation.isUnread()) {
            consultation.setUnread(false);
            adapter.notifyItemChanged(index);
            if (((ConsultationSearchPresenter) presenter).checkSearchKey(consultation.getId())) {
                Intent intent = new Intent("doctor_new_consultation_message");
                intent.putExtra("ConsultationID", consultation.getId());
                intent.putExtra("IsComment", false);
                intent.putExtra("IsNewMessage", false);
                getLocalBroadcastManager().sendBroadcast(intent);
            }
        }
    }

    private void setupRefresh() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh that starts while a page fetch is pending is cancelled at once, so the
                // two requests never overlap.
                if (adapter.isLoadingMore()) {
                    swipeRefreshLayout.setRefreshing(false);
                } else {
                    swipeRefreshLayout.setRefreshing(true);
                    loadConsultations(false);
                }
            }
        });
    }

    private void setupScrollLoading() {
        recyclerView.addOnScrollListener(new RecyclerViewOnScrollListener() {
            @Override
            public void onLoadMore() {
                // With currentPage 2 and totalPages 3, page 3 is requested. With currentPage 3
                // nothing happens, and no page fetch starts during a refresh.
                if (currentPage >= 1 && currentPage < totalPages && !adapter.isLoadingMore() && !swipeRefreshLayout.isRefreshing()) {
                    adapter.showLoadingFooter();
                    // Scrolling to the last position brings the loading footer into view.
                    recyclerView.scrollToPosition(adapter.getItemCount() - 1);
                    loadConsultations(true);
                }
            }
        });
    }

    @Override
    public void showConsultations(List<Consultation> listConsultations) {
        // A page fetch appends to the list. A fresh load clears it and, if the result is empty,
        // shows EMPTY with the reload button hidden. In both modes the footer then depends on the
        // counters from onProgress.
        if (isLoadingMore) {
            consultations.addAll(listConsultations);
        } else {
            swipeRefreshLayout.setRefreshing(false);
            consultations.clear();
            if (listConsultations.size() != 0) {
                consultations.addAll(listConsultations);
                loadDataLayout.setStatus(LoadDataLayout.SUCCESS);
            } else {
                loadDataLayout.setReloadBtnVisible(false);
                loadDataLayout.setStatus(LoadDataLayout.EMPTY);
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
        // A page fetch that ends here keeps the items already shown and only resets the footer.
        if (!isLoadingMore) {
            // The reload button shown here calls loadConsultations(false) again.
            swipeRefreshLayout.setRefreshing(false);
            loadDataLayout.setReloadBtnVisible(true);
            loadDataLayout.setStatus(LoadDataLayout.ERROR);
        } else {
            adapter.showLoadMoreFooter();
        }
    }

    @Override
    public void onDismiss2() {
        // Only a fresh load switches to the EMPTY state; a failed page fetch leaves the list as it
        // is.
        if (!isLoadingMore) {
            loadDataLayout.setReloadBtnVisible(false);
            loadDataLayout.setStatus(LoadDataLayout.EMPTY);
        }
    }

    @Override
    public void onProgress(int page, int pageCount) {
        // These values set the footer in showConsultations and gate the next-page request in the
        // scroll listener.
        currentPage = page;
        totalPages = pageCount;
    }

    @Override
    public void showError() {
        // Resetting the footer to load-more lets the user retry the failed page by scrolling
        // again.
        if (isLoadingMore) {
            adapter.showLoadMoreFooter();
        } else {
            swipeRefreshLayout.setRefreshing(false);
            loadDataLayout.setStatus(LoadDataLayout.NO_NETWORK);
        }
    }

    @Override
    public void showLoadingIndicator() {

    }

    @Override
    public void hideLoadingIndicator() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (consultationReceiver != null) {
            // Paired with the registration in onCreate, so the receiver stops calling into this
            // activity once it is destroyed.
            getLocalBroadcastManager().unregisterReceiver(consultationReceiver);
        }
    }
}
