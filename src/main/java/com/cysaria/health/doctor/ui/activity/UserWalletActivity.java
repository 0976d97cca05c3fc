/*
 * Shows the doctor's wallet balance and latest deal records, acting as the view for a
 * WalletPresenter. loadData starts one spinner and asks the presenter for both the wallet and the
 * records. showWallet formats the balance, while showPayResult or showNoDealRecords rebuild the
 * record list and stop the spinner. Pull-to-refresh works only while the scroll view is at the
 * top. A successful withdrawal reloads everything and reports RESULT_OK to the caller, and each
 * record row opens a detail screen keyed by its id and source.
 */
package com.cysaria.health.doctor.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ganxin.library.LoadDataLayout;
import com.uuzuche.lib_zxing.DisplayUtil;
import com.cysaria.health.common.presenter.BasePresenter;
import com.cysaria.health.common.ui.activities.BaseActivity;
import com.cysaria.health.common.utils.DecimalMath;
import com.cysaria.health.common.utils.ValueUtils;
import com.cysaria.health.common.utils.ToastUtils;
import com.cysaria.health.common.widget.bar.NormalTitleBar;
import com.cysaria.health.doctor.R;
import com.cysaria.health.doctor.presenter2.WalletPresenter;
import com.cysaria.health.doctor.mvp.view.UserWalletView;
import com.cysaria.health.doctor.entity.DealRecordDetail;
import com.cysaria.health.doctor.entity.UserWallet;
import com.cysaria.ksoap.client.health.entity.FortuneRecordVO;
import com.cysaria.ksoap.client.health.entity.CaseListResult;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class UserWalletActivity extends BaseActivity implements View.OnClickListener, UserWalletView {
    /**
     * Request code for the withdrawal screen; onActivityResult matches it to trigger a reload.
     */
    private final int withdrawRequestCode = 101;

    private TextView balanceText;

    private LoadDataLayout loadDataLayout;
    private SwipeRefreshLayout refreshLayout;
    private LinearLayout recordContainer;
    private View scrollView;
    /**
     * Held so that onDestroy can remove exactly the listener added in bindListeners.
     */
    private ViewTreeObserver.OnScrollChangedListener scrollListener;
    private View moreView;


    @Override
    protected BasePresenter createPresenter() {
        // Every cast of presenter to WalletPresenter in this class relies on this returning that
        // type.
        return createWalletPresenter();
    }

    protected WalletPresenter createWalletPresenter() {
        return new WalletPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_wallet);

        initViews();
        bindListeners();
        loadData();

    }


    private void initViews() {
        balanceText = (TextView) findViewById(R.id.tv_balance);

        //加载布局
        loadDataLayout = (LoadDataLayout) findViewById(R.id.loadDataLayout);
        // The empty and error states use a white background and hide the reload button, leaving
        // pull-to-refresh as the way to reload.
        loadDataLayout
                .setEmptyText("暂时没有交易记录").setReloadBtnVisible(false)
                .setEmptyBackgroundColor(getResources().getColor(R.color.white))
                .setErrorBackgroundColor(getResources().getColor(R.color.white));

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.orange_main));
        recordContainer = (LinearLayout) findViewById(R.id.ll_deal_record_container);
        scrollView = findViewById(R.id.scrollView);

        //更多
        moreView = findViewById(R.id.tv_more);
    }

    private void bindListeners() {
        NormalTitleBar titleBar = (NormalTitleBar) findViewById(R.id.titleBar);
        titleBar.getRightTv().setOnClickListener(this);
        findViewById(R.id.tv_withdraw_cash).setOnClickListener(this);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });
        scrollListener = new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                if (refreshLayout != null) {
                    // Swipe refresh is allowed only while the scroll view is at its very top, so
                    // pulling down in the middle of the list scrolls instead of refreshing.
                    refreshLayout.setEnabled(scrollView.getScrollY() == 0);
                }
            }
        };
        scrollView.getViewTreeObserver().addOnScrollChangedListener(scrollListener);

        //查询更多交易记录
        moreView.setOnClickListener(this);
    }

    /**
     * One spinner covers both requests. Only the record callbacks, showPayResult and showNoDealRecords,
     * stop it.
     */
    private void loadData() {
        showRefreshing();
        ((WalletPresenter) presenter).loadWallet();
        ((WalletPresenter) presenter).loadDealRecords();
    }

    @Override
    public void showRefreshing() {
        refreshLayout.setRefreshing(true);
    }

    @Override
    public void hideRefreshing() {
        // Clears the indicator only when it is running.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void showWallet(UserWallet wallet) {
        // The total is in cents: e.g. 12345 becomes 123.45, and 500 becomes 5.00 after the
        // two-decimal format.
        int money = wallet.getTotalValue().intValue();
        double totalMoney = money / 100.0;
        DecimalFormat df = new DecimalFormat("0.00");
        balanceText.setText(String.format(getResources().getString(R.string.remainder), df.format(totalMoney)));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_right:
                //交易设置界面
                startActivity(new Intent(this, DealSettingsActivity.class));
                break;
            case R.id.tv_withdraw_cash:
                // A RESULT_OK from the withdrawal screen comes back under withdrawRequestCode and
                // reloads the wallet.
                startActivityForResult(new Intent(this, WithdrawCashActivity.class), withdrawRequestCode);
                break;
            case R.id.tv_more:
                startActivity(new Intent(this, DealRecordActivity.class));
                break;
        }

    }

    @Override
    public void showPayResult(CaseListResult result) {

        int number = ValueUtils.toInt(result.getTotalCount());
        // The "more" link shows only when the total count is greater than one; a total of 0 or 1
        // hides it and makes it unclickable.
        if (number > 1) {
            moreView.setVisibility(View.VISIBLE);
            moreView.setClickable(true);
        } else {
            moreView.setVisibility(View.GONE);
            moreView.setClickable(false);
        }
        // Rows are cleared before any rebuild so that a refresh replaces the list instead of
        // appending to it.
        recordContainer.removeAllViews();
        if (result.getRecords() != null) {

            //有最新交易记录,先清空,再添加新的记录
            addDealRecords(result);
            // Records exist, so the status differs from the empty-state status 12 used below and
            // in showNoDealRecords.
            loadDataLayout.setStatus(LoadDataLayout.SUCCESS);
        } else {
            //如果没有数据,显示无交易信息布局
            loadDataLayout.setStatus(LoadDataLayout.EMPTY);
        }
        hideRefreshing();

    }

    private void addDealRecords(CaseListResult result) {

        // Null entries are skipped, so fewer rows than records may be added.
        for (FortuneRecordVO dealRecordVO : result.getRecords()) {

            if (dealRecordVO != null) {

                View itemView = LayoutInflater.from(this)
                        .inflate(R.layout.item_deal_record, recordContainer, false);

                //数据处理
                String status = dealRecordVO.getResult();//交易状态
                String dealName = dealRecordVO.getSource();//交易项名字
                // Both raw codes are turned into display text through DealRecordDetail lookups.
                status = DealRecordDetail.getState(status);
                dealName = DealRecordDetail.getDealType(dealName);


                //只有支出记录显示交易状态
                String recordType = dealRecordVO.getSource();
                // The status is shown only for records whose source, compared case-insensitively,
                // is FORTUNE_EXPENSE.
                boolean showStatus = recordType != null && recordType
                        .toUpperCase(Locale.CHINA).equals("FORTUNE_EXPENSE");
                //显示交易的项目
                TextView dealNameView = (TextView) itemView.findViewById(R.id.tv_deal_source);
                dealNameView.setText(dealName);

                if (showStatus) {
                    TextView dealStatusView = (TextView) itemView.findViewById(R.id.tv_state);
                    dealStatusView.setText(status);
                    dealStatusView.setVisibility(View.VISIBLE);
                } else {
                    itemView.findViewById(R.id.tv_state).setVisibility(View.GONE);
                }

                //交易时间
                String dateFormat = "yyyy-MM-dd HH:mm:ss";
                // A new formatter is built for each row, using the 24-hour yyyy-MM-dd HH:mm:ss
                // pattern.
                String updateDate = new SimpleDateFormat(dateFormat, Locale.CHINESE).format(dealRecordVO.getCreateTime());
                TextView updateTimeView = (TextView) itemView.findViewById(R.id.tv_deal_update_time);
                updateTimeView.setText(updateDate);//交易更新时间

                //交易金额
                int moneyType = ValueUtils.toInt(dealRecordVO.getIsInOut());
                int money = ValueUtils.toInt(dealRecordVO.getOperateMoney());

                //金额处理,真实数据需要除以100
                String moneyStr = DecimalMath.formatCents(money);
                // A flag of 0 marks income and gets a plus sign; any other value gets a minus
                // sign.
                if (moneyType == 0) {

                    //0：收入，其他：支出
                    moneyStr = "+" + moneyStr;
                } else {
                    moneyStr = "-" + moneyStr;
                }
                TextView dealFeeView = (TextView) itemView.findViewById(R.id.tv_deal_fee);
                dealFeeView.setText(moneyStr);//交易金额

                //每一个item间隙1dp
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);

                // Converts 1dp to pixels for this device and uses it as the bottom gap between
                // rows.
                int m = DisplayUtil.dip2px(this, 1.0f);
                layoutParams.bottomMargin = m;
                itemView.setLayoutParams(layoutParams);
                // The record is stored as the row's tag so the click handler can read it back from
                // the clicked view.
                itemView.setTag(dealRecordVO);

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Object o = v.getTag();
                        if (o != null && o instanceof FortuneRecordVO) {
                            FortuneRecordVO dealRecord = (FortuneRecordVO) o;

                            String recordId = dealRecord.getId();
                            // Rows missing an id or a source only show a toast, since the detail
                            // screen is started with both extras.
                            if (TextUtils.isEmpty(recordId)) {

                                ToastUtils.showMessage("获取该条交易记录失败,请稍后重试");
                                return;
                            }

                            String recordType = dealRecord.getSource();
                            if (TextUtils.isEmpty(recordType)) {
                                ToastUtils.showMessage("获取该条交易记录失败,请稍后重试");
                                return;
                            }
                            startActivity(new Intent(UserWalletActivity.this, DealRecordDetailActivity.class)
                                    .putExtra("record_id", recordId)
                                    .putExtra("RECORD_TYPE", recordType));

                        } else {
                            ToastUtils.showMessage("获取该条交易记录失败,请稍后重试");
                        }

                    }
                });


                recordContainer.addView(itemView);

            }

        }

    }

    @Override
    public void showNoDealRecords() {

        //显示无交易信息
        loadDataLayout.setStatus(LoadDataLayout.EMPTY);
        // Stops the spinner started in loadData on the empty path as well.
        hideRefreshing();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case withdrawRequestCode:
                    //提现请求
                    loadData();
                    // Passes success on so that the screen which opened the wallet also gets
                    // RESULT_OK.
                    setResult(RESULT_OK);
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the scroll listener that bindListeners added to the view tree observer.
        scrollView.getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
    }
}
