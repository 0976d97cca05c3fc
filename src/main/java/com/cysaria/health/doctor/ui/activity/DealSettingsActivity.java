/*
 * Manages two transaction settings: the payment password and a WeChat account binding.
 * loadSettings asks SettingsPresenter for the current settings, and showSettings writes the action
 * labels. onClick later reads those labels back to choose between setting up or resetting the
 * password, and between binding or unbinding. Password setup goes through a login-password check
 * in LoginPasswordVerifyDialog before PasswordActivity is started. WeChat binding sends an auth
 * request and receives the code through a local broadcast, which authReceiver forwards to the
 * presenter. Presenter outcomes arrive through the DealSettingsView callbacks, which update labels
 * and show toasts.
 */
package com.cysaria.health.doctor.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cysaria.health.common.presenter.BasePresenter;
import com.cysaria.health.common.ui.activities.BaseActivity;
import com.cysaria.health.common.utils.ToastUtils;
import com.cysaria.health.common.widget.dialog.DialogActionListener;
import com.cysaria.health.common.widget.dialog.LoadingDialog;
import com.cysaria.health.common.widget.dialog.NotifyDialog;
import com.cysaria.health.doctor.R;
import com.cysaria.health.doctor.entity.DealSettings;
import com.cysaria.health.doctor.presenter.WxApiManager;
import com.cysaria.health.doctor.presenter2.SettingsPresenter;
import com.cysaria.health.doctor.view.DealSettingsView;
import com.cysaria.health.doctor.widget.dialogs.LoginPasswordVerifyDialog;
import com.cysaria.passwordview.PasswordActivity;

public class DealSettingsActivity extends BaseActivity implements View.OnClickListener, DealSettingsView,
        LoginPasswordVerifyDialog.OnVerifiedListener {
    /**
     * True while the loading dialog is up. It is cleared both by hideProgress and by the dialog's
     * dismiss listener, and authReceiver checks it to drop auth codes that arrive during a
     * submission.
     */
    private boolean loading;
    private TextView payPasswordView, wxAccountView, payPasswordActionView, wxActionView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private LoadingDialog loadingDialog;
    private LoginPasswordVerifyDialog verifyDialog;
    /**
     * Set only by onVerified, so after one successful login-password check this activity instance
     * starts PasswordActivity directly on later setups.
     */
    private boolean passwordSet = false;
    private NotifyDialog unbindDialog;
    private NotifyDialog passwordDialog;

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    protected SettingsPresenter newPresenter() {
        return new SettingsPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deal_setting);
        initViews();
        // Initialized before the click listeners are bound, because onClick asks WxApiManager
        // whether the app is installed and sends the auth request through it.
        WxApiManager.initApi();
        bindListeners();
        // The receiver is registered before the settings load, so an auth-code broadcast is caught
        // from the start. onDestroy unregisters it.
        registerAuthReceiver();
        loadSettings();
    }


    private void initViews() {
        payPasswordView = (TextView) findViewById(R.id.tv_pay_password);
        wxAccountView = (TextView) findViewById(R.id.tv_wx_account);
        payPasswordActionView = (TextView) findViewById(R.id.tv_action_pay_pw);
        wxActionView = (TextView) findViewById(R.id.tv_action_wechat);

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.orange_main));
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadSettings();
                swipeRefreshLayout.setRefreshing(false);
            }
        });

    }

    private void bindListeners() {
        findViewById(R.id.layout_pay_password).setOnClickListener(this);
        findViewById(R.id.layout_wx_account).setOnClickListener(this);
    }

    private void registerAuthReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("doctor_action_wechat_auth_code");
        getLocalBroadcastManager().registerReceiver(authReceiver, intentFilter);
    }

    private void loadSettings() {
        ((SettingsPresenter) presenter).loadDealSettings();
    }

    @Override
    public void showProgress() {
        loading = true;
        // One LoadingDialog is created on first use and reused by later calls.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this, getString(R.string.loading), false);
            loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    loading = false;
                }
            });
        }
        loadingDialog.show();
    }

    @Override
    public void hideProgress() {
        loading = false;
        if (null != loadingDialog) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_pay_password:
                // Compares against the literal label set by showSettings and onPayPasswordSet.
                if (payPasswordActionView.getText().equals("设置")) {
                    // 没有设置,跳转到设置界面
                    startPasswordSetup();
                } else {
                    showSetPasswordDialog();
                }
                break;
            case R.id.layout_wx_account:
                // Both WeChat actions require the app to be installed. The "绑定" label, set by
                // showSettings and onWeChatUnbound, selects the auth request; any other label
                // opens the unbind confirmation.
                if (WxApiManager.isWxInstalled()) {
                    if (wxActionView.getText().equals("绑定")) {
                        WxApiManager.sendWxAuthRequest();
                    } else {
                        showUnbindDialog();
                    }
                } else {
                    ToastUtils.showMessage("您还没有安装微信哦");
                }
                break;
            default:
                break;
        }
    }

    private void showSetPasswordDialog() {
        // A new dialog is built on each call. Confirming leads to the same startPasswordSetup path
        // as a first-time setup, so a reset still needs the login-password check.
        passwordDialog = new NotifyDialog(this, true, "确定要重置支付密码吗?");
        passwordDialog.setOnDialogActionListener(new DialogActionListener() {
            @Override
            public void onConfirm() {
                startPasswordSetup();
            }
        });
        passwordDialog.show();
    }

    private void showUnbindDialog() {
        unbindDialog = new NotifyDialog(this, true, "确定要解除绑定微信吗?");
        // Unbinding starts only after the user confirms. The result returns through
        // onWeChatUnbound or onWeChatUnbindFailure.
        unbindDialog.setOnDialogActionListener(new DialogActionListener() {
            @Override
            public void onConfirm() {
                ((SettingsPresenter) presenter).unbindWeChat();
            }
        });
        unbindDialog.show();
    }

    private void showVerifyDialog() {
        verifyDialog = new LoginPasswordVerifyDialog();
        verifyDialog.setOnVerifyListener(this);
        verifyDialog.show(getSupportFragmentManager(), "LoginPasswordVerifyDialog");
        // DialogFragment.show commits its transaction asynchronously, so the keyboard toggle is
        // posted 100 ms later to run once the dialog is attached.
        payPasswordView.postDelayed(new Runnable() {
            @Override
            public void run() {
                toggleKeyboard();
            }
        }, 100);

    }

    private void startPasswordSetup() {
        // Without a prior verification in this activity, the login password must be confirmed
        // first; onVerified then starts PasswordActivity.
        if (passwordSet) {
            PasswordActivity.start(this, 101);
        } else {
            showVerifyDialog();
        }
    }

    @Override
    public void onVerified() {
        passwordSet = true;
        PasswordActivity.start(this, 101);
    }

    @Override
    public void showSettings(DealSettings settings) {
        if (settings.isPayPWExisted()) {
            payPasswordActionView.setText("重置");
        } else {
            payPasswordActionView.setText("设置");
        }
        // When WeChat is not bound, the account text is left unchanged. When it is bound but the
        // nickname is empty, a fallback label is shown instead.
        if (settings.isWeChatBinded()) {
            if (!TextUtils.isEmpty(settings.getWx_nickname())) {
                wxAccountView.setText(settings.getWx_nickname());
            } else {
                wxAccountView.setText("获取失败");
            }
            wxActionView.setText("解绑");
        } else {
            wxActionView.setText("绑定");
        }
    }

    @Override
    public void showError() {
        ToastUtils.showMessage("获取之前的交易设置失败,请刷新重试");
    }


    @Override
    public void onPayPasswordSet() {
        // The toast is built from the label before the label changes, so a first setup reports
        // with the set label and a reset with the reset label. Afterwards the label reads reset.
        ToastUtils.showMessage(payPasswordActionView.getText() + "支付密码成功");
        payPasswordActionView.setText("重置");
    }

    @Override
    public void onPayPasswordSetFailure() {
        ToastUtils.showMessage("设置支付密码失败,请稍后再试");
    }

    /**
     * onWeChatBound, onWeChatBindFailure, onWeChatUnbound and onWeChatUnbindFailure carry the
     * WeChat results here: bind succeeded, bind failed, unbind succeeded, unbind failed.
     */
    @Override
    public void onWeChatBound(String message) {
        wxAccountView.setText(message);
        wxActionView.setText("解绑");
        ToastUtils.showMessage("绑定微信号成功");
    }

    @Override
    public void onWeChatBindFailure() {
        ToastUtils.showMessage("绑定微信号失败,请稍后重试");
    }

    @Override
    public void onWeChatUnbound() {
        // The account text has to be cleared here because showSettings does not touch it when the
        // account is unbound.
        wxAccountView.setText("");
        wxActionView.setText("绑定");
        ToastUtils.showMessage("解绑微信号成功");
    }

    @Override
    public void onWeChatUnbindFailure() {
        ToastUtils.showMessage("解绑微信号失败,请稍后重试");
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result with request code 1001 is handled. The "pw_md5" extra is passed to the
        // presenter's submitPhone; an empty value ends in a failure toast instead.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1001: {
                    String pw_md5 = data.getStringExtra("pw_md5");
                    if (TextUtils.isEmpty(pw_md5)) {
                        ToastUtils.showMessage("设置支付密码失败,请稍后重试");
                    } else {
                        ((SettingsPresenter) presenter).submitPhone(pw_md5);
                    }
                }
                break;
            }
        }
    }

    private BroadcastReceiver authReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case "doctor_action_wechat_auth_code":
                    String code = intent.getStringExtra("CODE");
                    // An auth code is submitted only when it is non-empty and no load is running.
                    // showProgress sets loading first, so a repeated broadcast during the
                    // submission is ignored.
                    if (!TextUtils.isEmpty(code) && !loading) {
                        showProgress();
                        ((SettingsPresenter) presenter).submitNickname(code);
                    }
                    break;
            }

        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getLocalBroadcastManager().unregisterReceiver(authReceiver);
        // Dialogs still on screen are closed and dropped when the activity is destroyed.
        // dismissAllowingStateLoss is used because the activity state may already have been saved
        // by this point.
        if (null != verifyDialog && verifyDialog.isVisible()) {
            verifyDialog.dismissAllowingStateLoss();
            verifyDialog = null;
        }
        if (null != unbindDialog && unbindDialog.isShowing()) {
            unbindDialog.dismiss();
            unbindDialog.cancel();
            unbindDialog = null;
        }
    }
}
