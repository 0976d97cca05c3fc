/*
 * Login screen for a doctor that hands the work to UserBindPresenter and reacts to its
 * DoctorLoginView callbacks. Creation binds the views, wires the clicks and starts a version
 * check, whose result arrives in openUpdateIfNewer. The login button calls bindAccount, and
 * getPhone and getPassword expose the typed credentials. Validation errors, the loading dialog,
 * the button state and the final success or error come back through the callbacks below. The other
 * links open registration, password reset or the user agreement in a web view.
 */
package com.cysaria.health.doctor.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.cysaria.health.common.entity.user.Doctor;
import com.cysaria.health.common.network.model.VersionCheckResult;
import com.cysaria.health.common.presenter.BasePresenter;
import com.cysaria.health.common.ui.activities.BaseActivity;
import com.cysaria.health.common.ui.activities.WebViewActivity;
import com.cysaria.health.common.utils.AppVersion;
import com.cysaria.health.common.utils.ToastUtils;
import com.cysaria.health.common.widget.dialog.LoadingDialog;
import com.cysaria.health.doctor.R;
import com.cysaria.health.doctor.presenter2.UserBindPresenter;
import com.cysaria.health.doctor.view.DoctorLoginView;

/**
 * Description:  登录
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, DoctorLoginView {

    private EditText phoneEdit, passwordEdit;
    private Button loginButton;

    private LoadingDialog loadingDialog;

    /**
     * Every presenter call below casts to UserBindPresenter.
     */
    @Override
    protected BasePresenter createPresenter() {
        // createUserBindPresenter is a separate hook so a subclass can substitute its own
        // UserBindPresenter. Returning any other type breaks the casts in onCreate and onClick.
        return createUserBindPresenter();
    }

    protected UserBindPresenter createUserBindPresenter() {
        return new UserBindPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // Views must be bound before listeners are attached, and both before the version check,
        // whose callback may start another screen.
        initViews();
        initListeners();
        ((UserBindPresenter) presenter).checkVersion();
    }

    private void initViews() {
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        passwordEdit = (EditText) findViewById(R.id.et_password);
        loginButton = (Button) findViewById(R.id.btn_login);
    }

    private void initListeners() {
        loginButton.setOnClickListener(this);
        findViewById(R.id.tv_register).setOnClickListener(this);
        findViewById(R.id.tv_forget_password).setOnClickListener(this);
        findViewById(R.id.btn_user_agreement).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_login:
                ((UserBindPresenter) presenter).bindAccount();
                break;
            case R.id.tv_register:
                startActivity(new Intent(this, RegisterActivity.class));
                break;
            case R.id.tv_forget_password:
                startActivity(new Intent(this, ResetPasswordActivity.class));
                break;
            case R.id.btn_user_agreement:
                startActivity(new Intent(this, WebViewActivity.class)
                        .putExtra("title", "用户协议")
                        .putExtra("url", "http://www.health-app.example/doctor-agreement.html"));
                break;
        }
    }

    @Override
    public String getPhone() {
        // Both fields are trimmed, so surrounding spaces never reach the presenter, and input made
        // only of spaces arrives as empty.
        return phoneEdit.getText().toString().trim();
    }

    @Override
    public String getPassword() {
        return passwordEdit.getText().toString().trim();
    }

    @Override
    public void onLoginSuccess(Doctor doctor) {
        // finish takes the login screen out of the back stack, so backing out of MainActivity does
        // not return here.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    public void showError(Throwable throwable) {
        // A null throwable, or one whose message is empty, falls back to the generic login failure
        // text; otherwise the throwable's own message is shown.
        String message = throwable == null ? null : throwable.getMessage();
        ToastUtils.showMessage(TextUtils.isEmpty(message) ? getString(R.string.login_failure) : message);
    }

    /**
     * A newer published version sends the user to the update screen, as the splash screen does.
     */
    @Override
    public void openUpdateIfNewer(VersionCheckResult result) {
        // The test is plain string inequality. Any non-empty preId not equal to
        // AppVersion.getVersionName() opens CheckUpdateActivity, while a null result or an empty
        // preId does nothing.
        if (result != null && !TextUtils.isEmpty(result.getPreId())
                && !result.getPreId().equals(AppVersion.getVersionName())) {
            startActivity(new Intent(this, CheckUpdateActivity.class));
        }
    }

    @Override
    public void setLoginEnabled(boolean enabled) {
        // Only the login button is toggled; the register, reset and agreement links stay active.
        loginButton.setEnabled(enabled);
    }

    /**
     * The mobile does not have the 11-digit form.
     */
    @Override
    public void showPhoneFormatError() {
        ToastUtils.showMessage(getString(R.string.phone_format_error));
    }

    /**
     * The login failed without a reason (no answer, or no chat account).
     */
    @Override
    public void showLoginFailure() {
        ToastUtils.showMessage(getString(R.string.login_failure));
    }

    /**
     * The mobile is empty.
     */
    @Override
    public void showPhoneEmpty() {
        ToastUtils.showMessage(getString(R.string.phone_cannot_be_empty));
    }

    /**
     * The password is empty.
     */
    @Override
    public void showPasswordEmpty() {
        ToastUtils.showMessage(getString(R.string.password_cannot_be_empty));
    }

    @Override
    public void showLoading() {
        // One dialog is created on first use and reused by every later call, so repeated show/hide
        // pairs never stack dialogs. hideLoading does nothing before the first show.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this, getString(R.string.loading), false);
        }
        loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }
}
