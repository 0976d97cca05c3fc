/*
 * Switches one fragment container between all, unpaid and paid drug orders using three tabs.
 * onCreate wires the tabs to onClick, and both call showOrders. showOrders marks the chosen tab,
 * builds a DrugOrderDetail filter and replaces the container with a new DrugOrderListFragment that
 * carries the filter. The tab fields are shared by every method, so onCreate assigns them before
 * its first showOrders call.
 */
package com.cysaria.health.drug.drug160.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cysaria.health.common.presenter.BasePresenter;
import com.cysaria.health.common.ui.activities.BaseActivity;
import com.cysaria.health.drug.R;
import com.cysaria.health.drug.drug160.entity.drug.DrugOrderDetail;
import com.cysaria.health.drug.drug160.ui.fragment.DrugOrderListFragment;

/**
 * Description:  药品订单: the doctor's drug orders in a DrugOrderListFragment, all of them or only
 * the unpaid or the paid ones.
 */
public class DrugOrderListActivity extends BaseActivity implements View.OnClickListener {

    private TextView allTab, waitingPayTab, paidTab;

    /**
     * Returns null: this screen builds no presenter of its own.
     */
    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drug_order_list);

        allTab = (TextView) findViewById(R.id.tv_order_all);
        waitingPayTab = (TextView) findViewById(R.id.tv_order_waiting_pay);
        paidTab = (TextView) findViewById(R.id.tv_order_paid);
        allTab.setOnClickListener(this);
        waitingPayTab.setOnClickListener(this);
        paidTab.setOnClickListener(this);

        // Runs on every onCreate, including after a rotation, so a recreated screen goes back to
        // the All tab with a fresh fragment.
        showOrders(DrugOrderDetail.EMPTY_STATUS, allTab);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Ids not listed here are ignored. A click on the tab already shown still builds a new
        // fragment.
        if (id == R.id.tv_order_all) {
            showOrders(DrugOrderDetail.EMPTY_STATUS, allTab);
        } else if (id == R.id.tv_order_waiting_pay) {
            showOrders(DrugOrderDetail.PAY_STATUS_WAITING_PAY, waitingPayTab);
        } else if (id == R.id.tv_order_paid) {
            showOrders(DrugOrderDetail.PAY_STATUS_COMPLETED, paidTab);
        }
    }

    /**
     * The filter is an order whose statuses are EMPTY_STATUS ("any") except the pay status asked.
     */
    private void showOrders(int payStatus, TextView tab) {
        // Compares by reference, so exactly one of the three tabs ends up selected.
        allTab.setSelected(tab == allTab);
        waitingPayTab.setSelected(tab == waitingPayTab);
        paidTab.setSelected(tab == paidTab);

        // Example: the paid tab gives order status EMPTY_STATUS, shipping status EMPTY_STATUS and
        // pay status PAY_STATUS_COMPLETED.
        DrugOrderDetail filter = new DrugOrderDetail();
        filter.setOrder_status(DrugOrderDetail.EMPTY_STATUS);
        filter.setShipping_status(DrugOrderDetail.EMPTY_STATUS);
        filter.setPay_status(payStatus);

        Bundle args = new Bundle();
        // The fragment receives the filter as a Parcelable under the key "DrugOrderDetail".
        args.putParcelable("DrugOrderDetail", filter);
        DrugOrderListFragment fragment = new DrugOrderListFragment();
        fragment.setArguments(args);
        // replace drops whatever fragment the container held, so only one order list exists at a
        // time.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, fragment)
                .commit();
    }
}
