/*
 * Fragment that shows the drug store list with pull-to-refresh and load-more. A first load shows
 * the empty view in loading mode and requests page 1; refresh also asks for page 1, while load
 * more asks for the page after currentPage. Replies arrive through DrugListView: onProgress stores
 * the page numbers before showDrugs replaces or appends rows. showLoadError either shows a toast
 * or switches the empty view to a retry state whose click starts the first load again.
 */
package com.cysaria.health.drug.drugWP.ui.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.qmuiteam.qmui.widget.QMUIEmptyView;
import com.qmuiteam.qmui.widget.grouplist.QMUICommonListItemView;
import com.cysaria.health.common.presenter.BasePresenter;
import com.cysaria.health.common.ui.fragments.BaseFragment;
import com.cysaria.health.common.utils.ToastUtils;
import com.cysaria.health.common.widget.itemdecoration.NormalDividerDecoration;
import com.cysaria.health.drug.R;
import com.cysaria.health.drug.drugWP.adapter.WPDrugListAdapter;
import com.cysaria.health.drug.drugWP.entity.DrugItem;
import com.cysaria.health.drug.drugWP.mvp.presenter.DrugListPresenter;
import com.cysaria.health.drug.drugWP.mvp.view.DrugListView;
import com.cysaria.widget.smartrefreshlayout.layout.SmartRefreshLayout;
import com.cysaria.widget.smartrefreshlayout.layout.api.RefreshLayout;
import com.cysaria.widget.smartrefreshlayout.layout.constant.RefreshState;
import com.cysaria.widget.smartrefreshlayout.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

public class WPDrugStoreFragment extends BaseFragment implements DrugListView {

    private QMUIEmptyView emptyView;
    private ViewGroup mContentLayout;
    /**
     * 药品分类
     */
    private QMUICommonListItemView categoryItem;
    /**
     * 刷新控件
     */
    private SmartRefreshLayout refreshLayout;
    /**
     * 药品列表
     */
    private WPDrugListAdapter adapter;

    /**
     * Load more requests the page after it; each reply's currentPage overwrites it.
     */
    private int currentPage;// 当前的页码
    /**
     * Page count from the last reply; showDrugs compares currentPage with it to show the
     * no-more-data footer.
     */
    private int totalPages;// 总页数

    @Override
    protected BasePresenter createPresenter() {
        return createDrugPresenter();
    }

    protected DrugListPresenter createDrugPresenter() {
        return new DrugListPresenter();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_fragment_wp_drug_store, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        initListeners();
        // Runs after bindViews and initListeners, so the empty view, refresh layout and adapter
        // exist before any reply arrives.
        this.loadFirstPage();
    }


    private void bindViews(View view) {

        emptyView = view.findViewById(R.id.emptyView);
        mContentLayout = view.findViewById(R.id.contentLayout);
        categoryItem = view.findViewById(R.id.drug_category_item);
        refreshLayout = view.findViewById(R.id.smartRefreshLayout);

        // 药品列表
        RecyclerView recyclerView = view.findViewById(R.id.rv_wp_drug_store_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        recyclerView.addItemDecoration(new NormalDividerDecoration(getContext()));
        // Starts with no rows; showDrugs fills it through setItems or addItems.
        adapter = new WPDrugListAdapter();
        recyclerView.setAdapter(adapter);
    }

    private void initListeners() {

        // 分类按钮
        categoryItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });


        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                ((DrugListPresenter) presenter).loadDrugs(1);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                ((DrugListPresenter) presenter).loadDrugs(currentPage + 1);
            }
        });
    }

    /**
     * 首次 请求 数据
     */
    private void loadFirstPage() {

        showLoading();// 弹出loading
        ((DrugListPresenter) presenter).loadDrugs(1);
    }

    @Override
    public void showDrugs(List<DrugItem> items) {

        // Makes the content layout visible when rows arrive, in case it was hidden.
        if (mContentLayout.getVisibility() != View.VISIBLE) {
            mContentLayout.setVisibility(View.VISIBLE);
        }

        // 结束刷新
        if (refreshLayout.getState() == RefreshState.Refreshing) {
            refreshLayout.finishRefresh();
            adapter.setItems(items);
        } else {
            refreshLayout.finishLoadMore(true);
            adapter.addItems(items);
        }

        // 最后一页
        if (currentPage >= totalPages) {
            refreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.showNoMoreData();
                }
            }, 800);
        }
    }

    @Override
    public void showLoadError() {

        // With the empty view gone, the failure is reported as a toast and both refresh and
        // load-more are stopped; otherwise the empty view switches to the retry screen.
        if (emptyView.getVisibility() == View.GONE) {
            ToastUtils.showMessage("药品商城加载失败");

            refreshLayout.finishRefresh();
            refreshLayout.stopLoadMore();
        } else {
            onDismiss2();
        }
    }

    @Override
    public void onProgress(int sequence, int total) {
        // The presenter calls this before showDrugs or showLoadError for any reply that had a data
        // block, so both see the new page numbers.
        currentPage = sequence;
        totalPages = total;
    }

    @Override
    public void showLoading() {
        // 弹出loading
        emptyView.show(true);
    }

    @Override
    public void hideLoading() {
        // 关闭loading
        emptyView.hide();
    }

    @Override
    public void onDismiss2() {
        // 加载失败展示点击屏幕
        emptyView.show(false, R.drawable.ic_network_error_common, "药品商城加载失败",
                null, "点击重试", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Retry goes through the same path as the first load: loading view shown,
                        // then page 1 requested.
                        loadFirstPage();
                    }
                });
    }
}
