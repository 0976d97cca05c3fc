/*
 * Shows a paged list of drugs for a tag described by a JSON extra, using a LoadDataLayout for the
 * loading, empty and error states. onCreate binds the views and parses the tag; if parsing fails
 * the activity finishes and skips all setup, otherwise it builds the adapter and listeners and
 * starts the first load. loadDrugs sends the page and the tag to a CategoryPresenter, and the
 * DrugRefreshView callbacks use loadingMore to replace or extend the shared drugs list, with page
 * and pageCount set through onProgress. Picking a drug returns it to the caller for action 3 or
 * opens its detail screen, and an OK result from that screen is forwarded back.
 */
package com.cysaria.health.drug.drug160.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.ganxin.library.LoadDataLayout;
import com.google.gson.Gson;
import com.cysaria.health.common.listener.Processor;
import com.cysaria.health.common.presenter.BasePresenter;
import com.cysaria.health.common.ui.activities.BaseActivity;
import com.cysaria.health.common.widget.bar.NormalTitleBar;
import com.cysaria.health.common.widget.itemdecoration.NormalDividerDecoration;
import com.cysaria.health.common.widget.refresh.RecyclerViewOnScrollListener;
import com.cysaria.health.drug.R;
import com.cysaria.health.drug.common.adapter.DrugListAdapter;
import com.cysaria.health.drug.common.entity.Drug;
import com.cysaria.health.drug.drug160.presenter.CategoryPresenter;
import com.cysaria.health.drug.drug160.view.DrugRefreshView;
import com.cysaria.ksoap.client.health.entity.DrugTagInfo;

import java.util.ArrayList;
import java.util.List;

public class SearchTagDrugActivity extends BaseActivity implements DrugRefreshView {

  private NormalTitleBar titleBar;
  private LoadDataLayout loadDataLayout;
  private SwipeRefreshLayout swipeRefreshLayout;
  private RecyclerView recyclerView;
  private DrugListAdapter adapter;
  private List<Drug> drugs = new ArrayList<>();
  private int page = 1;
  private int pageCount;
  private boolean loadingMore;
  /**
   * Parsed from the drug_tag_info extra; it is non-null whenever setup and loading run, because
   * onCreate stops otherwise.
   */
  private DrugTagInfo tagInfo;

  /**
   * Read in readIntentTagInfo, defaulting to 0; value 3 makes a tap return the drug instead of
   * opening its details.
   */
  private int action;

  @Override
  protected BasePresenter createPresenter() {
    return newPresenter();
  }

  protected CategoryPresenter newPresenter() {
    return new CategoryPresenter();
  }

  @Override
  public void showLoadingIndicator() {

  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_search_category_drug);
    initViews();
    // On false the activity is already finishing, and skipping setup keeps the null tagInfo from
    // being used.
    if (readIntentTagInfo()) {
      setupRecyclerView();
      setupListeners();
      loadDrugs(false);
    }
  }

  private void initViews() {
    titleBar = findViewById(R.id.titleBar);
    loadDataLayout = findViewById(R.id.loadDataLayout);
    swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
    recyclerView = findViewById(R.id.recyclerView);
  }

  /**
   * Returns false, after calling finish, when the extra is missing or empty or parses to null.
   * finish does not stop onCreate, so the caller must check the return value.
   */
  private boolean readIntentTagInfo() {
    Intent intent = getIntent();
    action = intent.getIntExtra("action", 0);
    String tagInfoString = intent.getStringExtra("drug_tag_info");
    if (!TextUtils.isEmpty(tagInfoString)) {
      tagInfo = new Gson().fromJson(tagInfoString, DrugTagInfo.class);
    }
    if (tagInfo == null) {
      finish();
    }
    return tagInfo != null;
  }

  /**
   * 加载进度  true：下一页
   */
  private void loadDrugs(boolean loadingMore) {
    // Fresh loads request page 1 and reset page; load-more requests page + 1 and leaves page for
    // onProgress to advance. Example: after onProgress(1, 4), loadDrugs(true) requests page 2.
    int requestPage = 1;
    this.loadingMore = loadingMore;
    if (loadingMore) {
      requestPage = page + 1;
      setAdapterLoading(true);
    } else {
      page = 1;
      setAdapterLoading(false);
      loadDataLayout.setStatus(LoadDataLayout.LOADING);
    }
    ((CategoryPresenter) presenter).loadDrugsByCategory(requestPage, tagInfo);

  }

  private void setAdapterLoading(boolean loading) {
    if (adapter != null) {
      adapter.setLoadingMore(loading);
    }
  }

  private void setupRecyclerView() {
    swipeRefreshLayout.setColorSchemeResources(
        android.R.color.holo_blue_bright, android.R.color.holo_green_light,
        android.R.color.holo_orange_light, android.R.color.holo_red_light
    );
    // The title comes from the parsed tag, so this relies on readIntentTagInfo having succeeded.
    titleBar.setTitle(tagInfo.getTitle());
    adapter = new DrugListAdapter(this, drugs);
    recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
    recyclerView.setAdapter(adapter);
    recyclerView.addItemDecoration(new NormalDividerDecoration(this));
  }

  private void setupListeners() {
    adapter.setItemPickerListener(new Processor() {
      @Override
      public void handleObject(Object o) {
        Drug item = (Drug) o;
        if (action == 3) {
          setResult(RESULT_OK, new Intent().putExtra("Drug", item));
          onBackPressed();
        } else {
          // Opens the detail screen with request code 4, passing the original price along with the
          // action and the drug id.
          startActivityForResult(new Intent(SearchTagDrugActivity.this, DrugDetailActivity.class)
              .putExtra("action", action)
              .putExtra("OriginalPrice", item.getOriginal_price())
              .putExtra("DrugID", item.getGoods_id()), 4);
        }
      }
    });
    setupRefresh();
    setupLoadMore();
    // The layout's reload button restarts from page 1.
    loadDataLayout.setOnReloadListener(new LoadDataLayout.OnReloadListener() {
      @Override
      public void onReload(View v, int status) {
        loadDrugs(false);
      }
    });
  }

  private void setupRefresh() {
    swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override
      public void onRefresh() {
        if (!adapter.isLoadingMore()) {
          swipeRefreshLayout.setRefreshing(true);
          loadDrugs(false);
        } else {
          swipeRefreshLayout.setRefreshing(false);
        }
      }

    });
  }

  private void setupLoadMore() {
    recyclerView.addOnScrollListener(new RecyclerViewOnScrollListener() {
      @Override
      public void onLoadMore() {
        // The next page is requested only while nothing else is loading and page < pageCount; with
        // page 4 of 4 nothing happens.
        if (page >= 1 && !adapter.isLoadingMore() && !swipeRefreshLayout.isRefreshing()
            && page < pageCount) {
          adapter.showLoadingFooter();
          recyclerView.scrollToPosition(adapter.getItemCount() - 1);
          loadDrugs(true);
        }
      }
    });
  }

  @Override
  public void showDrugs(List<Drug> drugs) {
    // Load-more appends; a fresh load clears the list, then shows either the list or the empty
    // state with its reload button hidden.
    if (loadingMore) {
      this.drugs.addAll(drugs);
    } else {
      swipeRefreshLayout.setRefreshing(false);
      this.drugs.clear();
      if (drugs.size() != 0) {
        this.drugs.addAll(drugs);
        loadDataLayout.setStatus(LoadDataLayout.SUCCESS);
      } else {
        loadDataLayout.setReloadBtnVisible(false);
        loadDataLayout.setStatus(LoadDataLayout.EMPTY);
      }
    }
    // The footer is chosen from page and pageCount as set by onProgress.
    if (page < pageCount) {
      adapter.showLoadMoreFooter();
    } else {
      adapter.showNoMoreFooter();
    }

    // Needed because the adapter shares this list and sees only in-place changes.
    adapter.notifyDataSetChanged();
  }

  @Override
  public void showError() {

  }

  @Override
  public void showLoadError() {
    // Failures during load-more keep the list on screen and only reset the footer.
    if (!loadingMore) {
      swipeRefreshLayout.setRefreshing(false);
      // The reload button is shown only for errors, so onReload can retry; the empty states hide
      // it.
      loadDataLayout.setReloadBtnVisible(true);
      loadDataLayout.setStatus(LoadDataLayout.ERROR);
    } else {
      adapter.showLoadMoreFooter();
    }
  }

  @Override
  public void hideLoadingIndicator() {

  }

  @Override
  public void onDismiss2() {
    // A fresh load shows the empty state without a reload button; during load-more only the footer
    // switches to no-more.
    if (!loadingMore) {
      loadDataLayout.setReloadBtnVisible(false);
      loadDataLayout.setStatus(LoadDataLayout.EMPTY);
    } else {
      adapter.showNoMoreFooter();
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Forwards an OK result from the detail screen (request code 4) to this screen's caller, then
    // closes.
    if (requestCode == 4 && resultCode == RESULT_OK) {
      setResult(RESULT_OK, data);
      finish();
    }
  }

  @Override
  public void onProgress(int page, int pageCount) {
    // Paging state read by loadDrugs, the scroll listener and showDrugs.
    this.page = page;
    this.pageCount = pageCount;
  }
}
