/*
 * Lets a doctor withdraw part of a balance to a bound WeChat account, with amounts held as integer
 * cents. WithdrawPresenter loads a WithdrawInfo and reports back through the WithdrawView
 * callbacks. showWithdrawInfo allows amount input only when both a pay password and a WeChat
 * binding exist, and stores the withdrawable cents as the amount field's tag. The amount listener
 * enables the withdraw button only for values from 100 up to that tag. A click opens the password
 * screen, with an extra confirmation at 100000 cents or more; a returned password goes to the
 * presenter, and on success the tag is refreshed from the new balance string.
 */
package com.cysaria.health.doctor.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cysaria.health.common.presenter.BasePresenter;
import com.cysaria.health.common.ui.activities.BaseActivity;
import com.cysaria.health.common.utils.DecimalMath;
import com.cysaria.health.common.utils.ToastUtils;
import com.cysaria.health.common.widget.dialog.DialogActionListener;
import com.cysaria.health.common.widget.dialog.LoadingDialog;
import com.cysaria.health.common.widget.dialog.NotifyDialog;
import com.cysaria.health.doctor.R;
import com.cysaria.health.doctor.entity.WithdrawInfo;
import com.cysaria.health.doctor.presenter2.WithdrawPresenter;
import com.cysaria.health.doctor.view.WithdrawView;
import com.cysaria.health.doctor.widget.MoneyEditText;
import com.cysaria.passwordview.PasswordActivity;

public class WithdrawCashActivity extends BaseActivity implements View.OnClickListener, WithdrawView {
    private SwipeRefreshLayout refreshLayout;
    private TextView wechatAccountView;
    private MoneyEditText feeEditText;
    private TextView withdrawableFeeView;
    private TextView withdrawButton;
    private LoadingDialog loadingDialog;
    private NotifyDialog settingsDialog;
    private NotifyDialog successDialog;
    private NotifyDialog confirmDialog;

    private final int requestCode = 100 + 1;

    @Override
    protected BasePresenter createPresenter() {
        return applyStatusBar();
    }

    /**
     * loadWithdrawInfo and onActivityResult cast the base presenter field to WithdrawPresenter, so
     * this must keep returning that type.
     */
    protected WithdrawPresenter applyStatusBar() {
        return new WithdrawPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_cash);
        initViews();
        initListeners();
        // Loading starts only after views and listeners exist, because every result callback
        // writes into those view fields.
        loadWithdrawInfo();
    }

    private void initViews() {
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.orange_main));
        wechatAccountView = (TextView) findViewById(R.id.tv_bound_wx_account);
        feeEditText = (MoneyEditText) findViewById(R.id.et_withdraw_fee);
        feeEditText.setMax(999);
        feeEditText.setAfterTextChangedListener(new MoneyEditText.TextChangeListener() {

            @Override
            public void onTextChanged2(CharSequence s, int start, int before, int count) {
                // Clearing the field disables the button at once, whatever the last value was.
                if (TextUtils.isEmpty(s.toString().trim())){
                    withdrawButton.setEnabled(false);
                }
            }

            @Override
            public void onValueChanged(String text) {
                int count = feeEditText.getValue();
                // The tag stays null until showWithdrawInfo stores a balance, so max is 0 and the
                // button stays disabled. With a tag of 5000: a value of 99 disables the button,
                // 100 enables it, 5000 enables it and 5001 disables it.
                int max = feeEditText.getTag() == null ? 0 : (Integer) feeEditText.getTag();
                // amounts are in cents
                if (count >= 100 && count <= max){
                    withdrawButton.setEnabled(true);
                } else {
                    withdrawButton.setEnabled(false);
                }
            }
        });

        withdrawableFeeView = (TextView) findViewById(R.id.tv_withdrawable_fee);
        withdrawButton = (TextView) findViewById(R.id.tv_withdraw);
    }

    private void initListeners() {
        withdrawButton.setOnClickListener(this);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The swipe spinner is cleared immediately rather than when loading ends.
                loadWithdrawInfo();
                refreshLayout.setRefreshing(false);
            }
        });
    }

    private void loadWithdrawInfo() {
        ((WithdrawPresenter) presenter).loadWithdrawInfo();
    }

    @Override
    public void showProgress() {
        // Built once on first use and then reused by later calls.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this, "加载中...", false);
        }
        loadingDialog.show();
    }

    @Override
    public void hideProgress() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showWithdrawInfo(WithdrawInfo info) {
        // A null result disables input without any message.
        if (info == null) {
            feeEditText.setEnabled(false);
            return;
        }
        boolean hasPwd = info.isHasPayPassword();
        boolean hasWx = info.isHasConnectWechat();
        // Checks run in order: both missing, then password only, then WeChat only. Each case shows
        // the settings prompt and leaves input disabled.
        if (!hasPwd && !hasWx){
            feeEditText.setEnabled(false);
            showSettingsDialog("您还没有设置支付密码和绑定微信");
            return;
        } else if (!hasPwd){
            feeEditText.setEnabled(false);
            showSettingsDialog("您还没有设置支付密码");
            return;
        }
        if (!hasWx){
            feeEditText.setEnabled(false);
            showSettingsDialog("您还没有绑定微信");
            return;
        }
        String nickname = info.getWechatNickName();
        // An empty nickname is treated as a failed lookup, and no balance is shown.
        if (TextUtils.isEmpty(nickname)){
            wechatAccountView.setText("获取失败");
            feeEditText.setEnabled(false);
            return;
        }
        wechatAccountView.setText(nickname);
        int fee = info.getWithdrawableFee();
        withdrawableFeeView.setText(String.format(getResources().getString(R.string.withdrawable_fee), DecimalMath.formatCents(fee)));
        // A balance below 100 cents cannot meet the minimum, so input is disabled and the tag is
        // not set. For example, a fee of 99 ends here.
        if (fee < 100){
            feeEditText.setHint("最低提现金额1.00元");
            feeEditText.setEnabled(false);
        } else {
            feeEditText.setEnabled(true);
            // For example, a fee of 2500 sets a tag of 2500, which becomes the upper bound checked
            // in onValueChanged.
            feeEditText.setTag(fee);
        }
    }

    private void showSettingsDialog(String message) {
        // The dialog is built on the first call and reused after that. Confirming opens deal
        // settings under code 101, and an OK result from it reloads the info. Cancelling leaves
        // this screen.
        if (settingsDialog == null) {
            settingsDialog = new NotifyDialog(this, false,
                    message, "前往交易设置");
            settingsDialog.setOnDialogActionListener(new DialogActionListener() {
                @Override
                public void onConfirm() {
                    super.onConfirm();
                    startActivityForResult(new Intent(WithdrawCashActivity.this, DealSettingsActivity.class), 100 + 1);
                }

                @Override
                public void onCancel() {
                    super.onCancel();
                    settingsDialog.dismiss();
                    onBackPressed();
                }
            });
        }
        settingsDialog.show();
    }

    @Override
    public void showLoadError() {
        // Input and button are both disabled until a pull-to-refresh calls loadWithdrawInfo again.
        ToastUtils.showMessage("加载数据失败,请下拉刷新重试");
        feeEditText.setHint("加载数据失败,请下拉刷新重试");
        withdrawableFeeView.setText(String.format(getResources().getString(
                R.string.withdrawable_fee), "暂无"));
        feeEditText.setEnabled(false);
        withdrawButton.setEnabled(false);
    }

    @Override
    public int getWithdrawCount() {
        // This is the entered amount in cents, the same value that onValueChanged bounds and
        // onClick compares to 100000.
        return feeEditText.getValue();
    }

    @Override
    public void onWithdrawSuccess(String fee) {
        if (successDialog == null) {
            successDialog = new NotifyDialog(this,
                    true, "提现请求发送成功,您可以在交易记录中查看进度(48小时内到账)");
        }
        successDialog.show();
        // The new balance arrives as a decimal string and is converted to cents by multiplying by
        // 100. For example, "12.50" becomes a tag of 1250, while "0.50" gives 50, which is below
        // 100 and disables the button. If parsing fails, the old tag stays and a toast is shown.
        if (!TextUtils.isEmpty(fee)) {
            withdrawableFeeView.setText(String.format(getResources().getString(
                    R.string.withdrawable_fee), fee)
            );
            try {
                float used = Float.parseFloat(fee);
                int max = (int) (used * 100);
                if (max < 100){
                    withdrawButton.setEnabled(false);
                }
                feeEditText.setTag(max);
            } catch (Exception e){
                e.printStackTrace();
                ToastUtils.showMessage("刷新余额失败");
            }
        }
        // The entered amount is cleared, so the next one is checked against the updated tag.
        feeEditText.setText("");

        // RESULT_OK tells the caller that a withdrawal request was sent.
        setResult(Activity.RESULT_OK);
    }

    @Override
    public void onWithdrawFailure() {
        ToastUtils.showMessage("提现请求发送失败,请稍后重试");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_withdraw:
                //申请提现
                if (getWithdrawCount() >= 100000){
                    showLargeAmountDialog();
                } else {
                    PasswordActivity.start(WithdrawCashActivity.this, 102);
                    withdrawButton.setEnabled(false);
                }
                break;
        }

    }

    private void showLargeAmountDialog() {
        // Built once and reused. Confirming dismisses it and opens the password screen.
        if (confirmDialog == null){
            confirmDialog = new NotifyDialog(this, false, "本次提现金额较大,将提交人工审核,到账时间可能延长.是否确认继续提现?");
            confirmDialog.setOnDialogActionListener(new DialogActionListener() {
                @Override
                public void onConfirm() {
                    super.onConfirm();
                    confirmDialog.dismiss();
                    PasswordActivity.start(WithdrawCashActivity.this, 102);
                }
            });
        }
        confirmDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results are acted on in the switch.
        if (resultCode == Activity.RESULT_OK){
            switch (requestCode) {
                case 100 + 1:
                    //前往交易设置
                    loadWithdrawInfo();
                    break;
                case 1001:
                    String pwd = data.getStringExtra("pw_md5");
                    // An empty password extra shows a toast and returns, which also skips the
                    // button re-enable below.
                    if (TextUtils.isEmpty(pwd)){
                        ToastUtils.showMessage("支付密码输入有误,请稍后重试");
                        return;
                    }
                    ((WithdrawPresenter) presenter).withdraw(pwd);
                    break;
            }
        }
        // For request code 1001 the button is re-enabled whatever the result, including a cancel.
        if (requestCode == 1001){
            withdrawButton.setEnabled(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each dialog is dismissed, cancelled and released only if it is still showing.
        if (loadingDialog != null){
            if (loadingDialog.isShowing()){
                loadingDialog.dismiss();
                loadingDialog.cancel();
                loadingDialog = null;
            }
        }
        if (settingsDialog != null){
            if (settingsDialog.isShowing()){
                settingsDialog.dismiss();
                settingsDialog.cancel();
                settingsDialog = null;
            }
        }
        if (successDialog != null){
            if (successDialog.isShowing()){
                successDialog.dismiss();
                successDialog.cancel();
                successDialog = null;
            }
        }
    }
}
