/*
 * Shows one drug's details, loaded by the id passed in the launching Intent, and offers the
 * purchase actions that fit the launch mode and the drug's stock and prescription flag.
 * readIntentExtras records the id and asks DrugDetailPresenter to load it. The presenter answers
 * through onDrugLoaded, onLoadFailed or onDismiss2. onDrugLoaded stores the drug, fills the views
 * and only then attaches click listeners, so every click handler can rely on drug being set. The
 * addedToCart flag is shared by the add-to-cart buttons, the cart entries and the back and close
 * paths, so a caller that opened this page from the cart gets RESULT_OK only after an item was
 * added.
 */
package com.cysaria.health.drug.drug160.ui.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ganxin.library.LoadDataLayout;
import com.rd.pageindicatorview.PageIndicatorView;
import com.umeng.analytics.MobclickAgent;
import com.cysaria.health.common.presenter.BasePresenter;
import com.cysaria.health.common.ui.activities.BaseActivity;
import com.cysaria.health.common.utils.ToastUtils;
import com.cysaria.health.common.widget.bar.NormalTitleBar;
import com.cysaria.health.drug.R;
import com.cysaria.health.drug.common.utils.MedicationCache;
import com.cysaria.health.drug.common.entity.Drug;
import com.cysaria.health.drug.common.entity.DrugInfoDetail;
import com.cysaria.health.drug.common.entity.Medication;
import com.cysaria.health.drug.drug160.presenter.DrugDetailPresenter;
import com.cysaria.health.drug.drug160.view.DrugDetailView;
import com.cysaria.health.drug.drug160.adapter.DrugDetailPictureListViewPagerAdapter;
import com.cysaria.health.drug.drug160.adapter.DrugInfoDetailListAdapter;

import java.util.ArrayList;
import java.util.List;

public class DrugDetailActivity extends BaseActivity implements View.OnClickListener, DrugDetailView {

    /**
     * Drug code from the "DrugID" extra; it is both recorded in search history and used for each
     * load or reload.
     */
    private String drugId;
    private Drug drug;
    /**
     * Price from the launching Intent, default 0; a value of 0 means no struck-through old price
     * is shown.
     */
    private double originalPrice;
    /**
     * Launch mode from the "action" extra, read by updateActionButtons: 0 hides the bottom bar, 1
     * and 3 show the medication-guide button, and 2 shows the buy, book or sold-out views.
     */
    private int action;
    /**
     * True when the cart launched this screen, so tapping a cart entry finishes back to the cart
     * instead of opening a new one.
     */
    private boolean isStartFromCart = false;
    /**
     * Set by either add-to-cart button and read whenever this screen finishes back to the cart.
     */
    private boolean addedToCart = false;

    private TextView nameText;
    private TextView priceText;
    private TextView originalPriceText;
    private TextView approvalText;
    private TextView enterpriseText;
    private TextView attentionText;
    private View approvalLayout;
    private View enterpriseLayout;
    private View attentionLayout;
    private RecyclerView detailRecyclerView;

    private View bottomLayout;
    private View sellOutStatusView;
    private View buyLayout;
    private View bookLayout;
    private TextView addToCartBtn, addToPrescribedCartBtn;
    private TextView buyBtn;
    private TextView bookBtn;
    private TextView addToMedicationGuideBtn;

    private ViewPager viewPager;
    private DrugDetailPictureListViewPagerAdapter pictureAdapter;
    private List<String> pictureUrls;
    private PageIndicatorView pageIndicator;

    private LoadDataLayout loadDataLayout;

    @Override
    protected BasePresenter createPresenter() {
        // The presenter is built through applyStatusBar, so a subclass can supply its own
        // DrugDetailPresenter; loadDrug casts to that type.
        return applyStatusBar();
    }

    protected DrugDetailPresenter applyStatusBar() {
        return new DrugDetailPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drug_detail);
        // Views must be bound before the extras are read, because readIntentExtras may start a
        // load that touches loadDataLayout at once.
        bindViews();
        readIntentExtras();
    }

    private void bindViews() {
        loadDataLayout = (LoadDataLayout) findViewById(R.id.loadDataLayout);
        // After a failed load, the reload control repeats the same request for drugId.
        loadDataLayout.setOnReloadListener(new LoadDataLayout.OnReloadListener() {
            @Override
            public void onReload(View v, int status) {
                loadDrug();
            }
        });
        detailRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        nameText = (TextView) findViewById(R.id.tv_name);
        priceText = (TextView) findViewById(R.id.tv_price);
        originalPriceText = (TextView) findViewById(R.id.tv_original_price);
        approvalLayout = findViewById(R.id.layout_approval);
        approvalText = (TextView) findViewById(R.id.tv_approval);
        enterpriseLayout = findViewById(R.id.layout_enterprise);
        enterpriseText = (TextView) findViewById(R.id.tv_enterprise);
        attentionLayout = findViewById(R.id.layout_attention);
        attentionText = (TextView) findViewById(R.id.tv_attention);

        bottomLayout = findViewById(R.id.layout_bottom);
        sellOutStatusView = findViewById(R.id.tv_sell_out_status);
        buyLayout = findViewById(R.id.layout_buy_drug);
        bookLayout = findViewById(R.id.layout_book_drug);
        addToCartBtn = (TextView) findViewById(R.id.btn_add_to_shopping_cart);
        addToPrescribedCartBtn = (TextView) findViewById(R.id.btn_add_to_prescribed_drug_shopping_cart);

        buyBtn = (TextView) findViewById(R.id.btn_buy);
        bookBtn = (TextView) findViewById(R.id.btn_book);
        addToMedicationGuideBtn = (TextView) findViewById(R.id.btn_add_to_medication_guide);

        viewPager = (ViewPager) findViewById(R.id.viewPager);
        pageIndicator = (PageIndicatorView) findViewById(R.id.pageIndicatorView);
    }

    private void readIntentExtras() {
        drugId = getIntent().getStringExtra("DrugID");
        originalPrice = getIntent().getDoubleExtra("OriginalPrice", 0);
        action = getIntent().getIntExtra("action", 0);
        isStartFromCart = getIntent().getBooleanExtra("is_start_from_shopping_cart", false);

        // Without a drug id nothing can be loaded, so the screen closes at once. Otherwise the id
        // is added to search history before the request starts.
        if (TextUtils.isEmpty(drugId)) {
            finish();
        }else {
            MedicationCache.addSearchHistory(this, drugId);
            loadDrug();
        }
    }

    private void loadDrug() {
        // Shows the loading state; the presenter callbacks later replace it with SUCCESS or ERROR.
        loadDataLayout.setStatus(LoadDataLayout.LOADING);
        ((DrugDetailPresenter)presenter).loadDrugByCode(drugId);
    }

    /**
     * Requires drug and pictureUrls to be assigned already, which onDrugLoaded does first; the
     * pager indicator is attached after the adapter so it sees the picture count.
     */
    private void showDrugDetails() {
        showBasicInfo();

        showDrugInfoDetails();

        pictureAdapter = new DrugDetailPictureListViewPagerAdapter(this, pictureUrls);
        viewPager.setAdapter(pictureAdapter);
        pageIndicator.setViewPager(viewPager);
    }

    /**
     * Any action value other than 0 to 3 leaves every bottom view as the layout defines it.
     */
    private void updateActionButtons() {
        switch (action) {
            case 0:
                bottomLayout.setVisibility(View.GONE);

                bookLayout.setVisibility(View.GONE);
                buyLayout.setVisibility(View.GONE);
                addToMedicationGuideBtn.setVisibility(View.GONE);
                sellOutStatusView.setVisibility(View.GONE);
                break;

            case 1:
                bottomLayout.setVisibility(View.VISIBLE);

                bookLayout.setVisibility(View.GONE);
                buyLayout.setVisibility(View.GONE);
                sellOutStatusView.setVisibility(View.GONE);
                addToMedicationGuideBtn.setVisibility(View.VISIBLE);
                break;

            case 2:
                // Mode 2 depends on the loaded drug, so while drug is null the whole bottom bar
                // stays hidden.
                if (drug == null) {
                    bottomLayout.setVisibility(View.GONE);

                    bookLayout.setVisibility(View.GONE);
                    buyLayout.setVisibility(View.GONE);
                    addToMedicationGuideBtn.setVisibility(View.GONE);
                    sellOutStatusView.setVisibility(View.GONE);
                }else {
                    bottomLayout.setVisibility(View.VISIBLE);

                    // Stock is checked before the prescription flag. For example, store_count 0
                    // shows only the sold-out view, while store_count 3 with is_prsecription 0
                    // shows only the buy layout, and with is_prsecription 1 only the book layout.
                    if (drug.getStore_count() <= 0) {
                        sellOutStatusView.setVisibility(View.VISIBLE);

                        bookLayout.setVisibility(View.GONE);
                        buyLayout.setVisibility(View.GONE);
                        addToMedicationGuideBtn.setVisibility(View.GONE);
                    } else {
                        if (drug.getIs_prsecription() == 1) {
                            bookLayout.setVisibility(View.VISIBLE);

                            buyLayout.setVisibility(View.GONE);
                            addToMedicationGuideBtn.setVisibility(View.GONE);
                            sellOutStatusView.setVisibility(View.GONE);
                        } else {
                            buyLayout.setVisibility(View.VISIBLE);

                            bookLayout.setVisibility(View.GONE);
                            addToMedicationGuideBtn.setVisibility(View.GONE);
                            sellOutStatusView.setVisibility(View.GONE);
                        }
                    }
                }
                break;

            case 3:
                bottomLayout.setVisibility(View.VISIBLE);

                bookLayout.setVisibility(View.GONE);
                buyLayout.setVisibility(View.GONE);
                sellOutStatusView.setVisibility(View.GONE);
                addToMedicationGuideBtn.setVisibility(View.VISIBLE);
                // Mode 3 reuses the mode 1 layout and changes only the button label.
                addToMedicationGuideBtn.setText("添加进入处方");
                break;
        }
    }

    private void showBasicInfo() {
        // Only prescription drugs (flag 1) get the alternative title; otherwise the title bar
        // keeps its existing title.
        if (drug.getIs_prsecription() == 1) {
            ((NormalTitleBar)findViewById(R.id.titleBar)).setTitle("药品详情(处方药)");
        }

        // The buttons are chosen here, once drug is known, because mode 2 needs its stock count
        // and prescription flag.
        updateActionButtons();

        nameText.setText(drug.getGoods_name());

        String price = "¥ " + drug.getWp_price();
        priceText.setText(price);

        // When originalPrice is 0, the original-price row's visibility is left as the layout sets
        // it. A nonzero value, such as 12.5, is shown as "¥ 12.5" with strike-through.
        if (originalPrice != 0) {
            String oldPrice = "¥ " + originalPrice;
            originalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            originalPriceText.getPaint().setAntiAlias(true);
            originalPriceText.setText(oldPrice);
            findViewById(R.id.layout_original_price).setVisibility(View.VISIBLE);
        }

        // Each optional field hides its whole row when empty or null, so no blank label is left on
        // screen.
        if (TextUtils.isEmpty(drug.getApproval())) {
            approvalLayout.setVisibility(View.GONE);
        } else {
            approvalLayout.setVisibility(View.VISIBLE);
            approvalText.setText(drug.getApproval());
        }

        if (TextUtils.isEmpty(drug.getEnterprise())) {
            enterpriseLayout.setVisibility(View.GONE);
        } else {
            enterpriseLayout.setVisibility(View.VISIBLE);
            enterpriseText.setText(drug.getEnterprise());
        }

        if(TextUtils.isEmpty(drug.getAttention())) {
            attentionLayout.setVisibility(View.GONE);
        } else {
            attentionLayout.setVisibility(View.VISIBLE);
            attentionText.setText(drug.getAttention());
        }
    }

    private void showDrugInfoDetails() {
        // The detail entries come from the drug using app resources. A null or empty list hides
        // the RecyclerView instead of attaching an empty adapter.
        List<DrugInfoDetail> details = drug.getDrugDetail(getResources());
        if (details != null && details.size() > 0) {
            DrugInfoDetailListAdapter adapter = new DrugInfoDetailListAdapter(this, details);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            detailRecyclerView.setLayoutManager(linearLayoutManager);
            detailRecyclerView.setAdapter(adapter);
            // Disabling nested scrolling stops this list from scrolling on its own inside the
            // enclosing screen.
            detailRecyclerView.setNestedScrollingEnabled(false);
        }else {
            detailRecyclerView.setVisibility(View.GONE);
        }
    }

    private void bindClickListeners() {
        // The presenter's loadDrugCount(5) is requested only when the drug has at least one
        // picture.
        if (pictureUrls != null && pictureUrls.size() > 0) {
            ((DrugDetailPresenter)presenter).loadDrugCount(5);
        }

        addToMedicationGuideBtn.setOnClickListener(this);
        addToCartBtn.setOnClickListener(this);
        addToPrescribedCartBtn.setOnClickListener(this);
        buyBtn.setOnClickListener(this);
        bookBtn.setOnClickListener(this);
        // Both cart entries go to onClick, which either returns to the cart or opens it.
        findViewById(R.id.layout_shopping_cart).setOnClickListener(this);
        findViewById(R.id.layout_prescribed_drug_shopping_cart).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();

        if (viewId == R.id.btn_add_to_medication_guide) {
            // Returns the loaded drug to the caller as the "Drug" extra with RESULT_OK.
            setResult(RESULT_OK, new Intent().putExtra("Drug", drug));
            finish();
        }
        else if (viewId == R.id.layout_shopping_cart) {
            // When the cart opened this screen, finishing returns to it instead of stacking a
            // second cart screen. RESULT_OK is set only if something was added here.
            if (isStartFromCart) {
                if (addedToCart) {
                    setResult(RESULT_OK);
                }
                finish();
            }else {
                // The two cart entries differ only in the "witch_cart" value passed: 101 here, 102
                // for the prescribed-drug cart.
                startActivity(new Intent(this, DrugShoppingCartActivity.class).putExtra("witch_cart", 101));
            }
        }
        else if (viewId == R.id.layout_prescribed_drug_shopping_cart) {
            if (isStartFromCart) {
                if (addedToCart) {
                    setResult(RESULT_OK);
                }
                finish();
            }else {
                startActivity(new Intent(this, DrugShoppingCartActivity.class).putExtra("witch_cart", 102));
            }
        }
        else if (viewId == R.id.btn_buy) {
            // Direct purchase is refused for prescription drugs with a toast. Any other drug is
            // wrapped as a one-item Medication list priced at wp_price and sent to order creation.
            if (drug.getIs_prsecription() == 1) {
                ToastUtils.showToast(this, "暂不支持直接医生购买处方药，请以用药指南方式推荐给就诊人");
            }else {
                MobclickAgent.onEvent(this, "immediate_buy");
                Medication medication = new Medication(drug);
                medication.setDrugPrice(drug.getWp_price());
                ArrayList<Medication> medications = new ArrayList<Medication>();
                medications.add(medication);
                startActivity(new Intent(this, CreateMedicationOrderActivity.class).putParcelableArrayListExtra("Medication", medications));
            }
        }
        else if (viewId == R.id.btn_book) {
            // Booking needs the prescription flag and a non-empty goods id. The quantity is set to
            // 1 on drug before the Medication is built from it.
            if (drug.getIs_prsecription() == 1 && !TextUtils.isEmpty(drug.getGoods_id())) {
                drug.setGoods_num(1);
                ArrayList<Medication> medications = new ArrayList<Medication>();
                medications.add(new Medication(drug));
                startActivity(new Intent(this, BookPrescriptionDrugActivity.class).putExtra("medication_array", medications));
            }
        }
        else if (viewId == R.id.btn_add_to_shopping_cart) {
            // Logs an analytics event, stores the drug at wp_price through
            // MedicationCache.addMedication, and marks addedToCart so leaving reports RESULT_OK to
            // a cart caller.
            MobclickAgent.onEvent(this, "add_cart");
            Medication medication = new Medication(drug);
            medication.setDrugPrice(drug.getWp_price());
            addedToCart = true;
            MedicationCache.addMedication(this, medication);
            ToastUtils.showToast(this, getString(R.string.add_to_shopping_cart_success));
        }
        else if (viewId == R.id.btn_add_to_prescribed_drug_shopping_cart) {
            // Same as the plain add-to-cart button, except the item goes through
            // MedicationCache.addCommonMedication.
            MobclickAgent.onEvent(this, "add_cart");
            Medication medication = new Medication(drug);
            medication.setDrugPrice(drug.getWp_price());
            addedToCart = true;
            MedicationCache.addCommonMedication(this, medication);
            ToastUtils.showToast(this, getString(R.string.add_to_shopping_cart_success));
        }
    }

    @Override
    public void onDrugLoaded(Drug drug) {
        // drug and pictureUrls are assigned before showDrugDetails reads them. Click listeners are
        // attached only here, after drug is set.
        this.drug = drug;
        pictureUrls = this.drug.getImage();
        showDrugDetails();
        bindClickListeners();
        loadDataLayout.setStatus(LoadDataLayout.SUCCESS);
    }

    @Override
    public void onLoadFailed() {
        loadDataLayout.setStatus(LoadDataLayout.ERROR);
    }

    @Override
    public void onDismiss2() {
        // The presenter's not-found or withdrawn case shows a message and then the same error
        // state as a failed load.
        ToastUtils.showMessage("药品不存在或者已下架");
        loadDataLayout.setStatus(LoadDataLayout.ERROR);
    }

    // Moves the picture pager one page forward, wrapping back to the first picture
    @Override
    public void advancePicture(int index) {
        // For example, with 3 pictures, position 2 equals getCount() - 1 and moves to 0, while
        // position 0 moves to 1.
        int position = viewPager.getCurrentItem();
        if (position == pictureAdapter.getCount() - 1) {
            position = 0;
        }else {
            position ++;
        }
        viewPager.setCurrentItem(position);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    /**
     * Setting the result before the superclass finishes the activity lets a cart caller learn that
     * an item was added, whichever way the user leaves.
     */
    private void setResultIfAddedToCart(){
        if (isStartFromCart && addedToCart) {
            setResult(RESULT_OK);
        }
    }

    @Override
    public void closeActivity() {
        setResultIfAddedToCart();
        super.closeActivity();
    }

    @Override
    public void onBackPressed() {
        setResultIfAddedToCart();
        super.onBackPressed();
    }
}
