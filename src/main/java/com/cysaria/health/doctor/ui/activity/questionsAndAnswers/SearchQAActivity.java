/*
 * Searches knowledge questions by keyword and shows the results as a paged list with
 * pull-to-refresh and load-more on scroll. A search or a refresh calls loadData(false), which
 * restarts at page 1, and reaching the list end calls loadData(true) for the next page; both send
 * the page and keyword to the presenter. The presenter answers through the
 * KnowledgeQuestionListView callbacks: onProgress records the current and total pages, and
 * showQuestions replaces or appends to the shared questions list. The isLoadingMore flag set by
 * the last request decides whether empty results and errors affect the whole screen or only the
 * list footer.
 */
package com.cysaria.health.doctor.ui.activity.questionsAndAnswers;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.ganxin.library.LoadDataLayout;
import com.cysaria.health.common.presenter.BasePresenter;
import com.cysaria.health.common.ui.activities.BaseActivity;
import com.cysaria.health.common.utils.ToastUtils;
import com.cysaria.health.common.widget.bar.SearchBar;
import com.cysaria.health.common.widget.itemdecoration.NormalDividerDecoration;
import com.cysaria.health.common.widget.refresh.RecyclerViewOnScrollListener;
import com.cysaria.health.doctor.R;
import com.cysaria.health.doctor.adapter.QAFindingAdapter;
import com.cysaria.health.doctor.presenter4.KnowledgeSearchPresenter;
import com.cysaria.health.doctor.knowledge2.KnowledgeQuestionListView;
import com.cysaria.ksoap.client.health.entity.KnowledgeQuestionVO;

import java.util.ArrayList;
import java.util.List;

public class SearchQAActivity extends BaseActivity implements KnowledgeQuestionListView {
  private SearchBar searchBar;
  private LoadDataLayout loadDataLayout;
  private SwipeRefreshLayout swipeRefreshLayout;
  private RecyclerView recyclerView;
  private QAFindingAdapter adapter;

  /**
   * The adapter receives this list once in initRecyclerView. The list is changed in place and
   * never reassigned, so the adapter always holds the current results.
   */
  private List<KnowledgeQuestionVO> questions = new ArrayList<>();
  private int totalPages;
  /**
   * Last page reported through onProgress; it starts at 1 and is reset to 1 by each fresh search.
   */
  private int page = 1;
  /**
   * Set when each request starts, so the result callbacks know whether they answer a load-more
   * (append, footer-only errors) or a fresh search.
   */
  private boolean isLoadingMore;

  private String keyword;
  private int action;

  @Override protected BasePresenter createPresenter() {
    return createSearchPresenter();
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // A successful result for request code 4 is passed unchanged to this activity's caller, and
    // the search screen closes.
    if (requestCode == 4 && resultCode == RESULT_OK) {
      setResult(RESULT_OK, data);
      finish();
    }
  }

  protected KnowledgeSearchPresenter createSearchPresenter() {
    return new KnowledgeSearchPresenter();
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_search_qa);
    initViews();

    action = getIntent().getIntExtra("action", 0);

    initRecyclerView();
    setListeners();
  }

  private void initViews() {
    searchBar = (SearchBar) findViewById(R.id.searchBar);
    loadDataLayout = (LoadDataLayout) findViewById(R.id.loadDataLayout);
    loadDataLayout.setEmptyText("没有搜索到相关问题").setReloadBtnVisible(false).setStatus(LoadDataLayout.SUCCESS);
    swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
    swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.orange_main));
    recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
  }

  private void loadData(boolean loadMore) {
    this.isLoadingMore = loadMore;

    // The local page is the page to request. The field is only advanced when onProgress reports
    // back, so a request that gets no answer leaves it at the last page received; for example,
    // field page 2 gives a load-more request for page 3.
    int page = 1;

    if (loadMore) {
      page = this.page + 1;
      setLoading(true);
    } else {
      this.page = 1;
      setLoading(false);
      // A fresh search restarts at page 1 and turns on the refresh spinner through showLoadingIndicator.
      showLoadingIndicator();

    }
    //开始加载数据
    ((KnowledgeSearchPresenter) presenter).searchQuestions(page, keyword);
  }

  private void setLoading(boolean loadMore) {
    if (adapter != null) {
      adapter.setLoadingMore(loadMore);
    }
  }

  private void initRecyclerView() {
    adapter = new QAFindingAdapter(questions);

    recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
    recyclerView.setAdapter(adapter);
    recyclerView.addItemDecoration(new NormalDividerDecoration(this));
    // Before any keyword is entered, the list starts in the empty state.
    showEmptyState();
  }

  private void showEmptyState() {
    loadDataLayout.setStatus(LoadDataLayout.EMPTY);
  }

  private void setListeners() {
    swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override public void onRefresh() {
        // A pull-to-refresh during a load-more is not started; the spinner is just turned off, so
        // the two requests do not run together.
        if (adapter.isLoadingMore()) {
          swipeRefreshLayout.setRefreshing(false);
        } else {
          loadData(false);
        }
      }
    });

    recyclerView.addOnScrollListener(new RecyclerViewOnScrollListener() {
      @Override public void onLoadMore() {
        // Loads only when no load-more or refresh is running and pages remain; page 2 of 3 passes,
        // page 3 of 3 does not. totalPages starts at 0, so nothing more loads before the first
        // onProgress.
        if (page >= 1 && !adapter.isLoadingMore() && !swipeRefreshLayout.isRefreshing() && page < totalPages) {
          adapter.showLoadingFooter();
          // Scrolls to the newly shown footer so its loading indicator is visible.
          recyclerView.scrollToPosition(adapter.getItemCount() - 1);
          loadData(true);
        }
      }
    });

    searchBar.setOnSearchActionListener(new SearchBar.OnSearchActionListener() {
      @Override public void onBack() {
        closeActivity();
      }

      @Override public void onSearch(String keyword) {
        SearchQAActivity.this.keyword = keyword;

        loadData(false);
        onCancel();
      }

      @Override public void onMaskClick() { /*no op*/ }

      @Override public void onSearchCleared() {
        // Clearing the search drops the keyword and results and returns to the empty state without
        // sending a request.
        keyword = null;
        questions.clear();
        adapter.notifyDataSetChanged();
        showEmptyState();
      }
    });
  }

  @Override public void showQuestions(List<KnowledgeQuestionVO> questionVOs) {
    // A load-more appends its page. A fresh result replaces the list and sets EMPTY or SUCCESS for
    // the whole screen.
    if (isLoadingMore) {
      questions.addAll(questionVOs);
    } else {
      questions.clear();

      if (questionVOs == null || questionVOs.size() == 0) {
        loadDataLayout.setStatus(LoadDataLayout.EMPTY);
      } else {
        questions.addAll(questionVOs);
        loadDataLayout.setStatus(LoadDataLayout.SUCCESS);
      }
    }

    // Uses page and totalPages as last set by onProgress; for example, page 3 of 3 shows the
    // no-more footer.
    if (page < totalPages) {
      adapter.showLoadMoreFooter();
    } else {
      adapter.showNoMoreFooter();
    }

    adapter.notifyDataSetChanged();
  }

  @Override public void showLoadError() {
    // A failed load-more keeps the loaded list on screen; only a fresh search switches to the
    // error layout.
    if (!isLoadingMore) {
      loadDataLayout.setStatus(LoadDataLayout.ERROR);
    }
  }

  /**
   * For a fresh search this callback empties the screen, but for a load-more it only ends paging
   * with the no-more footer.
   */
  @Override public void onDismiss2() {
    if (!isLoadingMore) {
      loadDataLayout.setStatus(LoadDataLayout.EMPTY);
    } else {
      adapter.showNoMoreFooter();
    }
  }

  @Override public void onProgress(int page, int totalPages) {
    // These two values decide the footer in showQuestions and the guard in onLoadMore.
    this.page = page;
    this.totalPages = totalPages;
  }

  @Override public void showLoadingIndicator() {
    swipeRefreshLayout.setRefreshing(true);
  }

  @Override public void hideLoadingIndicator() {
    swipeRefreshLayout.setRefreshing(false);
  }

  @Override public void showError() {
    ToastUtils.showMessage("网络异常,请稍后重试");
  }

}
