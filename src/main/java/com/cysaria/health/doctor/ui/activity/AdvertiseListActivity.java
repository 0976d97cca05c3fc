/*
 * Shows a paged list of one news category, chosen by an intent extra, with swipe-to-refresh and
 * load-more on scroll. loadPage asks AdvertiseListPresenter for a page, and the presenter reports
 * back through showPageRange, showAdvertises and showLoadError. The loading flag is set in
 * loadPage and read in those callbacks; it decides whether results are appended to or replace the
 * shared advertises list, which the adapter displays directly.
 */
package com.cysaria.health.doctor.ui.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.ganxin.library.LoadDataLayout;
import com.cysaria.health.common.entity.advertise.Advertise;
import com.cysaria.health.common.presenter.BasePresenter;
import com.cysaria.health.common.ui.activities.BaseActivity;
import com.cysaria.health.common.utils.ToastUtils;
import com.cysaria.health.common.widget.bar.NormalTitleBar;
import com.cysaria.health.common.widget.itemdecoration.NormalDividerDecoration;
import com.cysaria.health.common.widget.refresh.RecyclerViewOnScrollListener;
import com.cysaria.health.doctor.R;
import com.cysaria.health.doctor.adapter.AdvertiseAdapter;
import com.cysaria.health.doctor.presenter2.AdvertiseListPresenter;
import com.cysaria.health.doctor.view.AdvertiseView;

import java.util.ArrayList;
import java.util.List;

public class AdvertiseListActivity extends BaseActivity implements AdvertiseView {

	private SwipeRefreshLayout refreshLayout;
	private LoadDataLayout loadLayout;
	private RecyclerView recyclerView;
	private AdvertiseAdapter adapter;
	private boolean loading;
	private NormalTitleBar titleBar;
	/**
	 * Page numbers start at 1; totalPages stays 0 until showPageRange runs, which keeps load-more
	 * off until the first result arrives.
	 */
	private int currentPage = 1;
	private int totalPages;
	private List<Advertise> advertises = new ArrayList<>();

	@Override
	protected BasePresenter createPresenter() {
		return createAdvertiseListPresenter();
	}

	protected AdvertiseListPresenter createAdvertiseListPresenter() {
		return new AdvertiseListPresenter();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_advertises);
		initViews();
		// The extra's key is the string "AdvertiseListActivity"; an unknown or missing type leaves
		// the screen and returns before any listener is attached or any load starts.
		if (!applyListType(getIntent().getStringExtra("AdvertiseListActivity"))) {
			ToastUtils.showMessage("加载内容失败,请稍后重试");
			onBackPressed();
			return;
		}
		setListeners();
		loadPage(false);
	}

	private void initViews() {
		titleBar = (NormalTitleBar) findViewById(R.id.titleBar);
		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
		refreshLayout.setColorSchemeColors(getResources().getColor(R.color.orange_main));
		loadLayout = (LoadDataLayout) findViewById(R.id.loadDataLayout);
		loadLayout.setReloadBtnVisible(false);
		loadLayout.setStatus(LoadDataLayout.EMPTY);
		recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
		adapter = new AdvertiseAdapter(advertises);
		recyclerView.setAdapter(adapter);
	}

	/**
	 * Only "course" and "hot_news" are accepted: course gets a two-column grid with side padding,
	 * and hot_news gets a vertical list with dividers. Any other value returns false and leaves
	 * the views untouched.
	 */
	private boolean applyListType(String type) {
		boolean succeed = false;
		if (!TextUtils.isEmpty(type)) {
			if (type.equals("course")) {
				// 课堂
				titleBar.setTitle("课堂");
				recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
				recyclerView.setBackgroundColor(getResources().getColor(R.color.white));
				int padding = getResources().getDimensionPixelSize(R.dimen.margin_tiny);
				recyclerView.setPadding(padding, 0, padding, 0);
				adapter.setCategory(type);
				succeed = true;
			} else if (type.equals("hot_news")) {
				// 热点
				titleBar.setTitle("热点");
				recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
				adapter.setCategory(type);
				recyclerView.addItemDecoration(new NormalDividerDecoration(this));
				succeed = true;
			}
		}
		return succeed;
	}

	private void setListeners() {
		recyclerView.addOnScrollListener(new RecyclerViewOnScrollListener() {
			@Override
			public void onLoadMore() {
				// Loads more only when no load-more or refresh is running and pages remain: with
				// currentPage 2 and totalPages 3, page 3 is requested; with 3 of 3, nothing
				// happens.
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
				// A pull made during load-more is dropped and its spinner stopped, so the two
				// loads never overlap.
				if (!adapter.isLoadingMore()) {
					loadPage(false);
				} else {
					refreshLayout.setRefreshing(false);
				}
			}
		});

	}
	private void loadPage(boolean nextPage) {
		// Kept for the callbacks: true means the next result is appended, false means it replaces
		// the list.
		loading = nextPage;
		int page = 1;
		if (nextPage) {
			page = currentPage + 1;
			setAdapterLoading(true);
		} else {
			// A refresh resets currentPage to 1 at once; otherwise currentPage changes only
			// through showPageRange.
			currentPage = 1;
			setAdapterLoading(false);
			showLoadingIndicator();
		}
		((AdvertiseListPresenter)presenter).loadAdvertises(page);
	}

	private void setAdapterLoading(boolean loading) {
		if (adapter != null) {
			adapter.setLoadingMore(loading);
		}
	}

	@Override
	public void showLoadingIndicator() {
		if (refreshLayout != null) {
			refreshLayout.setRefreshing(true);
		}
	}

	@Override
	public void hideLoadingIndicator() {
		if (refreshLayout != null) {
			refreshLayout.setRefreshing(false);
		}
	}

	@Override
	public void showPageRange(int currentPage, int totalPages) {
		this.currentPage = currentPage;
		this.totalPages = totalPages;
	}

	@Override
	public void showAdvertises(List<Advertise> advertises) {
		// 加载下一页
		if (loading && advertises != null) {
			this.advertises.addAll(advertises);
		} else {
			// 刷新第一页
			refreshLayout.setRefreshing(false);
			this.advertises.clear();
			if (advertises != null && advertises.size() != 0) {
				this.advertises.addAll(advertises);
				loadLayout.setStatus(LoadDataLayout.SUCCESS);
			} else {
				loadLayout.setStatus(LoadDataLayout.EMPTY);
			}
		}
		// The footer uses the page numbers last passed to showPageRange, so that call has to come
		// before this one.
		if (currentPage < totalPages) {
			adapter.showLoadMoreFooter();
		} else {
			adapter.showNoMoreFooter();
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void showLoadError() {
		// A failed next page leaves the current list and footer as they are; only a first-page
		// failure shows the error state.
		if (!loading) {
			loadLayout.setStatus(LoadDataLayout.ERROR);
			ToastUtils.showMessage("加载数据失败,请稍后再试");
		}
	}
}
