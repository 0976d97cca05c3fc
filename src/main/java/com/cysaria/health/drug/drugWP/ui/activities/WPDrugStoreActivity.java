/*
 * Activity host for the drug store list, using a SwipeRefreshLayout and the common DrugListAdapter
 * over a Drug list the activity owns. onCreate sets the layout first, then binds views, installs
 * listeners and calls loadData, since bindViews and initListeners look their views up in that
 * layout. It implements DrugListView so a DrugListPresenter can report to it, and the title bar's
 * left area returns through onBackPressed.
 */
package com.cysaria.health.drug.drugWP.ui.activities;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cysaria.health.common.presenter.BasePresenter;
import com.cysaria.health.common.ui.activities.BaseActivity;
import com.cysaria.health.common.widget.bar.NormalTitleBar;
import com.cysaria.health.common.widget.itemdecoration.NormalDividerDecoration;
import com.cysaria.health.drug.R;
import com.cysaria.health.drug.common.adapter.DrugListAdapter;
import com.cysaria.health.drug.common.entity.Drug;
import com.cysaria.health.drug.drugWP.entity.DrugItem;
import com.cysaria.health.drug.drugWP.mvp.presenter.DrugListPresenter;
import com.cysaria.health.drug.drugWP.mvp.view.DrugListView;

import java.util.ArrayList;
import java.util.List;

public class WPDrugStoreActivity extends BaseActivity implements DrugListView {

    /**
     * 回调刷新
     */
    private SwipeRefreshLayout refreshLayout;
    /**
     * 配置RecyclerView
     */
    private RecyclerView recyclerView;
    /**
     * 适配器
     */
    private DrugListAdapter adapter;
    /**
     * List handed to DrugListAdapter in bindViews; it is created with the activity, so it already
     * exists when the adapter is built.
     */
    private List<Drug> drugs = new ArrayList<>();

    @Override
    protected BasePresenter createPresenter() {
        return createDrugPresenter();
    }

    /**
     * createPresenter delegates here, so overriding this method changes the presenter the base
     * activity receives while keeping the DrugListPresenter type.
     */
    protected DrugListPresenter createDrugPresenter() {
        return new DrugListPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_wp_drug_store);
        bindViews();
        initListeners();
        loadData();
    }

    private void bindViews() {

        refreshLayout = findViewById(R.id.swipeRefreshLayout);
        // The refresh spinner is drawn in the orange_main color from resources.
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.orange_main));

        recyclerView = findViewById(R.id.rv_wp_drug_store_list);
        // Vertical and not reversed, so rows run top to bottom, with NormalDividerDecoration
        // drawing the dividers.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerView.addItemDecoration(new NormalDividerDecoration(this));
        // The adapter is built with this activity as context and the drugs field as its data.
        adapter = new DrugListAdapter(this, drugs);
        recyclerView.setAdapter(adapter);
    }

    private void initListeners() {

        ((NormalTitleBar) findViewById(R.id.titleBar))
                .setLeftLayoutClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Calls onBackPressed on the activity itself, since this inside the
                        // listener would be the anonymous class.
                        WPDrugStoreActivity.this.onBackPressed();
                    }
                });

        ((NormalTitleBar) findViewById(R.id.titleBar))
                .setRightLayoutClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });

        findViewById(R.id.layout_drug_category)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });

    }

    private void loadData() {
    }

    @Override
    public void showDrugs(List<DrugItem> drugs) {

    }

    @Override
    public void showLoadError() {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onDismiss2() {

    }

    @Override
    public void onProgress(int sequence, int total) {

    }
}
