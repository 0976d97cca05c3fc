/*
 * Lists patient comments page by page in a RecyclerView. loadComments starts either a full reload
 * from page 1 or the next page, and records which one in loadingMore. The presenter reports page
 * counts through onProgress and items through showReports, which appends to or replaces the shared
 * comments list that the adapter displays. Pull-to-refresh, the load layout's reload button and
 * reaching the end of the list all lead into loadComments. The adapter's loading-more flag keeps a
 * refresh and a next-page request from starting together.
 */
package com.cysaria.health.doctor.ui.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ganxin.library.LoadDataLayout;
import com.cysaria.health.common.presenter.BasePresenter;
import com.cysaria.health.common.ui.activities.BaseActivity;
import com.cysaria.health.common.widget.refresh.RecyclerViewOnScrollListener;
import com.cysaria.health.doctor.R;
import com.cysaria.health.doctor.adapter.PatientCommentListAdapter;
import com.cysaria.health.doctor.presenter2.DoctorListPresenter;
import com.cysaria.health.doctor.view.ReportListView;
import com.cysaria.ksoap.client.health.entity.UserEvaluationVO;

import java.util.ArrayList;
import java.util.List;

public class DoctorCommentActivity extends BaseActivity implements ReportListView {
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private PatientCommentListAdapter adapter;
    /**
     * The adapter holds this same list, so it is cleared and refilled in place, followed by
     * notifyDataSetChanged, and never reassigned.
     */
    private List<UserEvaluationVO> comments = new ArrayList<>();
    /**
     * Apart from the reset to 1 on a full reload, currentPage and totalPages are set only by
     * onProgress. totalPages starts at 0, so no next page is requested before the first report.
     */
    private int currentPage = 1;
    private int totalPages;
    /**
     * Marks the request in progress as a next page or a full reload, so showReports, showLoadError and
     * showError either append or replace.
     */
    private boolean loadingMore;
    private LoadDataLayout loadDataLayout;

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    protected DoctorListPresenter newPresenter() {
        return new DoctorListPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_comment);
        bindViews();
        initRecyclerView();
        bindListeners();
        loadComments(false);
    }

    private void bindViews() {
        loadDataLayout = (LoadDataLayout) findViewById(R.id.loadDataLayout);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
    }

    private void loadComments(boolean more) {
        int page = 1;
        loadingMore = more;
        if (more) {
            // The next page number is derived here, but currentPage is not advanced. For example,
            // currentPage 2 requests page 3 and stays 2 until onProgress reports.
            page = currentPage + 1;
            setAdapterLoading(true);
        } else {
            currentPage = 1;
            setAdapterLoading(false);
            loadDataLayout.setStatus(LoadDataLayout.LOADING);
        }
        ((DoctorListPresenter) presenter).loadDoctors(page);
    }


    private void setAdapterLoading(boolean loading) {
        if (null != adapter) {
            adapter.setLoadingMore(loading);
        }
    }

    private void initRecyclerView() {
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        adapter = new PatientCommentListAdapter(this, comments);
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
    }

    private void bindListeners() {
        loadDataLayout.setOnReloadListener(new LoadDataLayout.OnReloadListener() {
            @Override
            public void onReload(View v, int type) {
                loadComments(false);
            }
        });
        initRefresh();
        initScrollListener();
    }

    private void initRefresh() {
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh while a next page is loading is dropped and the spinner
                // stopped, so the two requests cannot overlap.
                if (!adapter.isLoadingMore()) {
                    refreshLayout.setRefreshing(true);
                    loadComments(false);
                } else {
                    refreshLayout.setRefreshing(false);
                }
            }
        });
    }

    private void initScrollListener() {
        recyclerView.addOnScrollListener(new RecyclerViewOnScrollListener() {
            @Override
            public void onLoadMore() {
                // More is requested only when the last reported page is below the total; page 3 of
                // 3 stops here. The footer is shown and scrolled into view before the request.
                if (currentPage >= 1 && currentPage < totalPages) {
                    if (!adapter.isLoadingMore() && !refreshLayout.isRefreshing()) {
                        adapter.showLoadingFooter();
                        recyclerView.scrollToPosition(adapter.getItemCount() - 1);
                        loadComments(true);
                    }
                }
            }
        });
    }

    @Override
    public void showProgress() {
    }

    @Override
    public void onDismiss2() {
    }

    @Override
    public void showReports(List<UserEvaluationVO> enityList) {
        if (loadingMore) {
            comments.addAll(enityList);
        } else {
            refreshLayout.setRefreshing(false);
            comments.clear();
            // An empty first page shows the EMPTY state without a reload button, leaving
            // pull-to-refresh as the way to retry.
            if (enityList.size() != 0) {
                comments.addAll(enityList);
                loadDataLayout.setStatus(LoadDataLayout.SUCCESS);
            } else {
                loadDataLayout.setReloadBtnVisible(false);
                loadDataLayout.setStatus(LoadDataLayout.EMPTY);
            }
        }
        // The footer choice uses the counts last passed to onProgress: page 2 of 5 shows the
        // load-more footer, and page 5 of 5 the no-more footer.
        if (currentPage < totalPages) {
            adapter.showLoadMoreFooter();
        } else {
            adapter.showNoMoreFooter();
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showLoadError() {
        setAdapterLoading(false);
        // A failed next-page request leaves the loaded items and layout as they are. Only a failed
        // full reload replaces the list with an error state, with a reload button here and without
        // one in showError.
        if (!loadingMore) {
            loadDataLayout.setReloadBtnVisible(true);
            loadDataLayout.setStatus(LoadDataLayout.ERROR);
        }
    }

    @Override
    public void showError() {
        setAdapterLoading(false);
        if (!loadingMore) {
            loadDataLayout.setReloadBtnVisible(false);
            loadDataLayout.setStatus(LoadDataLayout.EMPTY);
        }
    }

    @Override
    public void onProgress(int currentPage, int totalPage) {
        this.currentPage = currentPage;
        this.totalPages = totalPage;
    }
}
