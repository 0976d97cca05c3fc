/*
 * Shows one order and its shipping progress, loading both from the order number passed in the
 * DrugOrderDetail.ID extra. The base presenter from createPresenter loads the order and calls back
 * showOrderDetail or hideLoading. A second presenter, created and attached here and detached in
 * onDestroy, loads the transport and calls back showTransportDetail, showEmpty or onDismiss2. Each
 * list is backed by a field that the callbacks clear and refill before notifying its adapter.
 */
package com.cysaria.health.drug.drug160.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cysaria.health.common.presenter.BasePresenter;
import com.cysaria.health.common.ui.activities.BaseActivity;
import com.cysaria.health.common.utils.ValueUtils;
import com.cysaria.health.drug.R;
import com.cysaria.health.drug.common.entity.Drug;
import com.cysaria.health.drug.drug160.adapter.DrugOrderTransportDetailListAdapter;
import com.cysaria.health.drug.drug160.entity.drug.DrugOrderDetail;
import com.cysaria.health.drug.drug160.entity.transport.DrugOrderTransportDetail;
import com.cysaria.health.drug.drug160.entity.transport.DrugOrderTransportItemDetail;
import com.cysaria.health.drug.drug160.presenter.DrugOrderDetailPresenter;
import com.cysaria.health.drug.drug160.presenter.DrugTransportPresenter;
import com.cysaria.health.drug.drug160.view.OrderDetailListView;
import com.cysaria.health.drug.drug160.view.TransportDetailView;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:  订单详情: the order named by the "DrugOrderID" extra (its order number): number,
 * consignee, address, amount and drugs, and below them the order's transport (carrier and steps).
 */
public class DrugOrderDetailActivity extends BaseActivity implements OrderDetailListView, TransportDetailView {

    private TextView orderSnText, consigneeText, addressText, amountText, emptyText;
    private ArrayAdapter<String> drugAdapter;
    private final List<String> drugRows = new ArrayList<>();
    /**
     * Set once an order has been displayed and never reset, so hideLoading can tell a finished
     * load from a failed one.
     */
    private boolean shown;
    private TextView transportNameText;
    private final List<DrugOrderTransportItemDetail> transportSteps = new ArrayList<>();
    private RecyclerView transportList;
    private DrugTransportPresenter transportPresenter;

    /**
     * Every presenter call below casts to DrugOrderDetailPresenter.
     */
    @Override
    protected BasePresenter createPresenter() {
        // Subclasses can override createOrderDetailPresenter to supply another presenter, but the
        // result must remain a DrugOrderDetailPresenter because onCreate casts to it.
        return createOrderDetailPresenter();
    }

    protected DrugOrderDetailPresenter createOrderDetailPresenter() {
        return new DrugOrderDetailPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drug_order_detail);

        orderSnText = (TextView) findViewById(R.id.tv_order_sn);
        consigneeText = (TextView) findViewById(R.id.tv_consignee);
        addressText = (TextView) findViewById(R.id.tv_address);
        amountText = (TextView) findViewById(R.id.tv_order_amount);
        emptyText = (TextView) findViewById(R.id.tv_empty);
        // The adapter shares drugRows, so showOrderDetail edits that list in place and only
        // notifies.
        drugAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, drugRows);
        ((ListView) findViewById(R.id.lv_drugs)).setAdapter(drugAdapter);

        String orderSn = getIntent().getStringExtra(DrugOrderDetail.ID);
        // A missing or empty order number finishes the screen before either load is started here.
        if (TextUtils.isEmpty(orderSn)) {
            finish();
            return;
        }
        // Shown at once, then replaced by the order's own order_sn when the detail arrives.
        orderSnText.setText(orderSn);
        ((DrugOrderDetailPresenter) presenter).loadOrderDetail(orderSn);

        // The transport views and presenter are set up only for a valid order number, and before
        // loadTransportDetail, so its callbacks find the list and adapter ready.
        transportNameText = (TextView) findViewById(R.id.tv_transport_name);
        transportList = (RecyclerView) findViewById(R.id.recyclerView);
        transportList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The adapter shares transportSteps, so the callbacks change that list in place and only
        // notify.
        transportList.setAdapter(new DrugOrderTransportDetailListAdapter(this, transportSteps));
        transportPresenter = new DrugTransportPresenter();
        transportPresenter.attachView(this);
        transportPresenter.loadTransportDetail(orderSn);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when onCreate finished early for a missing order number, and then there is nothing
        // to detach.
        if (transportPresenter != null) {
            transportPresenter.detachView();
        }
    }

    @Override
    public void showTransportDetail(DrugOrderTransportDetail transportDetail) {
        transportNameText.setText(ValueUtils.orEmpty(transportDetail.getShipping_name()));
        // Replaces the steps rather than appending, and a null step list leaves them empty.
        transportSteps.clear();
        if (transportDetail.getList() != null) {
            transportSteps.addAll(transportDetail.getList());
        }
        transportList.getAdapter().notifyDataSetChanged();
    }

    /**
     * No transport could be loaded: the steps stay empty.
     */
    @Override
    public void showEmpty() {
        transportSteps.clear();
        transportList.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onDismiss2() {
        // Handled like an empty result, which clears the shown steps.
        showEmpty();
    }

    @Override
    public void showOrderDetail(DrugOrderDetail detail) {
        // Set before the views are filled, so a later hideLoading leaves the empty text hidden.
        shown = true;
        emptyText.setVisibility(View.GONE);
        orderSnText.setText(ValueUtils.orEmpty(detail.getOrder_sn()));
        consigneeText.setText(ValueUtils.orEmpty(detail.getConsignee()) + "  " + ValueUtils.orEmpty(detail.getMobile()));
        addressText.setText(ValueUtils.orEmpty(detail.getAddress()));
        amountText.setText("¥ " + detail.getOrder_amount());
        drugRows.clear();
        if (detail.getGoods() != null) {
            for (Drug drug : detail.getGoods()) {
                // Each drug becomes one row such as "Name x2".
                drugRows.add(ValueUtils.orEmpty(drug.getGoods_name()) + " x" + drug.getGoods_num());
            }
        }
        drugAdapter.notifyDataSetChanged();
    }

    /**
     * The detail could not be loaded: without a shown detail, the screen says so.
     */
    @Override
    public void hideLoading() {
        // Because shown stays true, a later failed reload keeps the previous order on screen
        // without the empty text.
        if (!shown) {
            emptyText.setVisibility(View.VISIBLE);
        }
    }
}
