/*
 * Shows a paged list of drugs filtered by the category ids in the launching intent, with optional
 * sub-category tags that narrow the filter. onCreate binds the views, reads the categories, builds
 * the adapter and listeners, then starts the first load. loadDrugs passes the page and the three
 * ids to an AdvancedSearchPresenter, and the DrugSearchView callbacks fill or extend the shared
 * drugs list. The fields page and pageCount are recorded by onProgress, and loadingMore tells each
 * callback whether to replace the list or append to it. Picking a drug either returns it to the
 * caller (action 3) or opens its detail screen, and an OK result from that screen is forwarded
 * back.
 */
package com.cysaria.health.drug.drug160.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qmuiteam.qmui.widget.QMUIEmptyView;
import com.cysaria.health.common.listener.Processor;
import com.cysaria.health.common.presenter.BasePresenter;
import com.cysaria.health.common.ui.activities.BaseActivity;
import com.cysaria.health.common.widget.bar.NormalTitleBar;
import com.cysaria.health.common.widget.itemdecoration.NormalDividerDecoration;
import com.cysaria.health.common.widget.refresh.RecyclerViewOnScrollListener;
import com.cysaria.health.drug.R;
import com.cysaria.health.drug.common.adapter.DrugListAdapter;
import com.cysaria.health.drug.common.adapter.EmrDrugListAdapter;
import com.cysaria.health.drug.common.entity.Drug;
import com.cysaria.health.drug.drug160.presenter.AdvancedSearchPresenter;
import com.cysaria.health.drug.drug160.view.DrugSearchView;
import com.cysaria.health.drug.drug160.entity.category.DrugFirstCategory;
import com.cysaria.health.drug.drug160.entity.category.DrugSecondCategory;
import com.cysaria.health.drug.drug160.entity.category.DrugThirdCategory;

import java.util.ArrayList;
import java.util.List;

public class SearchCategoryDrugActivity extends BaseActivity implements DrugSearchView {

  private NormalTitleBar titleBar;
  private QMUIEmptyView emptyView;
  private SwipeRefreshLayout swipeRefreshLayout;
  private LinearLayout tagsContainer;
  private RecyclerView recyclerView;
  private DrugListAdapter adapter;
  private TextView addedCountView;
  /**
   * Backing list handed to the adapter when it is built; showDrugs changes it in place and then
   * notifies the adapter, so it must not be reassigned.
   */
  private List<Drug> drugs = new ArrayList<>();
  /**
   * Last page reported through onProgress; each fresh load resets it to 1, and load-more asks for
   * page + 1.
   */
  private int page = 1;
  /**
   * Total pages reported through onProgress; it stays 0 until the first report, so the page <
   * pageCount checks block load-more and pick the no-more footer until then.
   */
  private int pageCount;
  /**
   * Mode of the request in flight; the callbacks read it to choose between replacing and
   * appending, and between the full-screen state and a footer change.
   */
  private boolean loadingMore;
  private String firstCategoryId;
  private String secondCategoryId;
  /**
   * Set from the intent or from a tapped sub-category tag; the all tag sets it to an empty string.
   */
  private String thirdCategoryId;
  /**
   * Currently highlighted tag; each tap deselects it first, so only one tag shows as selected.
   */
  private View selectedTag;
  /**
   * Launch mode from the intent, defaulting to 0; value 3 picks the alternative adapter and makes
   * a tap return the drug instead of opening its details.
   */
  private int action;

  @Override
  protected BasePresenter createPresenter() {
    return newPresenter();
  }

  /**
   * loadDrugs casts the presenter field to AdvancedSearchPresenter, so an override must return
   * that type or a subtype.
   */
  protected AdvancedSearchPresenter newPresenter() {
    return new AdvancedSearchPresenter();
  }

  @Override
  public void showLoadingIndicator() {

  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Read before setupRecyclerView, which picks the adapter class from it.
    action = getIntent().getIntExtra("action", 0);
    setContentView(R.layout.activity_search_category_drug);
    // Views must be bound first because readIntentCategories writes to the title bar and the tag
    // container.
    initViews();
    readIntentCategories();
    setupRecyclerView();
    // Must follow setupRecyclerView, since it dereferences the adapter built there.
    setupListeners();
    loadDrugs(false);
  }

  private void initViews() {
    titleBar = findViewById(R.id.titleBar);
    emptyView = findViewById(R.id.emptyView);
    swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
    tagsContainer = findViewById(R.id.third_category_tags_container);
    recyclerView = findViewById(R.id.recyclerView);
    addedCountView = findViewById(R.id.tv_added_medication_count);

  }

  /**
   * Titles are set in the order first, second, third, so the most specific category present wins.
   * Example: extras with a first and a second category but no third give the second's name as the
   * title and leave thirdCategoryId null.
   */
  private void readIntentCategories() {
    Intent intent = getIntent();
    DrugFirstCategory firstCategory = intent.getParcelableExtra("DrugFirstCategory");
    DrugSecondCategory secondCategory = intent.getParcelableExtra("DrugSecondCategory");
    DrugThirdCategory thirdCategory = intent.getParcelableExtra("DrugThirdCategory");
    if (firstCategory != null) {
      firstCategoryId = firstCategory.getId();
      titleBar.setTitle(firstCategory.getName());
    }
    if (secondCategory != null) {
      secondCategoryId = secondCategory.getId();
      if (secondCategory.getSub_menu() != null && secondCategory.getSub_menu().size() > 0) {
        addSubCategoryTags(secondCategory);
      }
      titleBar.setTitle(secondCategory.getName());
    }
    if (thirdCategory != null) {
      thirdCategoryId = thirdCategory.getId();
      titleBar.setTitle(thirdCategory.getName());
    }
  }

  /**
   * 加载进度  true：下一页
   */
  private void loadDrugs(boolean loadingMore) {
    // A fresh load always requests page 1 and resets page; load-more asks for page + 1 but leaves
    // page alone for onProgress to advance. Example: after onProgress(2, 5), loadDrugs(true)
    // requests page 3.
    int requestPage = 1;
    this.loadingMore = loadingMore;
    if (loadingMore) {
      requestPage = page + 1;
      setAdapterLoading(true);
    } else {
      page = 1;
      setAdapterLoading(false);
      // Puts the empty view in its loading form until a callback replaces it.
      emptyView.show(true);
    }
    ((AdvancedSearchPresenter) presenter).searchDrugsAdvanced(requestPage, firstCategoryId, secondCategoryId, thirdCategoryId);

  }

  /**
   * The null check lets this run before setupRecyclerView has built the adapter.
   */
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
    // Both adapter classes wrap the same drugs list, so later list updates reach whichever one was
    // chosen.
    if (isEmrMode()) {
      adapter = new EmrDrugListAdapter(this, drugs);
    } else {
      adapter = new DrugListAdapter(this, drugs);
    }
    recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
    recyclerView.setAdapter(adapter);
    recyclerView.addItemDecoration(new NormalDividerDecoration(this));

  }

  /**
   * Builds a leading all tag plus one tag per sub-category, all using selector drawables so the
   * selected state drives their colour and background. The all tag starts selected.
   */
  private void addSubCategoryTags(DrugSecondCategory secondCategory) {
    if (secondCategory.getSub_menu() == null || secondCategory.getSub_menu().size() <= 0) {
      return;
    }
    tagsContainer.setVisibility(View.VISIBLE);
    int v2Margin = getResources().getDimensionPixelOffset(R.dimen.margin_tiny);
    int h2Margin = getResources().getDimensionPixelOffset(R.dimen.margin_small);
    int hMargin = getResources().getDimensionPixelOffset(R.dimen.margin_normal);
    // One params instance is shared by every tag; its right margin spaces the tags horizontally.
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    params.rightMargin = hMargin;
    TextView firstTagView = new TextView(this);
    firstTagView.setText("全部");
    firstTagView.setPadding(h2Margin, v2Margin, h2Margin, v2Margin);
    firstTagView.setTextColor(getResources().getColorStateList(R.color.selector_color_gary_selected_orange));
    firstTagView.setBackgroundResource(R.drawable.selector_tags_corners_rectangle);
    firstTagView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (selectedTag != null) {
          selectedTag.setSelected(false);
        }
        v.setSelected(true);
        selectedTag = v;
        // The empty id drops the third-level filter while keeping the first and second ids.
        thirdCategoryId = "";
        loadDrugs(false);
      }
    });
    tagsContainer.addView(firstTagView, params);
    firstTagView.setSelected(true);
    selectedTag = firstTagView;
    // Child order follows sub_menu order, with the all tag at child 0, and the click handler
    // relies on this.
    for (DrugThirdCategory thirdCategory : secondCategory.getSub_menu()) {
      TextView tagView = new TextView(this);
      tagView.setText(thirdCategory.getName());
      tagView.setPadding(h2Margin, v2Margin, h2Margin, v2Margin);
      tagView.setTextColor(getResources().getColorStateList(R.color.selector_color_gary_selected_orange));
      tagView.setBackgroundResource(R.drawable.selector_tags_corners_rectangle);
      tagView.setOnClickListener(new View.OnClickListener() {
                                   @Override
                                   public void onClick(View v) {
                                     if (selectedTag != null) {
                                       selectedTag.setSelected(false);
                                     }
                                     v.setSelected(true);
                                     selectedTag = v;
                                     if (v.getParent() != null && v.getParent() instanceof LinearLayout) {
                                       // the first child is the "all" tag, so sub categories start at index 1
                                       int index = ((LinearLayout) v.getParent()).indexOfChild(v);
                                       // Example: tapping the third child (index 2) selects
                                       // sub_menu element 1.
                                       DrugThirdCategory thirdCategory = secondCategory.getSub_menu().get(index - 1);
                                       thirdCategoryId = thirdCategory.getId();
                                       loadDrugs(false);
                                     }
                                   }

                                 }
      );
      tagsContainer.addView(tagView, params);
    }
    // The right padding is 0 because the last tag's right margin already gives a trailing gap.
    tagsContainer.setPadding(hMargin, h2Margin, 0, h2Margin);
  }

  private void setupListeners() {
    adapter.setItemPickerListener(new Processor() {
      @Override
      public void handleObject(Object o) {
        Drug item = (Drug) o;
        // Action 3 hands the picked drug back as this activity's result; any other action opens
        // the detail screen with request code 4, which onActivityResult checks for.
        if (action == 3) {
          setResult(RESULT_OK, new Intent().putExtra("Drug", item));
          onBackPressed();
        } else {
          startActivityForResult(new Intent(SearchCategoryDrugActivity.this, DrugDetailActivity.class)
              .putExtra("action", action)
              .putExtra("DrugID", item.getGoods_id()), 4);
        }
      }
    });
    setupRefresh();
    setupLoadMore();
  }

  private void setupRefresh() {
    swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override
      public void onRefresh() {
        // A pull-to-refresh while a page is being appended is cancelled at once, so a fresh load
        // does not overwrite loadingMore mid-request.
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
        // Requests the next page only when no load-more or refresh is running and pages remain.
        // Example: with page 3 and pageCount 3 nothing happens; with page 2 and pageCount 3 it
        // requests page 3.
        if (page >= 1 && !adapter.isLoadingMore() && !swipeRefreshLayout.isRefreshing()
            && page < pageCount) {
          adapter.showLoadingFooter();
          // Scrolls to the adapter's last position so the end of the list stays in view while the
          // next page loads.
          recyclerView.scrollToPosition(adapter.getItemCount() - 1);
          loadDrugs(true);
        }
      }
    });
  }

  private boolean isEmrMode() {
    return action == 3;
  }

  @Override
  public void showDrugs(List<Drug> drugs) {
    // Load-more appends; a fresh load clears the list first and shows the empty message if nothing
    // came back.
    if (loadingMore) {
      this.drugs.addAll(drugs);
    } else {
      swipeRefreshLayout.setRefreshing(false);
      this.drugs.clear();
      if (drugs.size() != 0) {
        this.drugs.addAll(drugs);
        emptyView.hide();
      } else {
        emptyView.show("该分类暂时没有药品", "", R.drawable.ic_search_drug_empty);
      }
    }
    // The footer is chosen from page and pageCount as last set by onProgress.
    if (page < pageCount) {
      adapter.showLoadMoreFooter();
    } else {
      adapter.showNoMoreFooter();
    }
    // The adapter shares the drugs list, so this notify is what makes the in-place changes
    // visible.
    adapter.notifyDataSetChanged();
  }

  @Override
  public void showError() {

  }

  @Override
  public void showLoadError() {
    // On a fresh load a full-screen error with a retry button replaces the list, and retry starts
    // again from page 1.
    if (!loadingMore) {
      swipeRefreshLayout.setRefreshing(false);
      emptyView.show(false, R.drawable.ic_network_error_common, "获取药品数据失败", "", "点击重试", new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          loadDrugs(false);
        }
      });
    } else {
      // During load-more the list stays on screen and only the footer goes back to its load-more
      // state.
      adapter.showLoadMoreFooter();
    }
  }

  @Override
  public void hideLoadingIndicator() {

  }

  @Override
  public void onDismiss2() {
    // A fresh load shows the empty-category message; during load-more only the footer switches to
    // no-more.
    if (!loadingMore) {
      emptyView.show("该分类暂时没有药品", "", R.drawable.ic_search_drug_empty);
    } else {
      adapter.showNoMoreFooter();
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Request code 4 is the detail screen started from the item listener; its OK result is passed
    // straight back to this activity's caller, and this screen closes.
    if (requestCode == 4 && resultCode == RESULT_OK) {
      setResult(RESULT_OK, data);
      finish();
    }
  }

  @Override
  public void onProgress(int page, int pageCount) {
    // Stores the paging state read by loadDrugs, the scroll listener and showDrugs.
    this.page = page;
    this.pageCount = pageCount;
  }
}
