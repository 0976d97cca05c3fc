/*
 * Shows a paged list of drug orders for the current user in a swipe-to-refresh RecyclerView, using
 * the DrugOrderDetail passed in the fragment arguments as the request filter. loadOrders starts
 * either a fresh load (page 1, full-page loading state) or an append of the next page, and records
 * which one in the loading flag. The presenter callbacks read that flag: showOrders uses it to
 * replace or append rows, and showLoadError, showError and onDismiss2 use it to decide whether to
 * change the full-page LoadDataLayout. Pull-to-refresh, the reload button and refresh() start
 * fresh loads. Reaching the list end starts an append while fewer orders are held than the
 * reported total. Tapping an order opens its detail screen.
 */
package com.cysaria.health.drug.drug160.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ganxin.library.LoadDataLayout;
import com.cysaria.health.common.CommonApplication;
import com.cysaria.health.common.listener.Processor;
import com.cysaria.health.common.presenter.BasePresenter;
import com.cysaria.health.common.ui.fragments.BaseFragment;
import com.cysaria.health.common.widget.refresh.RecyclerViewOnScrollListener;
import com.cysaria.health.drug.R;
import com.cysaria.health.drug.drug160.presenter.DrugOrderListPresenter;
import com.cysaria.health.drug.drug160.view.OrderDetailPageView;
import com.cysaria.health.drug.drug160.adapter.DrugOrderListAdapter;
import com.cysaria.health.drug.drug160.entity.drug.DrugOrderDetail;
import com.cysaria.health.drug.drug160.ui.activity.DrugOrderDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class DrugOrderListFragment extends BaseFragment implements OrderDetailPageView {

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private DrugOrderListAdapter adapter;
    /**
     * Backing list shared with the adapter, which is built on this same instance; it is only
     * cleared or appended in place and then followed by notifyDataSetChanged, so the adapter
     * always sees the current rows.
     */
    private List<DrugOrderDetail> orders = new ArrayList<>();


    /**
     * Filter read from the "DrugOrderDetail" argument; while it is null every load attempt only
     * shows the ERROR state and sends no request.
     */
    private DrugOrderDetail orderDetail;


    private LoadDataLayout loadDataLayout;

    /**
     * 是否为上拉加载
     */
    private boolean loading;
    /**
     * 页码
     */
    private int page = 1;

    /**
     * Order count reported by the last showOrders; compared with orders.size() to decide whether
     * another page exists.
     */
    private int total;

    /**
     * Hands the base class a new DrugOrderListPresenter; loadOrders casts the inherited presenter
     * field to that type.
     */
    @Override
    protected BasePresenter isNetworkAvailable() {
        return createOrderPresenter();
    }

    protected DrugOrderListPresenter createOrderPresenter() {
        return new DrugOrderListPresenter();
    }

    protected void initViews(View view) {
        loadDataLayout = (LoadDataLayout) view.findViewById(R.id.loadDataLayout);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With no arguments orderDetail stays null, so every later load ends in the ERROR state.
        Bundle bundle = getArguments();
        if (bundle != null) {
            orderDetail = bundle.getParcelable("DrugOrderDetail");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_drug_order_list, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Views must be bound before initRecyclerView and initListeners dereference them, and
        // initListeners needs the adapter that initRecyclerView creates.
        initViews(view);
        initRecyclerView();
        initListeners();

        loadOrders(false);
    }

    /**
     * Public entry for a fresh reload of page 1, for example from a hosting screen.
     */
    public void refresh() {
        loadOrders(false);
    }

    private void loadOrders(boolean isLoading) {
        if (orderDetail == null) {
            loadDataLayout.setStatus(LoadDataLayout.ERROR);
        } else {
            // showOrders, showLoadError, showError and onDismiss2 read this flag to decide
            // whether to append and whether to touch the full-page layout.
            loading = isLoading;

            // The local shadows the field: an append asks for field page + 1, but the field only
            // advances when showOrders reports success. If the field is 2, page 3 is requested; if
            // that request fails, the field stays 2 and the next scroll asks for page 3 again.
            int page = 1;
            if (isLoading) {
                page = this.page + 1;
                updateAdapterLoading(true);
            } else {
                // A fresh load resets the counter so later appends continue from page 1.
                this.page = 1;
                updateAdapterLoading(false);
                loadDataLayout.setStatus(LoadDataLayout.LOADING);
            }

            // Requests pages of 10 orders for the logged-in user's id.
            String userID = CommonApplication.getInstance().getCurrentUser().getId();
            ((DrugOrderListPresenter) presenter).loadOrderList(userID, orderDetail, page, 10);
        }
    }

    /**
     * Null-checked so it does nothing before initRecyclerView has created the adapter.
     */
    private void updateAdapterLoading(boolean loading) {
        if (adapter != null) {
            adapter.setLoadingMore(loading);
        }
    }

    private void initRecyclerView() {
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        adapter = new DrugOrderListAdapter(getContext(), orders);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
    }

    private void initListeners() {
        loadDataLayout.setOnReloadListener(new LoadDataLayout.OnReloadListener() {
            @Override
            public void onReload(View view, int i) {
                loadOrders(false);
            }
        });

        initRefreshListener();
        initScrollListener();
        adapter.setItemPickerListener(new Processor() {
            @Override
            public void onItemClick(Object object, int index) {
                // The row object is cast to DrugOrderDetail, and only its order_sn is passed on,
                // under "DrugOrderID".
                DrugOrderDetail orderDetail = (DrugOrderDetail) object;

                startActivity(new Intent(getContext(), DrugOrderDetailActivity.class)
                        .putExtra("DrugOrderID", orderDetail.getOrder_sn()));
            }
        });
    }

    private void initRefreshListener() {
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull while an append is in flight is refused and the spinner stopped, so the
                // two loads never overlap.
                if (!adapter.isLoadingMore()) {
                    refreshLayout.setRefreshing(true);
                    loadOrders(false);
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
                // Example: with total 25 and 20 rows held, the next page is fetched; with 25 rows
                // held nothing happens.
                if (page >= 1 && orders.size() < total &&
                        !adapter.isLoadingMore() && !refreshLayout.isRefreshing()) {

                    // The loading footer is shown and scrolled into view before the request
                    // starts, so the user sees progress at the list end.
                    adapter.showLoadingFooter();
                    recyclerView.scrollToPosition(adapter.getItemCount() - 1);
                    loadOrders(true);
                }
            }
        });
    }

    @Override
    public void showLoadingIndicator() {

    }

    @Override
    public void hideLoadingIndicator() {

    }

    @Override
    public void showOrders(List<DrugOrderDetail> orders, int page, int total) {
        // page and total come from the presenter, so an append moves the page counter forward only
        // once it succeeds.
        this.page = page;
        this.total = total;

        if (loading) {
            this.orders.addAll(orders);
        } else {
            // Only a fresh load stops the pull spinner; appends never start it.
            refreshLayout.setRefreshing(false);

            this.orders.clear();
            if (orders.size() != 0) {
                this.orders.addAll(orders);

                loadDataLayout.setStatus(LoadDataLayout.SUCCESS);
            } else {
                // An empty first page shows the EMPTY state without a reload button.
                loadDataLayout.setReloadBtnVisible(false);
                loadDataLayout.setStatus(LoadDataLayout.EMPTY);
            }
        }

        // Example: total 25 with 20 rows gives the load-more footer; 25 rows gives the no-more
        // footer.
        if (this.total > this.orders.size()) {
            adapter.showLoadMoreFooter();
        } else {
            adapter.showNoMoreFooter();
        }

        adapter.notifyDataSetChanged();
    }

    @Override
    public void showLoadError() {
        // A failed append leaves the rows already shown untouched; only a failed fresh load
        // replaces the page with the error state and a reload button.
        if (!loading) {
            loadDataLayout.setReloadBtnVisible(true);
            loadDataLayout.setStatus(LoadDataLayout.ERROR);
        }
    }

    @Override
    public void onDismiss2() {
        // Treated as an empty result: a fresh load shows EMPTY without a reload button.
        if (!loading) {
            loadDataLayout.setReloadBtnVisible(false);
            loadDataLayout.setStatus(LoadDataLayout.EMPTY);
        }
    }

    @Override
    public void showError() {
        // Network failure on a fresh load shows the NO_NETWORK state with a reload button that
        // calls loadOrders(false).
        if (!loading) {
            loadDataLayout.setReloadBtnVisible(true);
            loadDataLayout.setStatus(LoadDataLayout.NO_NETWORK);
        }
    }
}
