/*
 * Lists coupons for the order sent as JSON in order_info, loading them through the presenter and
 * showing the loading, error, empty or list state in a LoadDataLayout. With action 1 the screen
 * acts as a picker: tapping a coupon returns it as JSON under coupon_info, and the title bar's
 * "不使用" button returns an empty coupon_info, both with RESULT_OK. initData must run before
 * loadCoupons because it makes sure there is an order to send. initAdapter must run before
 * bindListeners, which sets the item listener on the adapter.
 */
package com.cysaria.health.drug.drug160.ui.activity;

import android.content.Intent;
import android.os.Bundle;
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
import com.cysaria.health.drug.R;
import com.cysaria.health.drug.drug160.presenter.DrugListPresenter;
import com.cysaria.health.drug.drug160.view.ProductListView;
import com.cysaria.health.drug.drug160.adapter.DrugCouponListAdapter;
import com.cysaria.ksoap.client.health.entity.Coupon;
import com.cysaria.ksoap.client.health.entity.GoodsOrderDetail;

import java.util.ArrayList;
import java.util.List;

public class DrugCouponListActivity extends BaseActivity implements ProductListView {
    private NormalTitleBar titleBar;
    private LoadDataLayout loadDataLayout;
    private RecyclerView recyclerView;
    private DrugCouponListAdapter couponAdapter;
    /**
     * 1 turns on picking mode; the default 0 only lists the coupons.
     */
    private int action;
    private GoodsOrderDetail orderInfo;
    private List<Coupon> coupons = new ArrayList<>();

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    protected DrugListPresenter newPresenter() {
        return new DrugListPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drug_coupon_list);
        initViews();
        initData();
        initAdapter();
        bindListeners();
        loadCoupons();
    }

    private void initViews() {
        titleBar = findViewById(R.id.titleBar);
        loadDataLayout = findViewById(R.id.loadDataLayout);
        recyclerView = findViewById(R.id.recyclerView);
    }


    private void initData() {
        action = getIntent().getIntExtra("action", 0);
        String orderInfoJson = getIntent().getStringExtra("order_info");
        if (!TextUtils.isEmpty(orderInfoJson)) {
            orderInfo = new Gson().fromJson(orderInfoJson, GoodsOrderDetail.class);
        }

        // A missing or empty extra falls back to an empty GoodsOrderDetail, so the presenter
        // always receives an object.
        if (orderInfo == null) {
            orderInfo = new GoodsOrderDetail();
        }
    }

    private void loadCoupons() {
        // The loading state is shown first; the presenter's callbacks replace it with the list,
        // error or empty state.
        loadDataLayout.setStatus(LoadDataLayout.LOADING);
        ((DrugListPresenter) presenter).loadCoupons(orderInfo);
    }

    private void initAdapter() {
        couponAdapter = new DrugCouponListAdapter(this, coupons);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(couponAdapter);

        if (action == 1) {
            titleBar.setRightTxt("不使用");
        }
    }

    private void bindListeners() {
        loadDataLayout.setOnReloadListener(new LoadDataLayout.OnReloadListener() {
            @Override
            public void onReload(View v, int id) {
                loadCoupons();
            }
        });

        if (action == 1) {
            titleBar.setRightLayoutClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    // An empty string rather than a missing extra, so the caller's isEmpty check
                    // clears its coupon.
                    intent.putExtra("coupon_info", "");
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });

            couponAdapter.setOnItemPickerListener(new Processor() {
                @Override
                public void handleObject(Object object) {
                    Coupon coupon = (Coupon) object;
                    String couponInfo = new Gson().toJson(coupon);
                    Intent intent = new Intent();
                    intent.putExtra("coupon_info", couponInfo);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
        }
    }

    @Override
    public void onCouponsLoaded(List<Coupon> couponList) {
        // Refilled in place because the adapter holds this same list.
        coupons.clear();
        coupons.addAll(couponList);
        couponAdapter.notifyDataSetChanged();
        loadDataLayout.setStatus(LoadDataLayout.SUCCESS);
    }

    @Override
    public void onCouponsLoadFailed() {
        // The error state keeps a reload button, which runs loadCoupons again.
        loadDataLayout.setReloadBtnVisible(true);
        loadDataLayout.setStatus(LoadDataLayout.ERROR);
    }

    @Override
    public void onDismiss2() {
        // The empty state hides the reload button.
        loadDataLayout.setReloadBtnVisible(false);
        loadDataLayout.setStatus(LoadDataLayout.EMPTY);
    }

    /**
     * Progress is shown through loadDataLayout in loadCoupons, so these two callbacks do nothing.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }
}
