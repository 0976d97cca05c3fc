/*
 * Shows drug categories in two lists. Picking a first-level entry fills the second list with that
 * entry's tmenu, and picking a second- or third-level entry opens SearchCategoryDrugActivity for a
 * result, passing the same action on. The presenter loads the category tree and reports through
 * DrugCategoryView, while the empty view covers loading and failure. When action is 3 the title
 * bar is swapped for a search bar, going back returns RESULT_OK, and the added-medications count
 * follows MedicationCache, which this screen registers with in onCreate and leaves in onDestroy. A
 * RESULT_OK from any child screen under request code 4 is handed straight back to this screen's
 * caller.
 */
package com.cysaria.health.drug.drug160.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.qmuiteam.qmui.widget.QMUIEmptyView;
import com.cysaria.health.common.listener.Processor;
import com.cysaria.health.common.presenter.BasePresenter;
import com.cysaria.health.common.ui.activities.BaseActivity;
import com.cysaria.health.common.widget.bar.SearchBar;
import com.cysaria.health.drug.R;
import com.cysaria.health.drug.common.cache.MedicationCache;
import com.cysaria.health.drug.common.entity.Medication;
import com.cysaria.health.drug.drug160.presenter.DrugCategoryPresenter;
import com.cysaria.health.drug.drug160.view.DrugCategoryView;
import com.cysaria.health.drug.drug160.adapter.DrugFirstCategoryListAdapter;
import com.cysaria.health.drug.drug160.adapter.DrugSecondCategoryListAdapter;
import com.cysaria.health.drug.drug160.entity.category.DrugFirstCategory;
import com.cysaria.health.drug.drug160.entity.category.DrugSecondCategory;
import com.cysaria.health.drug.drug160.entity.category.DrugThirdCategory;
import com.cysaria.health.drug.drug160.retrofit.response.DrugCategoryResponse;

import java.util.ArrayList;
import java.util.List;

public class DrugCategoryActivity extends BaseActivity implements MedicationCache.MedicationChangeListener, DrugCategoryView {
    /**
     * Null until the first load arrives or a first-level entry is picked; the second-level adapter
     * is created with this value.
     */
    private List<DrugSecondCategory> secondCategories;
    private RecyclerView firstCategoryRecycler;
    private DrugFirstCategoryListAdapter firstCategoryAdapter;
    private RecyclerView secondCategoryRecycler;
    private DrugSecondCategoryListAdapter secondCategoryAdapter;
    private QMUIEmptyView emptyView;
    private TextView addedMedicationCountView;

    /**
     * The first-level adapter holds this same list instance, so loads clear and refill it in place
     * and then notify.
     */
    private List<DrugFirstCategory> firstCategories = new ArrayList<>();
    /**
     * Read from the launching intent, defaulting to 0, and forwarded to every search screen
     * started here; 3 selects search mode.
     */
    private int action;

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 4 covers every child search screen. A RESULT_OK and its data pass to this
        // screen's caller, and this screen then closes.
        if (requestCode == 4 && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    protected DrugCategoryPresenter newPresenter() {
        return new DrugCategoryPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drug_category);
        action = getIntent().getIntExtra("action", 0);
        initViews();
        initAdapters();
        bindListeners();
        loadCategories();
        // Registered after the views exist, because onMedicationChanged writes to the count view.
        MedicationCache.getInstance().register(this);
    }

    private void initViews() {
        emptyView = findViewById(R.id.emptyView);
        firstCategoryRecycler = findViewById(R.id.recyclerView_parent);
        secondCategoryRecycler = findViewById(R.id.recyclerView_sub_level);
        addedMedicationCountView = findViewById(R.id.tv_added_medication_count);
    }

    private void initAdapters() {
        initFirstLevelAdapter();
        initSecondLevelAdapter();
    }

    private void initFirstLevelAdapter() {
        firstCategoryAdapter = new DrugFirstCategoryListAdapter(DrugCategoryActivity.this, firstCategories);
        firstCategoryRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        firstCategoryRecycler.setAdapter(firstCategoryAdapter);
    }

    private void initSecondLevelAdapter() {
        secondCategoryAdapter = new DrugSecondCategoryListAdapter(DrugCategoryActivity.this, secondCategories);
        secondCategoryRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        secondCategoryRecycler.setAdapter(secondCategoryAdapter);
    }

    private void bindListeners() {
        firstCategoryAdapter.setItemPickerListen(new Processor() {
            @Override
            public void handleObject(Object object) {
                DrugFirstCategory firstCategory = (DrugFirstCategory) object;
                // The picked entry's sub-list replaces the whole second list.
                secondCategories = firstCategory.getTmenu();
                secondCategoryAdapter.setCategories(secondCategories);
            }
        });
        secondCategoryAdapter.setOnCategoryClickListener(new DrugSecondCategoryListAdapter.OnCategoryClickListener() {
            @Override
            public void onSecondCategoryClick(DrugSecondCategory secondCategory) {
                startActivityForResult(new Intent(DrugCategoryActivity.this, SearchCategoryDrugActivity.class)
                        .putExtra("DrugSecondCategory", secondCategory)
                        .putExtra("action", action), 4);
            }

            @Override
            public void onThirdCategoryClick(DrugThirdCategory thirdCategory) {
                startActivityForResult(new Intent(DrugCategoryActivity.this, SearchCategoryDrugActivity.class)
                        .putExtra("DrugThirdCategory", thirdCategory)
                        .putExtra("action", action), 4);
            }
        });

        // In search mode, both a search action and a tap on the mask open SearchAllDrugActivity
        // for a result under code 4.
        if (isSearchMode()) {
            findViewById(R.id.titleBar).setVisibility(View.GONE);
            findViewById(R.id.search_bar).setVisibility(View.VISIBLE);
            SearchBar searchBar = findViewById(R.id.search_bar);
            searchBar.setOnSearchActionListener(new SearchBar.OnSearchActionListener() {
                @Override
                public void onSearch(String k) {
                    Intent intent = new Intent(DrugCategoryActivity.this, SearchAllDrugActivity.class)
                            .putExtra("action", action);
                    startActivityForResult(intent, 4);
                }

                @Override
                public void onSearchCleared() {

                }

                @Override
                public void onBack() {
                    // Leaving from the search bar reports RESULT_OK before the normal back
                    // handling runs.
                    setResult(RESULT_OK);
                    onBackPressed();
                }

                @Override
                public void onMaskClick() {
                    Intent intent = new Intent(DrugCategoryActivity.this, SearchAllDrugActivity.class)
                            .putExtra("action", action);
                    startActivityForResult(intent, 4);
                }
            });
        }
    }

    private void refreshAddedCount() {
        // Outside search mode the counter is left alone. The added-medications button is enabled
        // only while the cache holds at least one medication.
        if (isSearchMode()) {
            List<Medication> medications = MedicationCache.getInstance().getMedications();
            addedMedicationCountView.setText(String.valueOf(medications.size()));
            findViewById(R.id.tv_btn_added_medication).setEnabled(medications.size() > 0);
        }
    }

    private void loadCategories() {
        ((DrugCategoryPresenter) presenter).loadCategories();
    }

    private boolean isSearchMode() {
        return action == 3;
    }

    @Override
    public void onMedicationChanged() {
        refreshAddedCount();
    }

    @Override
    public void onCategoriesLoaded(DrugCategoryResponse response) {
        emptyView.hide();
        firstCategories.clear();
        firstCategories.addAll(response.getData());
        firstCategoryAdapter.notifyDataSetChanged();
        // Shows the first category's sub-categories by default; an empty response leaves the
        // second list as it was.
        if (firstCategories.size() > 0) {
            secondCategories = firstCategories.get(0).getTmenu();
            secondCategoryAdapter.setCategories(secondCategories);
        }
    }

    @Override
    public void onCategoriesLoadFailed() {
        // Both failure paths show a retry button that reloads through the presenter.
        emptyView.show(false, R.drawable.ic_network_error_common,
                "加载药品分类失败", "", "点击重试", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((DrugCategoryPresenter) presenter).loadCategories();
                    }
                });
    }

    @Override
    public void showError() {
        emptyView.show(false, R.drawable.ic_network_error_common,
                "网络加载异常", "", "点击重试", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((DrugCategoryPresenter) presenter).loadCategories();
                    }
                });

    }

    @Override
    public void showLoading() {
        emptyView.show(true);
    }

    @Override
    public void hideLoading() {
        emptyView.hide();
    }

    @Override
    public void onBackPressed() {
        // In search mode, leaving always reports RESULT_OK, even if nothing was chosen.
        if (isSearchMode()) {
            setResult(RESULT_OK);
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so the cache stops notifying this activity once it is gone.
        MedicationCache.getInstance().unregister(this);
    }
}
