/*
 * Shows a drug store screen whose content depends on tags from TagPresenter: the first tag's drugs
 * fill a paged, pull-to-refresh list, and the next two open tag searches. onCreate sets up views,
 * intent extras, the adapter and listeners, then asks for tags. showTags sets the tags and calls
 * requestDrugs, and the presenter replies through onProgress, showDrugs, showLoadError or
 * onDismiss2. The fields page, totalPages and loadingMore are shared by the request side and these
 * callbacks, and loadingMore decides whether a reply is appended or replaces the list. Screens
 * opened with request codes 4, 5 or 6 can finish this screen with their OK result.
 */
package com.cysaria.health.drug.drug160.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ganxin.library.LoadDataLayout;
import com.google.gson.Gson;
import com.cysaria.health.common.entity.advertise.Advertise;
import com.cysaria.health.common.listener.Processor;
import com.cysaria.health.common.presenter.BasePresenter;
import com.cysaria.health.common.ui.activities.BaseActivity;
import com.cysaria.health.common.ui.activities.WebViewActivity;
import com.cysaria.health.common.utils.ImageLoader;
import com.cysaria.health.common.widget.bar.NormalTitleBar;
import com.cysaria.health.common.widget.itemdecoration.NormalDividerDecoration;
import com.cysaria.health.common.widget.refresh.RecyclerViewOnScrollListener;
import com.cysaria.health.drug.R;
import com.cysaria.health.drug.common.adapter.DrugListAdapter;
import com.cysaria.health.drug.common.entity.Drug;
import com.cysaria.health.drug.drug160.presenter.TagPresenter;
import com.cysaria.health.drug.drug160.view.DrugSelectionView;
import com.cysaria.health.drug.drug160.entity.category.DrugFirstCategory;
import com.cysaria.ksoap.client.health.entity.DrugTagInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 药店界面
 */

public class DrugStoreActivity extends BaseActivity implements View.OnClickListener, DrugSelectionView {

    /**
     * Builds the presenter that createPresenter gives to the base class. Every cast of presenter
     * to TagPresenter in this class depends on this type.
     */
    protected TagPresenter applyStatusBar() {
        return new TagPresenter();
    }

    @Override
    protected BasePresenter createPresenter() {
        return applyStatusBar();
    }

    private NormalTitleBar titleBar;
    private LoadDataLayout tagLoadDataLayout;
    private LoadDataLayout loadDataLayout;
    private TextView homeNameView;
    private TextView discountNameView;
    private TextView recommendNameView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private ImageView bannerImage;
    private ImageView recommendImage;
    private DrugListAdapter adapter;
    /**
     * Backing list given to the adapter in initRecyclerView. showDrugs changes it in place and
     * then notifies the adapter, so the adapter only sees changes made to this same instance.
     */
    private List<Drug> drugs = new ArrayList<>();

    private Advertise specialAdvertise;
    private Advertise recommendAdvertise;

    /**
     * Last page reported by onProgress, counted from 1. A refresh in requestDrugs resets it to 1.
     */
    private int page = 1;
    /**
     * Stays 0 until onProgress runs, so the scroll listener's page < totalPages check blocks
     * load-more until the first report arrives.
     */
    private int totalPages;
    /**
     * Set by each requestDrugs call so the reply callbacks know whether a load-more or a
     * first-page request is answering.
     */
    private boolean loadingMore;
    /**
     * Mode received from the caller and forwarded to every drug screen opened from here. A value
     * of 3 makes a tap on a drug return it directly.
     */
    private int action;

    /**
     * Set only by showTags from the first three tags; null until then, and the click handlers and
     * requestDrugs check for that.
     */
    private DrugTagInfo homeTag;
    private DrugTagInfo discountTag;
    private DrugTagInfo recommendTag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_drug_store);
        // Order matters: initIntentData reads the advertisements that initRecyclerView shows, and
        // initRecyclerView creates the adapter that setListeners registers on. Tag loading starts
        // only after all of this.
        initViews();
        initIntentData();
        initRecyclerView();
        setListeners();

        ((TagPresenter) presenter).loadHomeTags();
    }

    private void initViews() {
        homeNameView = (TextView) findViewById(R.id.tv_drug_home_name);
        discountNameView = (TextView) findViewById(R.id.tv_drug_discount_name);
        recommendNameView = (TextView) findViewById(R.id.tv_drug_recommend_name);

        tagLoadDataLayout = (LoadDataLayout) findViewById(R.id.loadDataLayout_tag);

        titleBar = (NormalTitleBar) findViewById(R.id.titleBar);
        titleBar.setLeftLayoutVisibility(View.VISIBLE);

        loadDataLayout = (LoadDataLayout) findViewById(R.id.loadDataLayout);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        bannerImage = (ImageView) findViewById(R.id.img_banner);
        recommendImage = (ImageView) findViewById(R.id.img_recommend);
    }

    private void initIntentData() {
        action = getIntent().getIntExtra("action", 0);
        specialAdvertise = getIntent().getParcelableExtra("special_medical_data");
        recommendAdvertise = getIntent().getParcelableExtra("recommend_medical_data");
    }

    /**
     * Without a home tag there is nothing to query, so only the refresh spinner is stopped. A
     * load-more asks for this.page + 1 but leaves this.page alone until onProgress reports it;
     * with page 2 it requests page 3. A refresh asks for page 1, resets this.page and puts the
     * main layout into its loading state.
     */
    private void requestDrugs(boolean loadMore) {
        if (homeTag == null) {
            hideLoading();
            return;
        }

        loadingMore = loadMore;

        int page;
        if (loadMore) {
            page = this.page + 1;
            setAdapterLoading(true);
        } else {
            page = 1;
            this.page = 1;
            setAdapterLoading(false);
            loadDataLayout.setStatus(LoadDataLayout.LOADING);
        }

        ((TagPresenter) presenter).loadDrugsByTag(page, homeTag);
    }

    /**
     * Guards against calls made before initRecyclerView has created the adapter.
     */
    private void setAdapterLoading(boolean loading) {
        if (adapter != null) {
            adapter.setLoadingMore(loading);
        }
    }

    private void initRecyclerView() {
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);

        adapter = new DrugListAdapter(this, drugs);

        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new NormalDividerDecoration(this));
        // With nested scrolling off, the list does not hand its scroll events to a
        // nested-scrolling parent.
        recyclerView.setNestedScrollingEnabled(false);

        //设置图片
        if (specialAdvertise != null && !TextUtils.isEmpty(specialAdvertise.getImgURL())) {
            // A banner is shown only when its advertisement exists and has a non-empty image URL;
            // otherwise its visibility is left as the layout set it.
            bannerImage.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().display(this, bannerImage, specialAdvertise.getImgURL());
        }

        if (recommendAdvertise != null && !TextUtils.isEmpty(recommendAdvertise.getImgURL())) {
            recommendImage.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().display(this, recommendImage, recommendAdvertise.getImgURL());
        }
    }

    private void setListeners() {
        //搜索栏点击
        titleBar.setRightLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Request code 4 makes an OK result from the search screen flow back through
                // onActivityResult.
                startActivityForResult(new Intent(DrugStoreActivity.this, SearchAllDrugActivity.class)
                        .putExtra("action", action), 4);
            }
        });

        //药品点击
        adapter.setItemPickerListener(new Processor() {
            @Override
            public void handleObject(Object object) {
                Drug drug = (Drug) object;
                // In mode 3 the tapped drug is returned to the caller and this screen closes; in
                // every other mode the drug's detail screen opens with its goods id.
                if (action == 3) {
                    setResult(Activity.RESULT_OK, new Intent().putExtra("Drug", drug));
                    onBackPressed();
                } else {
                    startActivityForResult(new Intent(DrugStoreActivity.this, DrugDetailActivity.class)
                            .putExtra("action", action)
                            .putExtra("DrugID", drug.getGoods_id()), 4);
                }
            }
        });

        //下拉刷新
        setRefreshListener();
        //上拉加载
        setScrollListener();

        //标签重试
        tagLoadDataLayout.setOnReloadListener(new LoadDataLayout.OnReloadListener() {
            @Override
            public void onReload(View v, int id) {
                ((TagPresenter) presenter).loadHomeTags();
            }
        });

        //药品重试
        loadDataLayout.setOnReloadListener(new LoadDataLayout.OnReloadListener() {
            @Override
            public void onReload(View v, int id) {
                requestDrugs(false);
            }
        });

        // These five layouts and the two images all share the onClick dispatcher below.
        findViewById(R.id.layout_drug_category).setOnClickListener(this);
        findViewById(R.id.layout_frequently_used).setOnClickListener(this);
        findViewById(R.id.layout_drug_history).setOnClickListener(this);
        findViewById(R.id.layout_drug_recommend).setOnClickListener(this);
        findViewById(R.id.layout_drug_discount).setOnClickListener(this);
        bannerImage.setOnClickListener(this);
        recommendImage.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.layout_drug_category) {
            startActivityForResult(new Intent(this, DrugCategoryActivity.class)
                    .putExtra("action", action), 4);

        } else if (id == R.id.layout_frequently_used) {
            //常用药品
            DrugFirstCategory firstCategory = new DrugFirstCategory();
            // The frequently-used entry has no server category here, so a DrugFirstCategory is
            // built on the spot with a fixed id and a localized name.
            firstCategory.setId("1180");
            firstCategory.setName(getString(R.string.frequently_used_drug));

            startActivityForResult(new Intent(this, SearchCategoryDrugActivity.class)
                    .putExtra("DrugFirstCategory", firstCategory)
                    .putExtra("action", action), 4);

        } else if (id == R.id.layout_drug_history) {
            startActivityForResult(new Intent(this, DrugHistoryActivity.class)
                    .putExtra("action", action), 5);

        } else if (id == R.id.layout_drug_discount) {
            // Does nothing until showTags has set the tag. The tag is passed as a Gson JSON
            // string, and request code 6 lets its result come back.
            if (discountTag != null) {
                String tagInfoJson = new Gson().toJson(discountTag);
                startActivityForResult(new Intent(this, SearchTagDrugActivity.class)
                        .putExtra("action", action)
                        .putExtra("drug_tag_info", tagInfoJson), 6);
            }

        } else if (id == R.id.layout_drug_recommend) {
            if (recommendTag != null) {
                String tagInfoJson = new Gson().toJson(recommendTag);
                startActivityForResult(new Intent(this, SearchTagDrugActivity.class)
                        .putExtra("action", action)
                        .putExtra("drug_tag_info", tagInfoJson), 6);
            }

        } else if (id == R.id.img_banner) {
            // Opens the advertisement's content URL in the web view, passing its id, title, image
            // and description along as extras.
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("id", specialAdvertise.getId());
            intent.putExtra("title", specialAdvertise.getTitle());
            intent.putExtra("url", specialAdvertise.getContentURL());
            intent.putExtra("thumb", specialAdvertise.getImgURL());
            intent.putExtra("description", specialAdvertise.getDescription());
            startActivity(intent);

        } else if (id == R.id.img_recommend) {
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("id", recommendAdvertise.getId());
            intent.putExtra("title", recommendAdvertise.getTitle());
            intent.putExtra("url", recommendAdvertise.getContentURL());
            intent.putExtra("thumb", recommendAdvertise.getImgURL());
            intent.putExtra("description", recommendAdvertise.getDescription());
            startActivity(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results for request codes 4, 5 and 6 are forwarded. The data goes unchanged to
        // this screen's caller and the screen closes, so a choice made deeper in the flow reaches
        // the caller. Other codes and cancels are ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 4:
                case 5:
                case 6:
                    setResult(Activity.RESULT_OK, data);
                    finish();
                    break;

                default:
                    break;
            }
        }
    }

    private void setRefreshListener() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh during a load-more would reset the page and clear the list under the
                // pending request, so the pull is cancelled and the spinner turned off instead.
                if (!adapter.isLoadingMore()) {
                    requestDrugs(false);
                } else {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    private void setScrollListener() {
        recyclerView.addOnScrollListener(new RecyclerViewOnScrollListener() {
            @Override
            public void onLoadMore() {
                // Loads only when no load-more or refresh is running and pages remain. With page 2
                // of 5 it loads; with page 5 of 5, or before onProgress has set totalPages, it
                // does nothing.
                if (page >= 1
                        && !adapter.isLoadingMore()
                        && !swipeRefreshLayout.isRefreshing()
                        && page < totalPages) {
                    adapter.showLoadingFooter();
                    // Scrolls to the last item so the loading footer just added is visible.
                    recyclerView.scrollToPosition(adapter.getItemCount() - 1);

                    requestDrugs(true);
                }
            }
        });
    }

    @Override
    public void showTags(List<DrugTagInfo> list) {
        // The tag area shows success even when fewer than three tags arrive.
        tagLoadDataLayout.setStatus(LoadDataLayout.SUCCESS);

        // At least three tags are needed. Index 0 becomes home, 1 recommend and 2 discount. With
        // fewer, no tag is set and no drug request is made.
        if (list.size() > 2) {
            homeTag = list.get(0);
            recommendTag = list.get(1);
            discountTag = list.get(2);

            homeNameView.setText(homeTag.getName());
            discountNameView.setText(discountTag.getName());
            recommendNameView.setText(recommendTag.getName());

            requestDrugs(false);
        }
    }

    @Override
    public void showTagsLoadError() {
        tagLoadDataLayout.setStatus(LoadDataLayout.ERROR);
    }

    @Override
    public void showDrugs(List<Drug> drugs) {
        // A load-more reply is appended. A first-page reply replaces the list, and an empty first
        // page shows the empty state without a reload button.
        if (loadingMore) {
            this.drugs.addAll(drugs);
        } else {
            this.drugs.clear();

            if (drugs.size() != 0) {
                this.drugs.addAll(drugs);
                loadDataLayout.setStatus(LoadDataLayout.SUCCESS);
            } else {
                //请求首页为空
                loadDataLayout.setReloadBtnVisible(false);
                loadDataLayout.setStatus(LoadDataLayout.EMPTY);
            }
        }

        // Relies on page and totalPages set by onProgress: with page 3 of 3 the no-more footer is
        // shown, otherwise the load-more footer.
        if (page < totalPages) {
            adapter.showLoadMoreFooter();
        } else {
            adapter.showNoMoreFooter();
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showLoadError() {
        // A failed first page stops the spinner and shows the error with a reload button, which
        // calls requestDrugs(false). A failed load-more only restores the load-more footer, so
        // scrolling can try again.
        if (!loadingMore) {
            hideLoading();
            loadDataLayout.setReloadBtnVisible(true);
            loadDataLayout.setStatus(LoadDataLayout.ERROR);
        } else {
            adapter.showLoadMoreFooter();
        }
    }

    @Override
    public void onDismiss2() {
        // Handled like an empty result: the empty state for a first page, or the no-more footer
        // for a load-more.
        if (!loadingMore) {
            loadDataLayout.setReloadBtnVisible(false);
            loadDataLayout.setStatus(LoadDataLayout.EMPTY);
        } else {
            adapter.showNoMoreFooter();
        }
    }

    @Override
    public void onProgress(int page, int totalPages) {
        this.page = page;
        this.totalPages = totalPages;
    }

    @Override
    public void showLoading() {

    }

    /**
     * Loading feedback here is only the pull-to-refresh spinner; showLoading has nothing to show.
     */
    @Override
    public void hideLoading() {
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void showError() {
    }
}
