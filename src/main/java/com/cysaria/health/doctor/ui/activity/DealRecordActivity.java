/*
 * Shows the paged trade record list with swipe-to-refresh and load-more on scroll, loading pages
 * through FortuneRecordPresenter. The presenter answers through showPageRange, showRecords and
 * showLoadError. The loading flag set by loadPage tells those callbacks whether to append to or
 * replace the records list that the adapter shows.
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
import com.cysaria.health.doctor.adapter.DealRecordAdapter;
import com.cysaria.health.doctor.presenter2.FortuneRecordPresenter;
import com.cysaria.health.doctor.view.PagedListView;
import com.cysaria.ksoap.client.health.entity.FortuneRecordVO;

import java.util.ArrayList;
import java.util.List;

/**
 * 交易记录
 */

public class DealRecordActivity extends BaseActivity implements PagedListView {

	private SwipeRefreshLayout refreshLayout;
	private LoadDataLayout loadLayout;
	private RecyclerView recyclerView;
	private DealRecordAdapter adapter;
	private boolean loading;
	private List<FortuneRecordVO> records = new ArrayList<>();
	private int currentPage = 1;
	/**
	 * Zero until showPageRange runs, so scrolling cannot request a second page before the first
	 * result arrives.
	 */
	private int totalPages;

	@Override
	protected BasePresenter createPresenter() {
		return createFortuneRecordPresenter();
	}

	protected FortuneRecordPresenter createFortuneRecordPresenter() {
		return new FortuneRecordPresenter();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_deal_record);
		initViews();
		setListeners();
		loadPage(false);
	}

	private void initViews() {
		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
		refreshLayout.setColorSchemeColors(getResources().getColor(R.color.orange_main));
		loadLayout = (LoadDataLayout) findViewById(R.id.loadDataLayout);
		loadLayout.setReloadBtnVisible(false);
		loadLayout.setStatus(LoadDataLayout.EMPTY);
		recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
		adapter = new DealRecordAdapter(records);
		recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
		recyclerView.setAdapter(adapter);
		recyclerView.addItemDecoration(new NormalDividerDecoration(this));
	}

	private void setListeners() {
		recyclerView.addOnScrollListener(new RecyclerViewOnScrollListener() {
			@Override
			public void onLoadMore() {
				// Requests page currentPage + 1 only when idle and pages remain: with currentPage
				// 1 and totalPages 4, page 2 loads; with 4 of 4, nothing does.
				if (currentPage >= 1 && !adapter.isLoadingMore() && !refreshLayout.isRefreshing() &&
						currentPage < totalPages){
					adapter.showLoadingFooter();
					recyclerView.scrollToPosition(adapter.getItemCount() - 1);
					loadPage(true);
				}
			}
		});
		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				if (!adapter.isLoadingMore()) {
					// The spinner is turned on here rather than in loadPage, so the first load
					// from onCreate runs without it.
					refreshLayout.setRefreshing(true);
					loadPage(false);
				} else {
					refreshLayout.setRefreshing(false);
				}
			}
		});
	}

	/**
	 * nextPage true appends the result to records; false reloads from page 1 and replaces the
	 * list.
	 */
	private void loadPage(boolean nextPage) {
		loading = nextPage;
		int page = 1;
		if (nextPage) {
			page = currentPage + 1;
			setAdapterLoading(true);
		} else {
			currentPage = 1;
			setAdapterLoading(false);
		}
		((FortuneRecordPresenter)presenter).loadFortuneRecords(page);
	}

	private void setAdapterLoading(boolean loading) {
		if (adapter != null) {
			adapter.setLoadingMore(loading);
		}
	}

	@Override
	public void showLoadingIndicator() {

	}

	@Override
	public void hideLoadingIndicator() {

	}

	@Override
	public void showPageRange(int currentPage, int totalPages) {
		this.currentPage = currentPage;
		this.totalPages = totalPages;
	}

	@Override
	public void showRecords(List records) {
		// 加载下一页
		if (loading && records != null) {
			this.records.addAll(records);
		} else {
			// 刷新第一页
			refreshLayout.setRefreshing(false);
			this.records.clear();
			// An empty or null first page empties the list and shows the empty state without a
			// reload button.
			if (records != null && records.size() != 0) {
				this.records.addAll(records);
				loadLayout.setStatus(LoadDataLayout.SUCCESS);
			} else {
				loadLayout.setReloadBtnVisible(false);
				loadLayout.setStatus(LoadDataLayout.EMPTY);
			}
		}
		// With currentPage 2 of totalPages 3 the load-more footer shows; at 3 of 3 the no-more
		// footer shows.
		if (currentPage < totalPages) {
			adapter.showLoadMoreFooter();
		} else {
			adapter.showNoMoreFooter();
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void showLoadError() {
		// Clearing the adapter's loading flag lets the scroll listener try the failed page again;
		// only a first-page failure shows the error state with a reload button.
		setAdapterLoading(false);
		if (!loading) {
			loadLayout.setReloadBtnVisible(true);
			loadLayout.setStatus(LoadDataLayout.ERROR);
		}
	}
}
