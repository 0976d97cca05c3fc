/*
 * Paged list screen in which a SmartRefreshLayout wraps a RecyclerView, and a QMUIEmptyView covers
 * the loading, empty and error states. onCreate inflates a fixed layout, wires the views and the
 * refresh/load-more listener, then asks a ListPresenter built from getModelClass for page 1. The
 * presenter answers through PageResultListener: onProgress stores the current and total page,
 * onPageLoaded replaces or appends items, and onError or onFinished close the pending refresh or
 * load-more. Which path runs depends on the refresh layout's state (Refreshing or Loading), on
 * emptyView.isLoading and on currentPage. Subclasses supply the model class, title bar and
 * adapter, and may override the query params, empty text, icon, divider and refresh switch.
 */
package com.cysaria.health.common.ui.activities;

import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.cysaria.health.common.widget.bar.NormalTitleBar;
import com.cysaria.health.common.widget.itemdecoration.NormalDividerDecoration;
import com.cysaria.widget.smartrefreshlayout.layout.SmartRefreshLayout;
import com.cysaria.widget.smartrefreshlayout.layout.api.RefreshLayout;
import com.cysaria.widget.smartrefreshlayout.layout.constant.RefreshState;

import java.util.List;
import java.util.Map;

/**
 * D is the item type, VH its holder and M the paged model the presenter loads. The inherited
 * presenter field is raw here, so list calls cast it to ListPresenter.
 */
public abstract class BaseRefreshAndLoadMoreListActivity<D, VH extends BaseViewHolder<D>, M extends PagedListModel<D>> extends BaseActivity implements PageResultListener<D> {
    /**
     * 数据的适配器
     */
    protected BaseNormalListAdapter<D, VH> adapter;
    /**
     * 列表的管理着
     */
    protected LinearLayoutManager layoutManager;
    /**
     * 当前页码索引
     */
    private int currentPage;

    /**
     * 整个列表的总页数
     */
    private int totalPage;

    /**
     * Assigned in initViews and null until then.
     */
    protected ViewGroup rootLayout;
    protected SmartRefreshLayout refreshLayout;
    protected QMUIEmptyView emptyView;


    @Override
    protected BasePresenter createPresenter() {
        // Called from BaseActivity.onCreate before this class's onCreate body runs, so
        // getModelClass must not depend on views.
        return createListPresenter();
    }

    protected ListPresenter<D, M> createListPresenter() {
        return new ListPresenter<D, M>(getModelClass());
    }

    protected abstract Class<M> getModelClass();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain titleBar, root_layout, emptyView, smart_refresh_layout and
        // recyclerView, since initViews uses each without null checks. Views are set up before
        // loadData because showLoadingIndicator touches refreshLayout and emptyView.
        setContentView(R.layout.activity_refresh_and_loadmore_list);



        initViews();
        // The listener is set on refreshLayout, which initViews has just assigned.
        initRefreshListener();
        loadData();
    }

    /**
     * 定制标题按钮 {@link NormalTitleBar}
     *
     * @param titleBar
     */
    protected abstract void setupTitleBar(NormalTitleBar titleBar);

    private void initViews() {
        // The title bar is handed to the subclass before the other views are looked up.
        setupTitleBar((NormalTitleBar) findViewById(R.id.titleBar));

        rootLayout = (ViewGroup) findViewById(R.id.root_layout);
        emptyView = (QMUIEmptyView) findViewById(R.id.emptyView);
        //使emptyView 设置最小高度和ScrollView内高度保持一致
        emptyView.post(new Runnable() {
            @Override
            public void run() {
                // Posted so it runs after layout, once the parent has a measured height. Any
                // parent other than NestedScrollView leaves the minimum height unchanged.
                if (emptyView.getParent() != null && emptyView.getParent() instanceof NestedScrollView) {
                    int parentHeight = ((NestedScrollView) emptyView.getParent()).getMeasuredHeight();
                    emptyView.setMinimumHeight(parentHeight);
                }
            }
        });

        refreshLayout = (SmartRefreshLayout) findViewById(R.id.smart_refresh_layout);
        if (!isRefreshEnabled()) {
            refreshLayout.setEnableRefresh(false);
        }

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        // Vertical, not reversed: page 1 sits at the top and appended pages follow below.
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        RecyclerView.ItemDecoration itemDecoration = createItemDecoration();
        // A subclass can return null from createItemDecoration to show no dividers.
        if (itemDecoration != null) {
            recyclerView.addItemDecoration(itemDecoration);
        }

        // The adapter must be non-null: onPageLoaded calls addItems and setItems on it without
        // checks.
        adapter = createAdapter();
        recyclerView.setAdapter(adapter);
    }

    private void initRefreshListener() {
        refreshLayout.setOnRefreshLoadMoreListener(new com.cysaria.widget.smartrefreshlayout.layout.listener.OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                //刷新
                loadData();

            }

            // Example: after onProgress(2, 3), a pull increments currentPage to 3 before
            // requesting it with the stored queryParams. If that load fails, onError steps it back
            // to 2. When currentPage equals totalPage, the footer switches to no-more-data and the
            // load-more ends without a request.
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                //加载更多
                if (currentPage < totalPage) {
                    ((ListPresenter) presenter).loadList(++currentPage, queryParams);
                } else if (currentPage == totalPage) {
                    //没有更多数据
                    BaseRefreshAndLoadMoreListActivity.this.refreshLayout.setNoMoreData(true);
                    BaseRefreshAndLoadMoreListActivity.this.refreshLayout.finishLoadMore();
                }
            }
        });
    }

    /**
     * 加载数据
     */
    private void loadData() {
        // Goes through getQueryParams, so an override supplies params for the first load, each
        // pull-to-refresh and each retry button. The default returns the last stored map, which is
        // null before any load.
        loadFirstPage(getQueryParams());
    }

    /**
     * 查询参数
     */
    protected Map<String, Object> queryParams = null;

    /**
     * 加载第一页
     *
     * @param queryParams 查询参数
     */
    public void loadFirstPage(Map<String, Object> queryParams) {
        // Reset before the request, so onPageLoaded treats the answer as a replacement rather than
        // an append.
        currentPage = 1;
        showLoadingIndicator();
        // Stored so that later load-more pages reuse the same params.
        this.queryParams = queryParams;
        ((ListPresenter) presenter).loadList(currentPage, this.queryParams);
    }

    protected Map<String, Object> getQueryParams() {
        return this.queryParams;
    }

    /**
     * 在刷新前都调用这个方法
     * {@link PageResultListener}
     */
    @Override
    public void showLoadingIndicator() {
        // During a pull-to-refresh the header already shows progress, so the list stays visible.
        // Otherwise the list is hidden and the empty view shows its loading spinner.
        if (refreshLayout.getState() != RefreshState.Refreshing) {
            refreshLayout.setVisibility(View.INVISIBLE);
            emptyView.show(true);
        }
    }

    /**
     * 取消显示
     * {@link PageResultListener}
     */
    @Override
    public void hideLoadingIndicator() {
        // Only the empty view is hidden; making the list visible again is left to onPageLoaded.
        emptyView.hide();
    }

    /**
     * 加载错误,需要处理刷新的状态
     * {@link PageResultListener}
     */
    @Override
    public void onError(Throwable throwable) {
        if (throwable != null) {
            throwable.printStackTrace();
        }
        // Loading means a load-more failed: the page counter rolls back so the next pull requests
        // the same page again, and the items already shown stay. Any other state (a refresh or a
        // first load) hides the list behind an error view whose retry button reloads page 1.
        if (refreshLayout.getState() == RefreshState.Loading) {
            ToastUtils.showMessage("加载数据失败");
            currentPage--;
            refreshLayout.finishLoadMore();
        } else {
            refreshLayout.finishRefresh();
            refreshLayout.setVisibility(View.INVISIBLE);
            emptyView.show(false, R.drawable.ic_network_error_common,
                    "加载数据失败", null, "点击重试", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadData();
                        }
                    });
        }
    }


    /**
     * 完成处理
     * {@link PageResultListener}
     */
    @Override
    public void onFinished() {

        // After a load-more, this toasts the empty text and closes the footer while keeping the
        // current items. Otherwise the list is hidden behind the empty icon and text, with a
        // button that reloads page 1.
        if (refreshLayout.getState() == RefreshState.Loading) {
            ToastUtils.showMessage(getEmptyText());
            refreshLayout.finishLoadMore();
        } else {
            refreshLayout.finishRefresh();
            refreshLayout.setVisibility(View.INVISIBLE);
            emptyView.show(false, getEmptyIcon(), getEmptyText(), null, "点击刷新", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadData();
                }
            });
        }
    }

    /**
     * 当前的进度
     * {@link PageResultListener}
     */
    @Override
    public void onProgress(int currentPage, int totalPage) {
        // These values come from the presenter; onLoadMore and onPageLoaded compare them to decide
        // whether more pages exist.
        this.currentPage = currentPage;
        this.totalPage = totalPage;
    }

    /**
     * {@link PageResultListener}
     *
     * @param totalCount
     */
    @Override
    public void onCountLoaded(int totalCount) {
    }

    /**
     * 处理数据
     * {@link PageResultListener}
     *
     * @param pageItems
     */
    @Override
    public void onPageLoaded(List<D> pageItems) {

        // Made visible first, because showLoadingIndicator, onError or onFinished may have hidden
        // it.
        if (refreshLayout.getVisibility() != View.VISIBLE) {
            refreshLayout.setVisibility(View.VISIBLE);
        }

        // Items are appended only when not refreshing, emptyView.isLoading() is false and the page is not
        // 1. A refresh or first page replaces the whole list instead.
        if (refreshLayout.getState() != RefreshState.Refreshing && !emptyView.isLoading() && currentPage != 1) {
            //状态正常
            refreshLayout.finishLoadMore(true);
            // The footer is closed as successful before the new page is appended below the
            // existing items.
            adapter.addItems(pageItems);

        } else {
            //重置状态
            hideLoadingIndicator();
            // Example: right after loadFirstPage, emptyView.isLoading() is true and currentPage is
            // 1, so this branch runs and the spinner is hidden before the whole list is replaced.
            refreshLayout.finishRefresh();
            adapter.setItems(pageItems);

        }

        // setNoMoreData(false) is called while more pages remain. The load-more callback calls setNoMoreData(true) once
        // currentPage equals totalPage.
        if (currentPage < totalPage) {
            // Example: a refresh that reports page 1 of 3 clears a no-more-data flag left over
            // from reaching the last page earlier.
            refreshLayout.setNoMoreData(false);
        }
    }

    /**
     * 是否打开刷新的功能
     */
    protected boolean isRefreshEnabled() {
        // Returning false makes initViews call refreshLayout.setEnableRefresh(false).
        return true;
    }

    @DrawableRes
    protected int getEmptyIcon() {
        // Default empty-state icon; subclasses override it to change what onFinished shows.
        return R.drawable.ic_empty_common;
    }

    protected String getEmptyText() {
        // Also used as the toast text when a load-more ends through onFinished.
        return "暂时没有数据";

    }

    protected RecyclerView.ItemDecoration createItemDecoration() {
        // Default divider; this instance is created once per activity in initViews.
        return new NormalDividerDecoration(this);
    }

    @NonNull
    protected abstract BaseNormalListAdapter<D, VH> createAdapter();


}
