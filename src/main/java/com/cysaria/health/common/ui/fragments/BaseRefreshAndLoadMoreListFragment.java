/*
 * Base Fragment for a paged vertical list with pull-to-refresh and load-more, driven by a
 * ListPresenter built from the subclass's model class. onViewCreated binds views and the refresh
 * listener, then requests page 1 with the parameters from getParams. Page 1 and refreshes replace
 * the adapter's items, while later pages append. The presenter reports back through
 * PageResultListener: onProgress stores the current and total page counts that gate load-more,
 * onPageLoaded fills the list, and onError or onFinished swap the list for the empty view with a
 * retry action. The refresh layout's state tells these callbacks whether a load-more or a first
 * load is in progress.
 */
package com.cysaria.health.common.ui.fragments;

import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.qmuiteam.qmui.widget.QMUIEmptyView;
import com.cysaria.health.common.R;
import com.cysaria.health.common.adapter.BaseNormalListAdapter;
import com.cysaria.health.common.adapter.BaseViewHolder;
import com.cysaria.health.common.presenter.BasePresenter;
import com.cysaria.health.common.mvp.model.PagedListModel;
import com.cysaria.health.common.mvp.presenter.ListPresenter;
import com.cysaria.health.common.callback.PageResultListener;
import com.cysaria.health.common.utils.ToastUtils;
import com.cysaria.health.common.widget.itemdecoration.NormalDividerDecoration;
import com.cysaria.widget.smartrefreshlayout.layout.SmartRefreshLayout;
import com.cysaria.widget.smartrefreshlayout.layout.api.RefreshLayout;
import com.cysaria.widget.smartrefreshlayout.layout.listener.OnRefreshLoadMoreListener;
import com.cysaria.widget.smartrefreshlayout.layout.constant.RefreshState;

import java.util.List;
import java.util.Map;

/**
 * 基础分页ListFragment
 */
public abstract class BaseRefreshAndLoadMoreListFragment<D, VH extends BaseViewHolder<D>, M extends PagedListModel<D>>
        extends BaseFragment
        implements PageResultListener<D> {
    protected ViewGroup rootLayout;

    protected SmartRefreshLayout refreshLayout;

    protected LinearLayoutManager layoutManager;

    protected QMUIEmptyView emptyView;

    protected BaseNormalListAdapter<D, VH> adapter;

    /**
     * Both come from onProgress; currentPage is also advanced before each load-more request and
     * stepped back if that request fails.
     */
    private int currentPage, totalPages;

    /**
     * Stored by loadFirstPage so that load-more pages reuse the same query.
     */
    protected Map<String, Object> params = null;


    @Override
    protected BasePresenter isNetworkAvailable() {
        // Overrides BaseFragment's factory, so the presenter is created in onCreate, before any
        // views exist; getModelClass must therefore not depend on views.
        return buildPresenter();
    }

    protected ListPresenter<D, M> buildPresenter() {
        return new ListPresenter<>(getModelClass());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_refresh_and_loadmore_list, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must exist before loadData, since showLoadingIndicator touches refreshLayout and emptyView.
        initViews(view);
        initRefresh(view);
        loadData();
    }

    private void initViews(View view) {
        rootLayout = view.findViewById(R.id.root_layout);
        emptyView = view.findViewById(R.id.emptyView);
        // Posted so it runs after layout, when measured heights exist, and stretches the empty
        // view to fill its container. Outside a ViewPager this requires the empty view's parent to
        // be a NestedScrollView, or the cast throws ClassCastException.
        emptyView.post(new Runnable() {
            @Override
            public void run() {
                if (getView() != null && getView().getParent() != null && getView().getParent() instanceof ViewPager) {
                    int height = ((ViewPager) getView().getParent()).getMeasuredHeight();

                    emptyView.setMinimumHeight(height);
                } else {
                    int height = ((NestedScrollView) emptyView.getParent()).getMeasuredHeight();
                    emptyView.setMinimumHeight(height);
                }
            }
        });
        refreshLayout = view.findViewById(R.id.smart_refresh_layout);
        // Subclasses turn off pull-to-refresh through isRefreshEnabled; load-more stays wired.
        if (!isRefreshEnabled()) refreshLayout.setEnableRefresh(false);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        final RecyclerView.ItemDecoration dividerItemDecoration = createItemDecoration();
        if (dividerItemDecoration != null) {
            recyclerView.addItemDecoration(dividerItemDecoration);
        }
        adapter = createAdapter();
        recyclerView.setAdapter(adapter);
    }

    private void initRefresh(View view) {
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                BaseRefreshAndLoadMoreListFragment.this.loadData();
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout layout) {
                // Example: currentPage 2 of 3 requests page 3; at 3 of 3 the footer switches to no
                // more data and the spinner stops.
                if (currentPage < totalPages) {
                    ++currentPage;
                    ((ListPresenter) presenter).loadList(currentPage, params);
                } else if (currentPage == totalPages) {
                    refreshLayout.setNoMoreData(true);
                    refreshLayout.finishLoadMore();
                }
            }
        });
    }

    private void loadData() {
        // Every full load starts from getParams, which returns the last stored params unless a
        // subclass overrides it.
        loadFirstPage(getParams());
    }


    public void loadFirstPage(Map<String, Object> params) {
        // set requested page number to 1
        currentPage = 1;
        // Hides the list and shows the loading state before the request, so a retry or pull
        // refresh starts from a blank page.
        showLoadingIndicator();
        this.params = params;
        ((ListPresenter) presenter).loadList(currentPage, this.params);
    }

    protected Map<String, Object> getParams() {
        return this.params;
    }

    @Override
    public void showLoadingIndicator() {
        // The list stays invisible until onPageLoaded makes it visible again.
        refreshLayout.setVisibility(View.INVISIBLE);
        emptyView.show(true);
    }

    @Override
    public void hideLoadingIndicator() {
        emptyView.hide();
    }

    @Override
    public void onError(Throwable t) {
        if (t != null) t.printStackTrace();
        // The Loading state means a load-more was in flight, so the page counter is rolled back:
        // after failing on page 3 it returns to 2, and the next load-more asks for 3 again. Any
        // other failure replaces the list with a retry view.
        if (refreshLayout.getState() == RefreshState.Loading) {
            ToastUtils.showMessage("加载数据失败");
            --currentPage;
            refreshLayout.finishLoadMore();
        } else {
            refreshLayout.setVisibility(View.INVISIBLE);
            emptyView.show(false, "加载数据失败", null, "点击重试", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadData();
                }
            });
        }
    }

    @Override
    public void onFinished() {
        // During load-more, an empty result only toasts the empty text; otherwise the list is
        // replaced by the empty view, whose button reloads from page 1.
        if (refreshLayout.getState() == RefreshState.Loading) {
            ToastUtils.showMessage(getEmptyText());
            refreshLayout.finishLoadMore();
        } else {
            refreshLayout.setVisibility(View.INVISIBLE);
            emptyView.show(false, getEmptyIcon(), getEmptyText(), null, "点击刷新", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadData();
                }
            });
        }
    }

    @Override
    public void onCountLoaded(int count) {

    }

    @Override
    public void onProgress(int currentPage, int totalPages) {
        this.currentPage = currentPage;
        this.totalPages = totalPages;
    }

    @Override
    public void onPageLoaded(List<D> items) {
        if (refreshLayout.getVisibility() != View.VISIBLE) {
            refreshLayout.setVisibility(View.VISIBLE);
        }
        // A pull refresh, the empty view's loading state or page 1 all mean replace; otherwise the
        // batch is appended. Example: onProgress(1, 4) followed by a batch of 20 sets the adapter
        // to exactly those 20 items.
        if (refreshLayout.getState() == RefreshState.Refreshing || emptyView.isLoading() || currentPage == 1) {
            hideLoadingIndicator();
            refreshLayout.finishRefresh();
            adapter.setItems(items);
        } else {
            refreshLayout.finishLoadMore(true);
            adapter.addItems(items);
        }
        // Clears a no-more-data flag left from an earlier end of list, for example after
        // refreshing back to page 1 of 4.
        if (currentPage < totalPages) {
            refreshLayout.setNoMoreData(false);
        }
    }

    protected boolean isRefreshEnabled() {
        return true;
    }

    @DrawableRes
    protected int getEmptyIcon() {
        return R.drawable.ic_empty_common;
    }

    protected String getEmptyText() {
        return "暂时没有数据";
    }

    /**
     * Returning null adds no divider.
     */
    protected RecyclerView.ItemDecoration createItemDecoration() {
        return new NormalDividerDecoration(getActivity());
    }

    /**
     * Used by buildPresenter to create the ListPresenter.
     */
    protected abstract Class<M> getModelClass();

    @NonNull
    protected abstract BaseNormalListAdapter<D, VH> createAdapter();
}
