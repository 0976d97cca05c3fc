/*
 * Lists the drugs whose codes are saved in MedicationCache search history. The comma-separated
 * code string is passed to DrugPagePresenter, which answers through showDrugs or showError. A
 * shared drugs list is filled in place and rendered by DrugHistoryListAdapter, which also receives
 * the launch action and request code 4. A result for request 4 with RESULT_OK is forwarded
 * unchanged to this screen's caller before finishing. The title bar's right control clears the
 * stored history and the list.
 */
package com.cysaria.health.drug.drug160.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ganxin.library.LoadDataLayout;
import com.cysaria.health.common.presenter.BasePresenter;
import com.cysaria.health.common.ui.activities.BaseActivity;
import com.cysaria.health.common.widget.bar.NormalTitleBar;
import com.cysaria.health.drug.R;
import com.cysaria.health.drug.common.utils.MedicationCache;
import com.cysaria.health.drug.common.entity.Drug;
import com.cysaria.health.drug.drug160.presenter.DrugPagePresenter;
import com.cysaria.health.drug.drug160.view.DrugListView;
import com.cysaria.health.drug.drug160.adapter.DrugHistoryListAdapter;

import java.util.ArrayList;
import java.util.List;

public class DrugHistoryActivity extends BaseActivity implements DrugListView{

    private RecyclerView recyclerView;
    private NormalTitleBar titleBar;
    private LoadDataLayout loadDataLayout;
    /**
     * Owned by this activity and passed to the adapter, so it is always cleared and refilled in
     * place rather than replaced.
     */
    private List<Drug> drugs = new ArrayList<>();
    private DrugHistoryListAdapter historyAdapter;
    private int action;

    @Override
    protected BasePresenter createPresenter() {
        return applyStatusBar();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 4 is the same value given to the adapter in setupRecyclerView; other
        // requests or results are ignored.
        if (requestCode == 4 && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    protected DrugPagePresenter applyStatusBar() {
        return new DrugPagePresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drug_history);
        bindViews();
        action = getIntent().getIntExtra("action", 0);
        setupRecyclerView();
        setupTitleBar();
        // The adapter is set up before loading, so showDrugs always has an adapter to notify.
        loadHistory();
    }

    private void bindViews(){
        titleBar = (NormalTitleBar) findViewById(R.id.titleBar);
        loadDataLayout = (LoadDataLayout) findViewById(R.id.loadDataLayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
    }

    private void loadHistory(){
        String histories = MedicationCache.getSearchHistory(this);
        // An empty history skips the request and shows the empty state with no reload button.
        // Otherwise the code count is passed along; for example, "a,b,c" splits into 3 codes.
        if (histories.length() > 0) {
            String[] codeArray = histories.split(",");
            loadDataLayout.setStatus(LoadDataLayout.LOADING);
            ((DrugPagePresenter)presenter).loadDrugsByPage(histories, codeArray.length);
        }else {
            loadDataLayout.setReloadBtnVisible(false);
            loadDataLayout.setStatus(LoadDataLayout.EMPTY);
        }
    }

    private void setupRecyclerView(){
        historyAdapter = new DrugHistoryListAdapter(this, drugs, action, 4);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(historyAdapter);
    }

    private void setupTitleBar(){
        titleBar.setRightLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing history empties both the stored string and the list shown on screen,
                // then switches to the empty state without a reload button.
                MedicationCache.saveSearchHistory(DrugHistoryActivity.this, "");
                drugs.clear();
                historyAdapter.notifyDataSetChanged();
                loadDataLayout.setReloadBtnVisible(false);
                loadDataLayout.setStatus(LoadDataLayout.EMPTY);
            }
        });
    }

    @Override
    public void showDrugs(List<Drug> drugList) {
        // Replaces the earlier contents instead of appending, so repeated loads do not duplicate
        // rows.
        drugs.clear();
        drugs.addAll(drugList);
        historyAdapter.notifyDataSetChanged();
        loadDataLayout.setStatus(LoadDataLayout.SUCCESS);
    }

    @Override
    public void showError() {
        // Unlike the empty state, the error state keeps the reload button visible.
        loadDataLayout.setReloadBtnVisible(true);
        loadDataLayout.setStatus(LoadDataLayout.ERROR);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }
}
