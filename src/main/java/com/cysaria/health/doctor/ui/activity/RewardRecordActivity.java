/*
 * Shows reward records one page at a time through a ListPresenter: pull-to-refresh reloads page 1
 * and scrolling to the end asks for the next page. loadData remembers whether the request appends.
 * The presenter's callbacks showPageRange, showRecords and showLoadError use that flag with
 * currentPage and totalPages to append to or replace the records list behind the adapter, and to
 * pick the footer and layout state. Refresh and load-more keep out of each other's way through the
 * adapter's loading-more flag and the refresh spinner.
 */
package com.cysaria.health.doctor.ui.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.ganxin.library.LoadDataLayout;
import com.cysaria.health.common.presenter.BasePresenter;
import com.cysaria.health.common.ui.activities.BaseActivity;
import com.cysaria.health.common.widget.itemdecoration.NormalDividerDecoration;
import com.cysaria.health.common.widget.refresh.RecyclerViewOnScrollListener;
import com.cysaria.health.doctor.R;
import com.cysaria.health.doctor.adapter.RewardRecordAdapter;
import com.cysaria.health.doctor.presenter2.ListPresenter;
import com.cysaria.health.doctor.view.RecordListView;
import com.cysaria.ksoap.client.health.entity.Reward;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 打赏记录
 */
public class RewardRecordActivity extends BaseActivity implements RecordListView {

    private RewardRecordAdapter adapter;
    private SwipeRefreshLayout refreshLayout;
    private LoadDataLayout loadDataLayout;
    private RecyclerView recyclerView;

    /**
     * The same list object is handed to the adapter and later changed in place, followed by
     * notifyDataSetChanged, so it must not be reassigned.
     */
    private List<Reward> records = new ArrayList<>();

    /**
     * totalPages stays 0 until the first showPageRange, so load-more cannot start before then;
     * currentPage is set only by loadData's reset and by showPageRange.
     */
    private int totalPages;
    private int currentPage = 1;
    private boolean loadingMore;

    @Override
    protected BasePresenter createPresenter() {
        return createListPresenter();
    }

    protected ListPresenter createListPresenter() {
        return new ListPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deal_record);

        initViews();
        initListeners();
        loadData(false);
    }

    private void initViews() {
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.orange_main));
        loadDataLayout = (LoadDataLayout) findViewById(R.id.loadDataLayout);
        loadDataLayout.setStatus(LoadDataLayout.EMPTY);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        adapter = new RewardRecordAdapter(records);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new NormalDividerDecoration(this));
    }

    private void initListeners() {

        recyclerView.addOnScrollListener(new RecyclerViewOnScrollListener() {
            @Override
            public void onLoadMore() {
                // Skips the request while a page is already loading or a refresh is showing.
                if (currentPage < 1 || adapter.isLoadingMore() || refreshLayout.isRefreshing())
                    return;
                // Example: on page 3 of 3 nothing more is requested.
                if (currentPage >= totalPages) {
                    return;
                }
                adapter.showLoadingFooter();
                // Scrolls to the last item so the loading footer just shown is visible.
                recyclerView.scrollToPosition(adapter.getItemCount() - 1);
                loadData(true);
            }
        });

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh pulled during load-more is cancelled at once, leaving the pending page
                // to finish.
                if (adapter.isLoadingMore()) {
                    refreshLayout.setRefreshing(false);
                    return;
                }
                refreshLayout.setRefreshing(true);
                loadData(false);
            }
        });
    }

    private void loadData(boolean loadingMore) {

        // Remembered so showRecords and showLoadError know whether the reply appends or replaces.
        this.loadingMore = loadingMore;

        int page;
        if (loadingMore) {
            // The next page is requested, but currentPage only advances when the presenter reports
            // it through showPageRange.
            page = currentPage + 1;
            setLoadingFooter(true);
        } else {
            page = 1;
            currentPage = 1;
            setLoadingFooter(false);
            loadDataLayout.setStatus(LoadDataLayout.LOADING);
        }

        ((ListPresenter) presenter).loadPage(page);
    }

    private void setLoadingFooter(boolean loading) {
        if (adapter != null) {
            adapter.setLoadingMore(loading);
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showPageRange(int current, int total) {
        currentPage = current;
        totalPages = total;
    }

    @Override
    public void showRecords(List list) {

        // Appends only for load-more with a list present; a refresh clears the records and shows
        // EMPTY or SUCCESS.
        if (loadingMore && list != null) {
            records.addAll(list);
        } else {
            refreshLayout.setRefreshing(false);
            records.clear();
            if (list == null || list.size() == 0) {
                loadDataLayout.setReloadBtnVisible(false);
                loadDataLayout.setStatus(LoadDataLayout.EMPTY);
            } else {
                records.addAll(list);
                loadDataLayout.setStatus(LoadDataLayout.SUCCESS);
            }
        }

        // Example: page 2 of 5 shows the load-more footer, page 5 of 5 shows the no-more footer.
        if (currentPage < totalPages) {
            adapter.showLoadMoreFooter();
        } else {
            adapter.showNoMoreFooter();
        }

        adapter.notifyDataSetChanged();
    }

    @Override
    public void showLoadError() {
        // A failed load-more only drops its footer and keeps the list; a failed first load or
        // refresh switches the layout to ERROR with a reload button.
        setLoadingFooter(false);
        if (!loadingMore) {
            loadDataLayout.setReloadBtnVisible(true);
            loadDataLayout.setStatus(LoadDataLayout.ERROR);
        }
    }
}
