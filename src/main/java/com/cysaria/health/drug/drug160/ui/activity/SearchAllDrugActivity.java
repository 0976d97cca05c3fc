/*
 * Searches the drug catalogue one page at a time. A keyword from the SearchBar triggers
 * SearchPresenter.searchDrugs, and results come back through the PagedDrugView callbacks.
 * onProgress records the current page and page count, which the scroll listener and the footer
 * logic use to decide whether another page exists. loadDrugs sets the loadingMore flag that tells
 * the callbacks whether to replace the list or append to it. Tapping a drug opens
 * DrugDetailActivity with the same action, and an OK result from it is passed straight back to
 * this activity's caller. With action 3, the list uses EmrDrugListAdapter and a counter that
 * follows MedicationCache through a listener registered in onCreate and removed in onDestroy.
 */
package com.cysaria.health.drug.drug160.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.qmuiteam.qmui.widget.QMUIEmptyView;
import com.cysaria.health.common.listener.Processor;
import com.cysaria.health.common.presenter.BasePresenter;
import com.cysaria.health.common.ui.activities.BaseActivity;
import com.cysaria.health.common.widget.bar.SearchBar;
import com.cysaria.health.common.widget.itemdecoration.NormalDividerDecoration;
import com.cysaria.health.common.widget.refresh.RecyclerViewOnScrollListener;
import com.cysaria.health.drug.R;
import com.cysaria.health.drug.common.cache.MedicationCache;
import com.cysaria.health.drug.common.adapter.DrugListAdapter;
import com.cysaria.health.drug.common.adapter.EmrDrugListAdapter;
import com.cysaria.health.drug.common.entity.Drug;
import com.cysaria.health.drug.common.entity.Medication;
import com.cysaria.health.drug.drug160.presenter.SearchPresenter;
import com.cysaria.health.drug.drug160.view.PagedDrugView;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询所有药品
 */
public class SearchAllDrugActivity extends BaseActivity
        implements MedicationCache.MedicationChangeListener,
        PagedDrugView {

    private List<Drug> drugs = new ArrayList<>();
    private DrugListAdapter drugAdapter;

    private String keyword;

    /**
     * Mode read from the intent, defaulting to 0. It is forwarded to the detail screen, and the
     * value 3 switches on the medication adapter and counter.
     */
    private int action;

    // 已添加药品数量View
    private TextView addedCountText;

    // 刷新
    private SwipeRefreshLayout refreshLayout;

    // 加载更多相关
    private int currentPage = 1;

    /**
     * Records which kind of request is in flight: true appends the next page, false replaces the
     * list. The load, failure and dismiss callbacks all read it.
     */
    private boolean loadingMore;
    /**
     * Page count from onProgress. It is 0 until the first result, so no load-more can start before
     * a search has answered.
     */
    private int totalPages;

    private QMUIEmptyView emptyView;

    private SearchBar searchBar;

    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_all_drug);

        action = getIntent().getIntExtra("action", 0);

        initViews();
        initRecyclerView();
        setListeners();
        MedicationCache.getInstance().register(this);
    }

    @Override
    protected BasePresenter createPresenter() {
        return createSearchPresenter();
    }

    protected SearchPresenter createSearchPresenter() {
        return new SearchPresenter();
    }

    private void initViews() {
        searchBar = (SearchBar) findViewById(R.id.searchBar);
        emptyView = (QMUIEmptyView) findViewById(R.id.emptyView);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        addedCountText = (TextView) findViewById(R.id.tv_added_medication_count);
    }

    /**
     * A fresh search resets to page 1 and shows the loading state in the empty view. A load-more
     * asks for currentPage + 1 without moving currentPage, which only onProgress updates; for
     * example, currentPage 2 requests page 3.
     */
    private void loadDrugs(boolean loadMore) {
        loadingMore = loadMore;
        int pageNumber;
        if (loadMore) {
            pageNumber = currentPage + 1;
            setAdapterLoading(true);
        } else {
            currentPage = 1;
            pageNumber = 1;
            setAdapterLoading(false);
            emptyView.show(true);
        }
        ((SearchPresenter) presenter).searchDrugs(pageNumber, keyword);
    }

    /**
     * Skips the call while the adapter has not yet been created.
     */
    private void setAdapterLoading(boolean loading) {
        if (drugAdapter != null) {
            drugAdapter.setLoadingMore(loading);
        }
    }

    private void initRecyclerView() {
        // Medication mode uses the EMR adapter; any other action uses the plain drug list adapter.
        if (isMedicationAction()) {
            drugAdapter = new EmrDrugListAdapter(this, drugs);
        } else {
            drugAdapter = new DrugListAdapter(this, drugs);
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(this, OrientationHelper.VERTICAL, false));
        recyclerView.setAdapter(drugAdapter);

        NormalDividerDecoration itemDividerDecoration = new NormalDividerDecoration(this);
        recyclerView.addItemDecoration(itemDividerDecoration);

        showSearchHint();
    }

    private void showSearchHint() {
        emptyView.show("输入框内搜索你需要的药品", (String) null);
    }

    // 绑定列表、刷新、滑动加载及搜索栏的事件
    private void setListeners() {
        drugAdapter.setItemPickerListener(new Processor() {
            @Override
            public void handleObject(Object o) {
                Drug drug = (Drug) o;

                // Request code 4 is the one onActivityResult waits for.
                startActivityForResult(new Intent(SearchAllDrugActivity.this, DrugDetailActivity.class)
                        .putExtra("action", SearchAllDrugActivity.this.action)
                        .putExtra("DrugID", drug.getGoods_id()), 4);
            }
        });

        setupRefresh();
        setupScrollLoading();

        searchBar.setOnSearchActionListener(new SearchBar.OnSearchActionListener() {
            @Override
            public void onSearch(String keyword) {
                SearchAllDrugActivity.this.keyword = keyword;
                loadDrugs(false);
                onCancel();
            }

            @Override
            public void onSearchCleared() {
                // Clearing the keyword and the list returns the screen to its hint state.
                SearchAllDrugActivity.this.keyword = null;
                drugs.clear();
                drugAdapter.notifyDataSetChanged();
                showSearchHint();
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

    /**
     * 刷新药品添加数量
     */
    private void refreshAddedCount() {
        // The counter only applies in medication mode, and the added-medication button is enabled
        // only when the cache holds at least one medication.
        if (isMedicationAction()) {
            List<Medication> medications = MedicationCache.getInstance().getMedications();
            addedCountText.setText(String.valueOf(medications.size()));
            findViewById(R.id.tv_btn_added_medication).setEnabled(medications.size() > 0);
        }
    }

    /**
     * 下拉刷新
     */
    private void setupRefresh() {
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh is refused while a next page is loading, and the spinner is stopped,
                // so the two requests cannot both rewrite the list.
                if (!drugAdapter.isLoadingMore()) {
                    refreshLayout.setRefreshing(true);
                    loadDrugs(false);
                } else {
                    refreshLayout.setRefreshing(false);
                }
            }
        });
    }

    /**
     * 滑动加载
     */
    private void setupScrollLoading() {
        recyclerView.addOnScrollListener(new RecyclerViewOnScrollListener() {
            @Override
            public void onLoadMore() {
                // Loads the next page only when no other load or refresh is running and pages
                // remain. For example, currentPage 2 of totalPages 5 loads a page, while 5 of 5
                // does nothing.
                if (currentPage >= 1
                        && !drugAdapter.isLoadingMore()
                        && !refreshLayout.isRefreshing()
                        && currentPage < totalPages) {
                    drugAdapter.showLoadingFooter();
                    // Scrolls to the last item so the loading footer just added is visible.
                    recyclerView.scrollToPosition(drugAdapter.getItemCount() - 1);
                    loadDrugs(true);
                }
            }
        });
    }

    private boolean isMedicationAction() {
        return action == 3;
    }

    @Override
    public void onDrugsLoaded(List<Drug> drugs) {
        // A next page is appended as is. A first page replaces the list, and an empty first page
        // shows the no-results state instead.
        if (loadingMore) {
            this.drugs.addAll(drugs);
        } else {
            refreshLayout.setRefreshing(false);
            this.drugs.clear();
            if (drugs.size() == 0) {
                emptyView.show("没有你要找的药品!", null, R.drawable.ic_search_drug_empty);
            } else {
                this.drugs.addAll(drugs);
                emptyView.hide();
            }

        }

        // The footer offers more loading only while currentPage is below the page count recorded
        // by onProgress.
        if (currentPage < totalPages) {
            drugAdapter.showLoadMoreFooter();
        } else {
            drugAdapter.showNoMoreFooter();
        }

        drugAdapter.notifyDataSetChanged();
    }

    @Override
    public void onSearchFailed() {
        // A failed first page shows a retry screen. A failed next page only restores the load-more
        // footer, so further scrolling can try again.
        if (!loadingMore) {
            refreshLayout.setRefreshing(false);
            emptyView.show(false, R.drawable.ic_network_error_common, "搜索药品失败,请重试",
                    null, "点击重试", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadDrugs(false);
                        }
                    });
        } else {
            drugAdapter.showLoadMoreFooter();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An OK result from the detail screen is handed back to this activity's caller unchanged,
        // and the search closes.
        if (requestCode == 4 && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    public void onDismiss2() {
        // A first-page request shows the no-results state here, while a load-more request shows
        // the no-more footer.
        if (!loadingMore) {
            emptyView.show("没有你要找的药品!", null, R.drawable.ic_search_drug_empty);
        } else {
            drugAdapter.showNoMoreFooter();
        }
    }

    @Override
    public void onProgress(int currentPage, int totalPages) {
        // These values drive the load-more check in the scroll listener and the footer choice in
        // onDrugsLoaded.
        this.currentPage = currentPage;
        this.totalPages = totalPages;
    }

    @Override
    public void showEmptyLoading() {

    }

    @Override
    public void hideEmptyLoading() {

    }


    @Override
    public void showError() {

    }

    @Override
    public void onMedicationChanged() {
        refreshAddedCount();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so the cache no longer calls back into this
        // destroyed activity.
        MedicationCache.getInstance().unregister(this);
    }
}
