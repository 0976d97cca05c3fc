/*
 * Base Fragment for a list that loads page by page as the user scrolls, with a footer in the
 * adapter showing load-more or end-of-list. onViewCreated binds views, adds the scroll listener
 * and requests page 1. Subclasses send each request through requestPage, and results arrive
 * through the PageResultListener callbacks. The fragment owns the items list it gives the adapter,
 * changes it in onPageLoaded and then calls notifyDataSetChanged. isLoadingMore records which kind
 * of request is pending, and onProgress supplies the page numbers that decide whether more can be
 * loaded.
 */
package com.cysaria.health.common.ui.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.qmuiteam.qmui.widget.QMUIEmptyView;
import com.cysaria.health.common.R;
import com.cysaria.health.common.presenter.BasePresenter;
import com.cysaria.health.common.callback.PageResultListener;
import com.cysaria.health.common.widget.itemdecoration.NormalDividerDecoration;
import com.cysaria.health.common.widget.refresh.BaseRefreshRecyclerViewAdapter;
import com.cysaria.health.common.widget.refresh.RecyclerViewOnScrollListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 基类
 */
public abstract class BaseSingleListFragment<D, P extends BasePresenter>
        extends BaseFragment<P>
        implements PageResultListener<D> {
    private RecyclerView recyclerView;
    private QMUIEmptyView emptyView;

    protected BaseRefreshRecyclerViewAdapter<D> adapter;


    private boolean isLoadingMore;
    /**
     * Changed only by loadPage(false), which resets it to 1, and by onProgress; a load-more
     * request asks for currentPage + 1 without changing it.
     */
    private int currentPage = 1;
    private int totalPages;

    /**
     * Passed to createAdapter and changed in place afterwards, so the display relies on the
     * adapter keeping this same list.
     */
    private List<D> items = new ArrayList<>();


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_single_list, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        initScrollListener(view);
        loadPage(false);
    }

    private void initViews(View view) {
        emptyView = view.findViewById(R.id.emptyView);
        // Posted so the pager is measured; outside a ViewPager the minimum height is left
        // unchanged.
        emptyView.post(new Runnable() {
            @Override
            public void run() {
                if (getView() != null && getView().getParent() != null && getView().getParent() instanceof ViewPager) {
                    ViewPager viewPager = (ViewPager) getView().getParent();
                    int height = viewPager.getMeasuredHeight();
                    emptyView.setMinimumHeight(height);
                }
            }
        });
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new NormalDividerDecoration(getContext()));
        adapter = createAdapter(items);
        recyclerView.setAdapter(adapter);
    }

    private void initScrollListener(View view) {
        recyclerView.addOnScrollListener(new RecyclerViewOnScrollListener() {
            @Override
            public void onLoadMore() {
                // adapter.isLoadingMore blocks a second request while one is pending; scrolling to
                // the last position brings the new loading footer into view.
                if (currentPage >= 1 && !adapter.isLoadingMore() && currentPage < totalPages) {
                    adapter.showLoadingFooter();
                    recyclerView.scrollToPosition(adapter.getItemCount() - 1);
                    loadPage(true);
                }
            }
        });
    }

    private void loadPage(boolean isLoadingMore) {
        this.isLoadingMore = isLoadingMore;
        int page;
        // Example: currentPage 2 requests page 3, and currentPage becomes 3 only when onProgress
        // reports it.
        if (isLoadingMore) {
            page = currentPage + 1;
            setAdapterLoadMore(true);

        } else {
            page = 1;
            // A full reload resets the counter and shows the loading state before asking for page
            // 1.
            currentPage = 1;
            setAdapterLoadMore(false);
            showLoadingIndicator();
        }
        requestPage(page);
    }

    private void setAdapterLoadMore(boolean loadMore) {
        if (adapter != null) {
            adapter.setLoadingMore(loadMore);
        }
    }


    @Override
    public void showLoadingIndicator() {
        emptyView.show(true);
    }

    @Override
    public void hideLoadingIndicator() {
        emptyView.hide();
    }

    @Override
    public void onError(Throwable t) {
        if(t != null) t.printStackTrace();
        recyclerView.setVisibility(View.INVISIBLE);
        // Hides the list and offers a retry that reloads from page 1.
        emptyView.show(false, R.drawable.ic_network_error_common, "加载数据失败", null, "点击重试", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadPage(false);
            }
        });
    }

    @Override
    public void onFinished() {
        recyclerView.setVisibility(View.INVISIBLE);
        emptyView.show(false, R.drawable.ic_empty_common, "暂时没有数据", "刷新重试吧", "点击重试", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadPage(false);
            }
        });
    }

    @Override
    public void onProgress(int currentPage, int totalPages) {
        this.currentPage = currentPage;
        this.totalPages = totalPages;
    }

    @Override
    public void onCountLoaded(int count) {

    }

    @Override
    public void onPageLoaded(List<D> items) {
        // A non-null load-more batch is appended; everything else, including a null batch during
        // load-more, clears the list first. An empty or null first page is shown as the error
        // view, not the empty view.
        if (isLoadingMore && items != null) {
            this.items.addAll(items);
        } else {
            this.items.clear();
            if (items == null || items.size() == 0 ) {
                onError(new Throwable());
            } else {
                this.items.addAll(items);
                emptyView.hide();
                recyclerView.setVisibility(View.VISIBLE);
            }

        }
        // Example: onProgress(2, 5) shows the load-more footer; onProgress(5, 5) shows the no-more
        // footer.
        if (currentPage < totalPages) {
            adapter.showLoadMoreFooter();
        } else {
            adapter.showNoMoreFooter();
        }
        adapter.notifyDataSetChanged();

    }

    @NonNull
    protected abstract BaseRefreshRecyclerViewAdapter<D> createAdapter(List<D> items);

    /**
     * Receives the page number to fetch: loadPage passes 1 for reloads and currentPage + 1 for
     * load-more.
     */
    protected abstract void requestPage(int tag);
}
