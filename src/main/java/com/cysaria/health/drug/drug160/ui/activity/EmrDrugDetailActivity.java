/*
 * Shows one drug's details inside a medical-order flow. The drug id from the intent is added to
 * the MedicationCache search history and then loaded through DrugPresenter. showDrug fills the
 * picture pager, the name, price and optional text rows and the detail list, then hides the empty
 * view. showLoadDrugError offers a retry and onDismiss2 shows a not-found message. showNextPicture
 * advances the pager and wraps around. The bottom bar opens an editor found by class name at run
 * time, and an OK result from it is passed back to the caller.
 */
package com.cysaria.health.drug.drug160.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.qmuiteam.qmui.widget.QMUIEmptyView;
import com.rd.pageindicatorview.PageIndicatorView;
import com.cysaria.health.common.presenter.BasePresenter;
import com.cysaria.health.common.ui.activities.BaseActivity;
import com.cysaria.health.common.utils.ToastUtils;
import com.cysaria.health.common.widget.bar.NormalTitleBar;
import com.cysaria.health.drug.R;
import com.cysaria.health.drug.common.utils.MedicationCache;
import com.cysaria.health.drug.common.entity.Drug;
import com.cysaria.health.drug.common.entity.DrugInfoDetail;
import com.cysaria.health.drug.drug160.presenter.DrugPresenter;
import com.cysaria.health.drug.drug160.view.DrugPickerView;
import com.cysaria.health.drug.drug160.adapter.DrugDetailPictureListViewPagerAdapter;
import com.cysaria.health.drug.drug160.adapter.EmrDrugInfoDetailListAdapter;

import java.util.List;

/**
 * 医嘱单药品详情管理
 */
public class EmrDrugDetailActivity extends BaseActivity implements DrugPickerView {
    @Override
    protected BasePresenter createPresenter() {
        return applyStatusBar();
    }

    /**
     * Builds the presenter returned by createPresenter; the DrugPresenter casts below depend on
     * this type.
     */
    protected DrugPresenter applyStatusBar() {
        return new DrugPresenter();
    }

    private QMUIEmptyView emptyView;
    private DrugDetailPictureListViewPagerAdapter pictureAdapter;
    private ViewPager viewPager;
    private PageIndicatorView pageIndicator;

    private TextView nameView;
    private TextView priceView;
    private TextView approvalView;
    private TextView enterpriseView;
    private TextView attentionView;

    private RecyclerView detailRecyclerView;

    private String drugId;
    private List<String> images;
    private Drug drug;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emr_drug_detail);
        initViews();

        // The listener is registered before the drug loads, which is why its click handler checks
        // for a null drug.
        setAddDrugListener();
        loadFromIntent();
    }

    public void initViews() {
        emptyView = (QMUIEmptyView) findViewById(R.id.emptyView);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        pageIndicator = (PageIndicatorView) findViewById(R.id.pageIndicatorView);
        pageIndicator.setSelectedColor(Color.parseColor("#BB000000"));
        pageIndicator.setUnselectedColor(Color.parseColor("#54000000"));

        nameView = (TextView) findViewById(R.id.tv_name);
        priceView = (TextView) findViewById(R.id.tv_price);
        approvalView = (TextView) findViewById(R.id.tv_approval);
        enterpriseView = (TextView) findViewById(R.id.tv_enterprise);
        attentionView = (TextView) findViewById(R.id.tv_attention);

        detailRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
    }

    public void setAddDrugListener() {
        findViewById(R.id.rl_bottom).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null == drug) {
                    ToastUtils.showMessage("添加药品失败");
                    return;
                }
                try {
                    // The editor is resolved by name at run time, so an absent class appears as
                    // ClassNotFoundException here and gets the same failure toast as a missing
                    // drug. Request code 4 brings its result back to onActivityResult.
                    Intent intent = new Intent(EmrDrugDetailActivity.this,
                            Class.forName("com.cysaria.health.doctor.ui.activity.remoteworkstation.EMRMedicationEditorActivity"));
                    intent.putExtra("Drug", drug);
                    startActivityForResult(intent, 4);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                    ToastUtils.showMessage("添加药品失败");
                }
            }
        });
    }

    public void loadFromIntent() {
        // A missing or empty id closes the screen. The return is needed because finish() does not
        // stop the rest of this method.
        drugId = getIntent().getStringExtra("DrugID");
        if (TextUtils.isEmpty(drugId)) {
            finish();
            return;
        }
        // The id is added to search history before the details load, so it is recorded even if
        // loading fails.
        MedicationCache.addSearchHistory(this, drugId);

        requestDrugDetail();
    }

    private void requestDrugDetail() {
        // Puts the empty view into its loading state; showDrug hides it and the error callbacks
        // replace it.
        emptyView.show(true);
        ((DrugPresenter) presenter).loadDrug(drugId);
    }

    /**
     * Runs after drug and images are set in showDrug. It creates pictureAdapter, which
     * showNextPicture later reads.
     */
    private void initPictures() {
        fillDrugInfo();
        fillDrugDetailList();

        pictureAdapter = new DrugDetailPictureListViewPagerAdapter(this, images);
        viewPager.setAdapter(pictureAdapter);

        pageIndicator.setViewPager(viewPager);
    }

    private void fillDrugInfo() {
        // Only a value of 1 changes the title to mark a prescription drug; otherwise the layout's
        // title stays.
        if (drug.getIs_prsecription() == 1) {
            NormalTitleBar titleBar = (NormalTitleBar) findViewById(R.id.titleBar);
            titleBar.setTitle("药品详情(处方药)");
        }
        nameView.setText(drug.getGoods_name());
        priceView.setText(String.valueOf(drug.getWp_price()));

        // Each optional text row is hidden when its value is empty and shown with the text
        // otherwise.
        if (TextUtils.isEmpty(drug.getApproval())) {
            approvalView.setVisibility(View.GONE);
        } else {
            approvalView.setVisibility(View.VISIBLE);
            approvalView.setText(drug.getApproval());
        }

        if (TextUtils.isEmpty(drug.getEnterprise())) {
            enterpriseView.setVisibility(View.GONE);
        } else {
            enterpriseView.setVisibility(View.VISIBLE);
            enterpriseView.setText(drug.getEnterprise());
        }

        if (TextUtils.isEmpty(drug.getAttention())) {
            attentionView.setVisibility(View.GONE);
        } else {
            attentionView.setVisibility(View.VISIBLE);
            attentionView.setText(drug.getAttention());
        }
    }

    private void fillDrugDetailList() {
        List<DrugInfoDetail> drugDetail = drug.getDrugDetail(getResources());
        // Hides the list when the drug yields no detail entries.
        if (drugDetail != null && drugDetail.size() > 0) {
            EmrDrugInfoDetailListAdapter adapter = new EmrDrugInfoDetailListAdapter(this, drugDetail);

            detailRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            detailRecyclerView.setAdapter(adapter);
            detailRecyclerView.setNestedScrollingEnabled(false);
        } else {
            detailRecyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showDrug(Drug drug) {
        this.drug = drug;
        this.images = this.drug.getImage();
        initPictures();

        // The presenter call is made only when the drug has at least one image.
        if (images != null && images.size() > 0) {
            ((DrugPresenter) presenter).loadDrugById(5);
        }

        emptyView.hide();
    }

    @Override
    public void showLoadDrugError() {
        emptyView.show(false, R.drawable.ic_network_error_common,
                "加载药品详情失败", "", "点击重试", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        requestDrugDetail();
                    }
                });
    }

    @Override
    public void onDismiss2() {
        emptyView.show("药品不存在或者已下架", "");
    }

    @Override
    public void showNextPicture(int page) {
        int currentItem = viewPager.getCurrentItem();
        // Wraps to the first picture after the last one. With 3 pictures, index 2 goes to 0 and
        // index 1 goes to 2.
        if (currentItem == pictureAdapter.getCount() - 1) {
            currentItem = 0;
        } else {
            currentItem ++;
        }

        viewPager.setCurrentItem(currentItem);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only an OK result from the editor (request 4) is forwarded to the caller, and this
        // screen then closes.
        if (requestCode == 4 && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
