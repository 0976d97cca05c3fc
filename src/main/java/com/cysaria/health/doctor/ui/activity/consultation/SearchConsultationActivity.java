/*
 * Searches consultations by keyword and shows the matches as a paged list, using the same
 * loadData, presenter and callback flow as the consultation list screen. Loading, empty, error and
 * no-network states are shown by a LoadDataLayout instead of an empty view. Nothing loads until
 * the search bar reports a search; that stores keyword, and loadData writes keyword into query
 * before every request, so refresh, load-more and reloads all repeat the last search. The loading
 * flag again tells the result callbacks whether to append a page or to replace the list.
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
import com.cysaria.health.common.widget.bar.SearchBar;
import com.cysaria.health.common.widget.refresh.RecyclerViewOnScrollListener;
import com.cysaria.health.doctor.R;
import com.cysaria.health.doctor.adapter.ConsultationItemAdapter;
import com.cysaria.health.doctor.entity.consultation.Consultation;
import com.cysaria.health.doctor.consultation.presenter.ConsultationNextPagePresenter;
import com.cysaria.health.doctor.view2.ConsultationHistoryView;
import com.cysaria.ksoap.client.health.entity.ConsultationQuery;

import java.util.ArrayList;
import java.util.List;

public class SearchConsultationActivity extends BaseActivity implements ConsultationHistoryView {

    private boolean loading;
    /**
     * Null until the first search. The reload button reloads only when it is non-empty, while
     * refresh and broadcasts load without that check.
     */
    private String keyword;
    private LoadDataLayout loadDataLayout;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private SearchBar searchBar;

    private List<Consultation> consultations = new ArrayList<>();
    private ConsultationItemAdapter adapter;

    private ConsultationQuery query = new ConsultationQuery();

    private int currentPage = 1;
    private int totalPages = 1;


    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    protected ConsultationNextPagePresenter newPresenter() {
        return new ConsultationNextPagePresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_consultation);

        initViews();
        initRecyclerView();
        initListeners();

        // No load is started here, so the list stays empty until the first search.
        registerConsultationReceiver();
    }

    private void initViews() {
        refreshLayout = findViewById(R.id.swipeRefreshLayout);
        searchBar = findViewById(R.id.searchBar);
        loadDataLayout = findViewById(R.id.loadDataLayout);
        recyclerView = findViewById(R.id.recyclerView);
    }

    /**
     * Same paging rule as the list screen: page 1 resets currentPage and shows the LOADING status,
     * and a further page asks for currentPage + 1.
     */
    private void loadData(boolean loadMore) {
        loading = loadMore;
        int pageIndex;
        if (loadMore) {
            pageIndex = currentPage + 1;
            setAdapterLoading(true);
        } else {
            currentPage = 1;
            pageIndex = 1;
            setAdapterLoading(false);
            loadDataLayout.setStatus(LoadDataLayout.LOADING);
        }
        // Written on every call, so a further page or a refresh uses the last searched keyword
        // even if the search bar text has since changed.
        query.setKeyword(keyword);
        ((ConsultationNextPagePresenter) presenter).loadNextPage(pageIndex, query);
    }

    private void setAdapterLoading(boolean loading){
        if(adapter != null){
            adapter.setLoadingMore(loading);
        }
    }

    private void initRecyclerView() {
        refreshLayout.setColorSchemeResources(
                android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        adapter = new ConsultationItemAdapter(this, consultations, true);

        RecyclerView.LayoutManager lm = new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(lm);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemPickerListener(new Processor() {
            @Override
            public void handleObject(Object o) {
                Consultation consultation = (Consultation) o;
                Intent intent = new Intent(SearchConsultationActivity.this, ConsultationDetailActivity.class);
                intent.putExtra("Consultation", consultation);
                startActivityForResult(intent, 45);
            }
        });
    }

    private void initListeners() {
        initSearchBar();
        setRefreshListener();
        setScrollListener();
        // The reload button appears on the ERROR layout and reloads page 1, but only once a
        // keyword has been searched.
        loadDataLayout.setOnReloadListener(new LoadDataLayout.OnReloadListener() {
            @Override
            public void onReload(View v, int code) {
                if (!TextUtils.isEmpty(keyword)) {
                    loadData(false);
                }
            }
        });
    }

    private void initSearchBar() {
        searchBar.setOnSearchActionListener(new SearchBar.OnSearchActionListener() {
            @Override
            public void onSearch(String q) {
                onCancel();
                // Stored before loadData, which copies it into the query.
                keyword = q;
                loadData(false);
            }

            @Override
            public void onSearchCleared() {
                // Clearing the search only switches the layout back to SUCCESS; the rows from the
                // last search stay in the list.
                loadDataLayout.setStatus(LoadDataLayout.SUCCESS);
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

    private void setRefreshListener() {
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // A refresh is refused while a further page loads, and the spinner is stopped
                // right away.
                if (!adapter.isLoadingMore()) {
                    refreshLayout.setRefreshing(true);
                    loadData(false);
                } else {
                    refreshLayout.setRefreshing(false);
                }
            }
        });
    }

    private void setScrollListener() {
        recyclerView.addOnScrollListener(new RecyclerViewOnScrollListener() {
            @Override
            public void onLoadMore() {
                // Example: at page 1 of 4 the next scroll to the end requests page 2, but only if
                // neither a page load nor a refresh is running.
                if (currentPage >= 1 && currentPage < totalPages) {
                    if (!adapter.isLoadingMore() && !refreshLayout.isRefreshing()) {
                        adapter.showLoadingFooter();
                        recyclerView.scrollToPosition(adapter.getItemCount() - 1);
                        loadData(true);
                    }
                }
            }
        });
    }

    @Override
    public void showHistory(List<Consultation> consultations) {
        // A further page is appended; a page-1 result replaces the rows, and an empty result shows
        // EMPTY with the reload button hidden.
        if (loading) {
            this.consultations.addAll(consultations);
        } else {
            refreshLayout.setRefreshing(false);
            this.consultations.clear();
            if (consultations.size() != 0) {
                this.consultations.addAll(consultations);
                loadDataLayout.setStatus(LoadDataLayout.SUCCESS);
            } else {
                loadDataLayout.setReloadBtnVisible(false);
                loadDataLayout.setStatus(LoadDataLayout.EMPTY);
            }
        }
        // Uses the page numbers from onProgress to pick the footer.
        if (currentPage < totalPages) {
            adapter.showLoadMoreFooter();
        } else {
            adapter.showNoMoreFooter();
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * Only a page-1 failure changes the layout, to ERROR with the reload button shown; a failed
     * further page keeps the rows and only clears the adapter's loading state.
     */
    @Override
    public void showLoadError() {
        setAdapterLoading(false);
        if (!loading) {
            loadDataLayout.setReloadBtnVisible(true);
            loadDataLayout.setStatus(LoadDataLayout.ERROR);
        }
    }

    /**
     * Clears the adapter's loading state and, for a page-1 request, shows EMPTY without a reload
     * button.
     */
    @Override
    public void onDismiss2() {
        setAdapterLoading(false);
        if (!loading) {
            loadDataLayout.setReloadBtnVisible(false);
            loadDataLayout.setStatus(LoadDataLayout.EMPTY);
        }
    }

    /**
     * Stores the page numbers that showHistory and the scroll listener compare.
     */
    @Override
    public void onProgress(int currentPage, int totalPages) {
        this.currentPage = currentPage;
        this.totalPages = totalPages;
    }

    @Override
    public void showLoading() {}

    @Override
    public void hideLoading() {}

    /**
     * For a page-1 request this shows NO_NETWORK rather than ERROR.
     */
    @Override
    public void showError() {
        setAdapterLoading(false);
        if (!loading) {
            loadDataLayout.setStatus(LoadDataLayout.NO_NETWORK);
        }
    }

    /**
     * Request code 45 comes from the row tap; an OK result reloads page 1 with the current
     * keyword.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 45:
                    loadData(false);
                    break;
            }
        }
    }

    /**
     * Handles only consultation updates, reloading page 1 unless a further page is loading.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case "doctor_update_consultation":
                    if (!adapter.isLoadingMore()) loadData(false);
                    break;
            }
        }
    };

    private void registerConsultationReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("doctor_update_consultation");
        getLocalBroadcastManager().registerReceiver(receiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            getLocalBroadcastManager().unregisterReceiver(receiver);
        }
    }
}
