/*
 * Builds the drug store home screen. It first loads a list of drug tags through TagPresenter and
 * takes the first three as the home, recommend and discount sections. It then pages the home tag's
 * drugs into a RecyclerView placed inside a NestedScrollView. The loading flag, page and
 * totalPages are shared between loadData and the presenter callbacks. onProgress supplies the
 * paging numbers, showDrugs replaces or appends rows, and the error and empty callbacks act on the
 * full list area only for a fresh load. Entry rows, the title-bar search, drug rows and the two
 * advertise images open other screens and pass the searchAction value along. A local broadcast
 * received after re-login reloads the tags, and the receiver is unregistered in onDestroy.
 */
package com.cysaria.health.drug.drug160.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ganxin.library.LoadDataLayout;
import com.google.gson.Gson;
import com.qmuiteam.qmui.widget.QMUIEmptyView;
import com.cysaria.health.common.listener.Processor;
import com.cysaria.health.common.presenter.BasePresenter;
import com.cysaria.health.common.entity.advertise.Advertise;
import com.cysaria.health.common.ui.activities.WebViewActivity;
import com.cysaria.health.common.ui.fragments.BaseFragment;
import com.cysaria.health.common.utils.ImageLoader;
import com.cysaria.health.common.widget.bar.NormalTitleBar;
import com.cysaria.health.common.widget.itemdecoration.NormalDividerDecoration;
import com.cysaria.health.drug.R;
import com.cysaria.health.drug.common.adapter.DrugListAdapter;
import com.cysaria.health.drug.common.entity.Drug;
import com.cysaria.health.drug.drug160.presenter.TagPresenter;
import com.cysaria.health.drug.drug160.view.DrugSelectionView;
import com.cysaria.health.drug.drug160.entity.category.DrugFirstCategory;
import com.cysaria.health.drug.drug160.ui.activity.DrugCategoryActivity;
import com.cysaria.health.drug.drug160.ui.activity.DrugDetailActivity;
import com.cysaria.health.drug.drug160.ui.activity.DrugHistoryActivity;
import com.cysaria.health.drug.drug160.ui.activity.SearchAllDrugActivity;
import com.cysaria.health.drug.drug160.ui.activity.SearchCategoryDrugActivity;
import com.cysaria.health.drug.drug160.ui.activity.SearchTagDrugActivity;
import com.cysaria.ksoap.client.health.entity.DrugTagInfo;

import java.util.ArrayList;
import java.util.List;

public class DrugStoreFragment extends BaseFragment implements DrugSelectionView, View.OnClickListener {

    /**
     * Drives load-more: the RecyclerView inside it has nested scrolling turned off, so bottom
     * detection is done on this outer view.
     */
    private NestedScrollView scrollView;
    private TextView homeNameView;
    private TextView discountNameView;
    /**
     * 推荐药
     */
    private TextView recommendNameView;

    /**
     * Its right-hand area opens the all-drug search.
     */
    private NormalTitleBar titleBar;

    /**
     * Covers the drug list area with loading, empty and error states; loadDataLayout does the same
     * for the tag request.
     */
    private QMUIEmptyView emptyView;

    private LoadDataLayout loadDataLayout;

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private DrugListAdapter adapter;
    /**
     * Backing list shared with DrugListAdapter; only cleared or appended in place before
     * notifyDataSetChanged.
     */
    private List<Drug> drugs = new ArrayList<>();

    private ImageView recommendImage;
    private ImageView bannerImage;
    /**
     * Both ads are set only by showAdvertises and read by onClick when their image is tapped.
     */
    private Advertise bannerAd;
    private Advertise recommendAd;

    /**
     * 是否为上拉加载
     */
    private boolean loading;
    /**
     * 页码
     */
    private int page = 1;
    /**
     * Page count from the last onProgress; load-more runs only while page is below it.
     */
    private int totalPages;

    /**
     * First tag from showTags; until it is set loadData only stops the refresh spinner and sends
     * no request.
     */
    private DrugTagInfo homeTag;
    /**
     * Third tag; a tap on the discount row does nothing while it is null.
     */
    private DrugTagInfo discountTag;
    /**
     * 推荐药品
     */
    private DrugTagInfo recommendTag;

    /**
     * 药品搜索的行为
     */
    private int searchAction = 2;

    /**
     * Hands the base class a new TagPresenter; the rest of the class casts the inherited presenter
     * field to that type.
     */
    @Override
    protected BasePresenter isNetworkAvailable() {
        return createStorePresenter();
    }

    protected TagPresenter createStorePresenter() {
        return new TagPresenter();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.activity_fragment_drug_store, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The receiver registered here is unregistered in onDestroy.
        registerLoginReceiver();
        initViews(view);
        initRecyclerView();
        initListeners();

        ((TagPresenter) presenter).loadHomeTags();
    }

    /**
     * 处理登录成功逻辑
     */
    private void registerLoginReceiver() {
        // Listens on the local broadcast manager for the same action string that onReceive checks.
        getLocalBroadcastManager().registerReceiver(loginReceiver, new IntentFilter("doctor_re_login_success"));
    }

    @Override
    public void showLoadingIndicator() {

    }

    private void initViews(View view) {
        scrollView = (NestedScrollView) view.findViewById(R.id.nestScrollview);
        homeNameView = (TextView) view.findViewById(R.id.tv_drug_home_name);
        discountNameView = (TextView) view.findViewById(R.id.tv_drug_discount_name);
        recommendNameView = (TextView) view.findViewById(R.id.tv_drug_recommend_name);
        loadDataLayout = (LoadDataLayout) view.findViewById(R.id.loadDataLayout_tag);

        titleBar = (NormalTitleBar) view.findViewById(R.id.titleBar);
        emptyView = (QMUIEmptyView) view.findViewById(R.id.emptyView);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);

        bannerImage = (ImageView) view.findViewById(R.id.img_banner);
        recommendImage = (ImageView) view.findViewById(R.id.img_recommend);
    }

    /**
     * With no home tag yet, nothing is requested and a pull-to-refresh spinner is just stopped.
     */
    private void loadData(boolean isLoading) {

        if (homeTag == null) {
            hideLoadingIndicator();
        } else {
            loading = isLoading;

            // The local shadows the field: an append asks for field page + 1, while the field
            // itself is only moved by onProgress or reset here on a fresh load.
            int page = 1;
            if (isLoading) {
                page = this.page + 1;
                updateAdapterLoading(true);
            } else {
                this.page = 1;
                updateAdapterLoading(false);
                // A fresh load covers the list area with the empty view's loading state until
                // showDrugs or an error callback replaces it.
                emptyView.show(true);
            }

            ((TagPresenter) presenter).loadDrugsByTag(page, homeTag);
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

        adapter = new DrugListAdapter(getContext(), drugs);
        // Auto-measure lets the RecyclerView size itself to all rows inside the scroll view; with
        // nested scrolling off, the NestedScrollView does all scrolling.
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false);
        linearLayoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(linearLayoutManager);

        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new NormalDividerDecoration(getActivity()));
        recyclerView.setNestedScrollingEnabled(false);
    }

    private void initListeners() {

        // Opens the all-drug search with request code 4 and the current searchAction.
        titleBar.setRightLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(getActivity(), SearchAllDrugActivity.class)
                        .putExtra("action", searchAction), 4);
            }
        });
        // The row object is cast to Drug, and its goods_id is passed as "DrugID" with request code
        // 4.
        adapter.setItemPickerListener(new Processor() {
            @Override
            public void handleObject(Object object) {
                Drug drug = (Drug) object;
                startActivityForResult(new Intent(getActivity(), DrugDetailActivity.class)
                                .putExtra("action", searchAction)
                                .putExtra("DrugID", drug.getGoods_id()),
                        4);
            }
        });
        initRefreshListener();
        initScrollListener();
        // The reload button on the tag layout retries the tag request, not the drug list.
        loadDataLayout.setOnReloadListener(new LoadDataLayout.OnReloadListener() {
            @Override
            public void onReload(View view, int i) {
                ((TagPresenter) presenter).loadHomeTags();
            }
        });
        // The five entry rows, plus the banner and recommend images below, all route to onClick on
        // this fragment.
        View view = getView();
        if (view != null) {
            view.findViewById(R.id.layout_drug_category).setOnClickListener(this);
            view.findViewById(R.id.layout_frequently_used).setOnClickListener(this);
            view.findViewById(R.id.layout_drug_history).setOnClickListener(this);
            view.findViewById(R.id.layout_drug_recommend).setOnClickListener(this);
            view.findViewById(R.id.layout_drug_discount).setOnClickListener(this);
        }
        bannerImage.setOnClickListener(this);
        recommendImage.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id. Category, frequently used and search use request code 4, history
        // uses 5, and the two tag lists use 6.
        int id = v.getId();
        if (id == R.id.layout_drug_category) {
            // 药品分类
            startActivityForResult(new Intent(getActivity(), DrugCategoryActivity.class)
                    .putExtra("action", searchAction), 4);
        } else if (id == R.id.layout_frequently_used) {
            // 常用药品
            DrugFirstCategory firstCategory = new DrugFirstCategory();
            // Frequently used drugs are opened as a category search built from a fixed category id
            // and a localized name.
            firstCategory.setId("1180");
            firstCategory.setName(getString(R.string.frequently_used_drug));
            startActivityForResult(new Intent(getActivity(), SearchCategoryDrugActivity.class)
                        .putExtra("DrugFirstCategory", firstCategory)
                        .putExtra("action", searchAction),
                    4);
        } else if (id == R.id.layout_drug_history) {
            // 药品历史
            startActivityForResult(new Intent(getActivity(), DrugHistoryActivity.class)
                    .putExtra("action", searchAction), 5);
        } else if (id == R.id.layout_drug_discount) {
            // The tag is serialized with Gson and passed as the "drug_tag_info" string; the tap is
            // ignored until showTags has set the tag.
            if (discountTag != null) {
                String json = new Gson().toJson(discountTag);
                startActivityForResult(new Intent(getActivity(), SearchTagDrugActivity.class)
                            .putExtra("action", searchAction)
                            .putExtra("drug_tag_info", json),
                        6);
            }
        } else if (id == R.id.layout_drug_recommend) {
            // 推荐药品
            if (recommendTag != null) {
                String json = new Gson().toJson(recommendTag);
                startActivityForResult(new Intent(getActivity(), SearchTagDrugActivity.class)
                            .putExtra("action", searchAction)
                            .putExtra("drug_tag_info", json),
                        6);
            }
        } else if (id == R.id.img_banner) {
            // Passes the banner ad's id, title, content URL, image URL and description to the web
            // view screen.
            Intent bannerIntent = new Intent(getActivity() , WebViewActivity.class);
            bannerIntent.putExtra("id",bannerAd.getId());
            bannerIntent.putExtra("title",bannerAd.getTitle());
            bannerIntent.putExtra("url",bannerAd.getContentURL());
            bannerIntent.putExtra("thumb",bannerAd.getImgURL());
            bannerIntent.putExtra("description",bannerAd.getDescription());
            startActivity(bannerIntent);
        } else if (id == R.id.img_recommend) {
            // Same extras as the banner branch, taken from the recommend ad.
            Intent recommendIntent = new Intent(getActivity() , WebViewActivity.class);
            recommendIntent.putExtra("id",recommendAd.getId());
            recommendIntent.putExtra("title",recommendAd.getTitle());
            recommendIntent.putExtra("url",recommendAd.getContentURL());
            recommendIntent.putExtra("thumb",recommendAd.getImgURL());
            recommendIntent.putExtra("description",recommendAd.getDescription());
            startActivity(recommendIntent);
        }
    }

    /**
     * Refresh is refused while an append is running, in which case the spinner is stopped at once;
     * otherwise hideLoadingIndicator stops it later.
     */
    private void initRefreshListener() {
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (!adapter.isLoadingMore()) {
                    // The list stays hidden until showDrugs receives a non-empty first page.
                    recyclerView.setVisibility(View.GONE);
                    loadData(false);
                } else {
                    refreshLayout.setRefreshing(false);
                }
            }
        });
    }

    private void initScrollListener() {

        // Fires on each scroll change; all conditions must hold before the next page is requested.
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView scrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                View contentView = scrollView.getChildAt(0);
                // Bottom is reached when scrollY equals the content height minus the viewport
                // height. For example, 2400 px of content in a 1600 px view triggers at scrollY
                // 800, and only while page is below totalPages, such as page 2 of 5.
                if (scrollY == (contentView.getMeasuredHeight() - scrollView.getMeasuredHeight()) &&
                        page >= 1 &&
                        !adapter.isLoadingMore() &&
                        !refreshLayout.isRefreshing() && (page < totalPages)) {

                    // The loading footer is shown and scrolled to before the request starts.
                    adapter.showLoadingFooter();
                    recyclerView.scrollToPosition(adapter.getItemCount() - 1);
                    loadData(true);
                }
            }
        });
    }

    @Override
    public void showTags(List<DrugTagInfo> tagInfos) {
        // The layout is marked SUCCESS even when fewer than three tags arrive; in that case no
        // sections are filled and no drugs are loaded.
        loadDataLayout.setStatus(LoadDataLayout.SUCCESS);
        // At least three tags are needed: index 0 is home, 1 is recommend and 2 is discount.
        if (tagInfos.size() > 2) {
            this.homeTag = tagInfos.get(0);
            this.recommendTag = tagInfos.get(1);
            this.discountTag = tagInfos.get(2);

            homeNameView.setText(homeTag.getName());
            discountNameView.setText(discountTag.getName());
            recommendNameView.setText(recommendTag.getName());

            // The first drug page is requested only after the home tag is known.
            loadData(false);
        }
    }

    @Override
    public void showTagsLoadError() {
        loadDataLayout.setStatus(LoadDataLayout.ERROR);
    }

    @Override
    public void showDrugs(List<Drug> drugs) {
        // An append adds rows; page and totalPages are not set here but come from onProgress.
        if (loading) {
            this.drugs.addAll(drugs);
        } else {
            this.drugs.clear();

            if (drugs.size() != 0) {
                this.drugs.addAll(drugs);
                // Only the non-empty branch makes the list visible again after a refresh hid it.
                recyclerView.setVisibility(View.VISIBLE);
                emptyView.hide();
            } else {
                emptyView.show(null, "暂无数据", R.drawable.ic_empty_common);
            }
        }
        // Example: page 2 of 5 gives the load-more footer; page 5 of 5 gives the no-more footer.
        if (page < totalPages) {
            adapter.showLoadMoreFooter();
        } else {
            adapter.showNoMoreFooter();
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Stores both ads for onClick and makes each image visible only when its ad, its image URL and
     * its view all exist.
     */
    public void showAdvertises(Advertise bannerAd,Advertise recommendAd) {
        this.bannerAd = bannerAd;
        this.recommendAd = recommendAd;

        if (this.bannerAd != null&&!TextUtils.isEmpty(this.bannerAd.getImgURL())&&bannerImage!=null){
            bannerImage.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().display(getActivity(), bannerImage, this.bannerAd.getImgURL());
        }

        if (this.recommendAd != null&&!TextUtils.isEmpty(this.recommendAd.getImgURL())&&recommendImage!=null){
            recommendImage.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().display(getActivity(), recommendImage, this.recommendAd.getImgURL());
        }
    }

    @Override
    public void showError() {
        super.showError();

        // The network error state gets the same reload listener as initListeners, retrying the tag
        // request.
        loadDataLayout.setStatus(LoadDataLayout.NO_NETWORK);
        loadDataLayout.setOnReloadListener(new LoadDataLayout.OnReloadListener() {
            @Override
            public void onReload(View view, int i) {
                ((TagPresenter) presenter).loadHomeTags();
            }
        });
    }

    @Override
    public void showLoadError() {
        // A failed fresh load shows an error with a retry that restarts page 1; a failed append
        // only puts the load-more footer back and keeps the existing rows.
        if (!loading) {
            emptyView.show(false, R.drawable.ic_network_error_common, null, "加载数据失败",
                    "点击重试", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadData(false);
                        }
                    });
        } else {
            adapter.showLoadMoreFooter();
        }
    }

    @Override
    public void onDismiss2() {
        // An empty result shows the "no data" state on a fresh load and the no-more footer on an
        // append.
        if (!loading) {
            emptyView.show(null, "暂无数据", R.drawable.ic_empty_common);
        } else {
            adapter.showNoMoreFooter();
        }
    }

    /**
     * Stops the pull spinner if it is running; loadData also calls this when there is no home tag.
     */
    @Override
    public void hideLoadingIndicator() {
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * Paging numbers reported by the presenter; they set the next append's page and the footer
     * choice in showDrugs.
     */
    @Override
    public void onProgress(int page, int totalPages) {
        this.page = page;
        this.totalPages = totalPages;
    }

    /**
     * <p>
     * 功能描述：登录成功后会返回页面，重新加载一遍首页
     * </p>
     */
    private BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Re-requests the tags, which in turn reloads the first drug page.
            if (intent.getAction().equals("doctor_re_login_success")) {
                ((TagPresenter) presenter).loadHomeTags();
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver added in registerLoginReceiver so the broadcast no longer
        // reaches this fragment.
        if (loginReceiver != null) {
            getLocalBroadcastManager().unregisterReceiver(loginReceiver);
        }
    }
}
