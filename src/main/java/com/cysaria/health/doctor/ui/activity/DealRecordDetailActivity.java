/*
 * Shows a single transaction record. onCreate binds the views and calls loadRecord, which checks
 * the intent extras and asks the presenter for the record by id and type. Results come back
 * through the DealRecordDetailView callbacks: showDealRecord fills the fields, showError switches
 * the load layout to an empty message, and showProgress and hideProgress move the load layout
 * between its loading and success states. Pulling to refresh repeats the same request.
 */
package com.cysaria.health.doctor.ui.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ganxin.library.LoadDataLayout;
import com.cysaria.health.common.presenter.BasePresenter;
import com.cysaria.health.common.ui.activities.BaseActivity;
import com.cysaria.health.common.utils.ToastUtils;
import com.cysaria.health.doctor.R;
import com.cysaria.health.doctor.entity.DealRecordDetail;
import com.cysaria.health.doctor.presenter2.DealRecordDetailPresenter;
import com.cysaria.health.doctor.view.DealRecordDetailView;

import java.io.Serializable;

public class DealRecordDetailActivity extends BaseActivity implements DealRecordDetailView {
    private SwipeRefreshLayout swipeRefreshLayout;
    private LoadDataLayout loadDataLayout;

    private TextView dealTypeView, dealStateView, actionTypeView, actionAccountView, timeView, failReasonView;
    private RelativeLayout stateLayout;
    private View failReasonLayout;


    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    protected DealRecordDetailPresenter newPresenter() {
        return new DealRecordDetailPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deal_record_detail);
        bindViews();
        loadRecord();
    }


    private void bindViews() {
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.orange_main));
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is cleared right after the request is issued, so it does not stay up
                // while the request runs.
                loadRecord();
                swipeRefreshLayout.setRefreshing(false);
            }
        });
        loadDataLayout = (LoadDataLayout) findViewById(R.id.loadDataLayout);
        // With no reload button, a failed or empty load can be retried only by pulling to refresh.
        loadDataLayout.setReloadBtnVisible(false);

        dealTypeView = (TextView) findViewById(R.id.tv_deal_type_and_fee);
        stateLayout = (RelativeLayout) findViewById(R.id.rl_state);
        dealStateView = (TextView) findViewById(R.id.tv_deal_state);
        actionTypeView = (TextView) findViewById(R.id.tv_action_type);
        actionAccountView = (TextView) findViewById(R.id.tv_action_account);
        timeView = (TextView) findViewById(R.id.tv_time);
        failReasonLayout = findViewById(R.id.rl_fail_reason);
        failReasonView = (TextView) findViewById(R.id.tv_fail_reason);
    }


    private void loadRecord() {
        // The id is read as a Serializable and accepted only when it is a non-empty String. A
        // missing extra, any other type or an empty RECORD_TYPE ends with hideProgress and a
        // failure toast, and no request is made.
        final Serializable record_ID = getIntent().getSerializableExtra("record_id");
        if (null != record_ID && record_ID instanceof String) {
            String recordType = getIntent().getStringExtra("RECORD_TYPE");
            if (TextUtils.isEmpty(recordType)) {
                // hideProgress sets the SUCCESS status, so the layout stops showing loading even
                // though nothing was loaded.
                hideProgress();
                ToastUtils.showMessage("获取交易记录失败,请稍后重试");
            } else {
                String recordID = (String) record_ID;
                if (TextUtils.isEmpty(recordID)) {
                    hideProgress();
                    ToastUtils.showMessage("获取交易记录失败,请稍后重试");
                } else {
                    ((DealRecordDetailPresenter) presenter).loadDealRecordDetail(recordID, recordType);
                }
            }
        } else {
            hideProgress();
            ToastUtils.showMessage("获取交易记录失败,请稍后重试");
        }
    }

    @Override
    public void showProgress() {
        loadDataLayout.setStatus(LoadDataLayout.LOADING);
    }

    @Override
    public void hideProgress() {
        loadDataLayout.setStatus(LoadDataLayout.SUCCESS);
    }

    @Override
    public void showDealRecord(DealRecordDetail detail) {
        String dealType = detail.getDealType();
        String fee = detail.getFee();
        // Type and fee share one line separated by two tabs, e.g. "Refund" and "20.00" give
        // "Refund\t\t20.00". A null getter result is concatenated as the text "null".
        dealTypeView.setText(dealType + "\t\t" + fee);
        String state = detail.getState();
        // The state row is hidden entirely when the record has no state, rather than shown blank.
        // The fail reason row below follows the same rule.
        if (!TextUtils.isEmpty(state)) {
            stateLayout.setVisibility(View.VISIBLE);
            dealStateView.setText(state);
        } else {
            stateLayout.setVisibility(View.GONE);
        }
        String actionType = detail.getActionType();
        actionTypeView.setText(actionType);
        String actionAccount = detail.getActionAccount();
        actionAccountView.setText(actionAccount);
        String actionTime = detail.getActionTime();
        timeView.setText(actionTime);
        String failReason = detail.getFailReason();
        if (TextUtils.isEmpty(failReason)) {
            failReasonLayout.setVisibility(View.GONE);
        } else {
            failReasonLayout.setVisibility(View.VISIBLE);
            failReasonView.setText(failReason);
        }
    }

    @Override
    public void showError() {
        // EMPTY is used rather than ERROR, with text asking the user to refresh, because the
        // reload button was hidden in bindViews.
        loadDataLayout.setStatus(LoadDataLayout.EMPTY);
        loadDataLayout.setEmptyText("获取不到这笔交易记录哦,刷新重试一下吧");
    }

}
