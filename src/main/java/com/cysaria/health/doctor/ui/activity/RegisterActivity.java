/*
 * Collects phone, password and SMS code for a new doctor account and hands the work to a
 * LoginPresenter. The presenter reads the fields back through the RegisterView getters and reports
 * outcomes through the show and set callbacks below. The register button is enabled only while all
 * three trimmed fields are non-empty and the agreement box is checked, re-evaluated by a shared
 * TextWatcher and the checkbox listener. On create, a code-request cooldown that started less than
 * 60 seconds before, going by the stored last-notice time, is resumed. A successful registration
 * opens a dialog that leads to doctor verification on confirm or to the main screen on cancel,
 * finishing this activity either way.
 */
package com.cysaria.health.doctor.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.refactor.library.SmoothCheckBox;

import com.umeng.analytics.MobclickAgent;
import com.cysaria.health.common.entity.user.Doctor;
import com.cysaria.health.common.presenter.BasePresenter;
import com.cysaria.health.common.ui.activities.BaseActivity;
import com.cysaria.health.common.ui.activities.WebViewActivity;
import com.cysaria.health.common.utils.ToastUtils;
import com.cysaria.health.common.widget.dialog.DialogActionListener;
import com.cysaria.health.common.widget.dialog.LoadingDialog;
import com.cysaria.health.common.widget.dialog.NotifyDialog;
import com.cysaria.health.doctor.R;
import com.cysaria.health.doctor.auth.DoctorPreferences;
import com.cysaria.health.doctor.presenter2.LoginPresenter;
import com.cysaria.health.doctor.view.RegisterView;

/**
 * Description:  注册
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener, RegisterView {

    private SmoothCheckBox agreementCheckBox;
    private TextView requestCodeButton, registerButton;
    private EditText phoneEdit, passwordEdit, verificationCodeEdit;

    private LoadingDialog loadingDialog;
    private NotifyDialog successDialog;

    @Override
    protected BasePresenter createPresenter() {
        // The presenter returned here is cast to LoginPresenter in restoreCountdown and onClick,
        // so createLoginPresenter's return type keeps that cast valid.
        return createLoginPresenter();
    }

    protected LoginPresenter createLoginPresenter() {
        return new LoginPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_new);

        initViews();
        // Runs after initViews so requestCodeButton is already bound for any countdown the
        // presenter shows.
        restoreCountdown();
        initListeners();
        MobclickAgent.onEvent(this, "enter_register");
    }

    private void initViews() {
        agreementCheckBox = (SmoothCheckBox) findViewById(R.id.checkBox);
        requestCodeButton = (TextView) findViewById(R.id.btn_request_verification_code);
        registerButton = (TextView) findViewById(R.id.btn_register);
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        passwordEdit = (EditText) findViewById(R.id.et_password);
        verificationCodeEdit = (EditText) findViewById(R.id.et_verification_code);
    }

    private void restoreCountdown() {
        // Example: a last notice 20,000 ms ago gives an interval below 60,000, so sendCode gets
        // (60,000 - 20,000) / 1000 = 40 seconds; integer division drops the remainder, so 59,500
        // ms left becomes 59.
        long lastTime = DoctorPreferences.getLastNoticeTime(this);
        long currentTime = System.currentTimeMillis();

        // A stored time later than the current clock makes the interval negative, which passes the
        // check and yields a count above 60.
        long intervalTime = currentTime - lastTime;
        if (intervalTime < 60 * 1000) {
            ((LoginPresenter) presenter).sendCode((int) ((60 * 1000 - intervalTime) / 1000));
        }
    }

    private void initListeners() {

        // The box starts checked, and the register button starts disabled because all three fields
        // start empty.
        agreementCheckBox.setChecked(true, true);
        agreementCheckBox.setClickable(true);
        registerButton.setEnabled(false);

        // Both the agreement row and the agreement link route to this activity's onClick, where
        // they act differently.
        findViewById(R.id.layout_user_agreement).setOnClickListener(this);
        findViewById(R.id.btn_user_agreement).setOnClickListener(this);
        registerButton.setOnClickListener(this);
        requestCodeButton.setOnClickListener(this);

        addTextWatchers();
        // The checked listener is attached after the initial setChecked call, so that call does
        // not run updateRegisterButton.
        setAgreementListener();
    }

    private void setAgreementListener() {

        agreementCheckBox.setOnCheckedChangeListener(new SmoothCheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SmoothCheckBox checkBox, boolean isChecked) {
                updateRegisterButton();
            }
        });
    }

    private void addTextWatchers() {
        // One watcher instance serves all three fields; only afterTextChanged acts, re-checking
        // every field, not just the one that changed.
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateRegisterButton();
            }
        };

        phoneEdit.addTextChangedListener(watcher);
        verificationCodeEdit.addTextChangedListener(watcher);
        passwordEdit.addTextChangedListener(watcher);
    }

    private void updateRegisterButton() {

        String phone = phoneEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString().trim();
        String code = verificationCodeEdit.getText().toString().trim();

        // Values are trimmed first, so a field holding only spaces counts as empty; e.g. phone "
        // " becomes "" and keeps the button disabled.
        boolean enable = !TextUtils.isEmpty(phone) && !TextUtils.isEmpty(password) && !TextUtils.isEmpty(code) && agreementCheckBox.isChecked();
        setRegisterButtonState(enable);
    }

    /**
     * Enabled state and background are changed together here so the look matches whether taps
     * register.
     */
    private void setRegisterButtonState(boolean enable) {

        if (enable) {
            registerButton.setEnabled(true);
            registerButton.setBackgroundResource(R.drawable.btn_orange_with_corners_selector);
        } else {
            registerButton.setEnabled(false);
            registerButton.setBackgroundResource(R.drawable.btn_gray_shape);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_request_verification_code:
                ((LoginPresenter) presenter).resendCode();
                break;
            case R.id.btn_register:
                MobclickAgent.onEvent(this, "confirm_register");
                ((LoginPresenter) presenter).register();
                break;
            case R.id.layout_user_agreement:
                // Tapping anywhere on the agreement row flips the checkbox, the same as tapping
                // the box itself.
                agreementCheckBox.setChecked(!agreementCheckBox.isChecked());
                break;
            case R.id.btn_user_agreement:
                // Opens the agreement page inside WebViewActivity, passing its title and address
                // as the "title" and "url" extras.
                startActivity(new Intent(this, WebViewActivity.class)
                        .putExtra("title", "用户协议")
                        .putExtra("url", "http://www.health-app.example/doctor-agreement.html"));
                break;
        }
    }

    private void showRegisterSuccessDialog(final Doctor doctor) {
        // The dialog and its listener are built only on the first call, so the Doctor captured
        // then is the one passed on every later confirm.
        if (successDialog == null) {
            successDialog = new NotifyDialog(this, true, getString(R.string.register_success));
            successDialog.setOnDialogActionListener(new DialogActionListener() {
                @Override
                public void onConfirm() {
                    Intent intent = new Intent(RegisterActivity.this, VerifyDoctorInfoActivity.class);
                    intent.putExtra("Doctor", doctor);
                    startActivity(intent);
                    // Finishing removes this screen from the back stack on both exits from the
                    // dialog.
                    finish();
                }

                @Override
                public void onCancel() {
                    Intent intent = new Intent(RegisterActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                }
            });
        }
        successDialog.show();
    }

    @Override
    public String getPhone() {
        // The getters trim exactly as updateRegisterButton does, so the presenter sees the same
        // values that enabled the button.
        return phoneEdit.getText().toString().trim();
    }

    @Override
    public String getPassword() {
        return passwordEdit.getText().toString().trim();
    }

    @Override
    public String getVerificationCode() {
        return verificationCodeEdit.getText().toString().trim();
    }

    @Override
    public void onRegisterSuccess(Doctor doctor) {
        showRegisterSuccessDialog(doctor);
    }

    @Override
    public void setRegisterEnabled(boolean enabled) {
        // Only the enabled flag changes here; the background set by setRegisterButtonState is left
        // as it was.
        registerButton.setEnabled(enabled);
    }

    @Override
    public void setRequestCodeEnabled(boolean enabled) {
        requestCodeButton.setEnabled(enabled);
    }

    @Override
    public void showRegisterFailure() {
        ToastUtils.showToast(this, getString(R.string.register_failed));
    }

    @Override
    public void showAccountRepeated() {
        ToastUtils.showToast(this, getString(R.string.account_repeated));
    }

    @Override
    public void showCountdown(int seconds) {
        // Example: 40 shows as "40 " followed by the localized seconds string.
        requestCodeButton.setText(seconds + " " + getString(R.string.second));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void showPhoneFormatError() {
        ToastUtils.showToast(this, getString(R.string.phone_format_error));
    }

    @Override
    public void showPhoneEmpty() {
        ToastUtils.showToast(this, getString(R.string.phone_cannot_be_empty));
    }

    @Override
    public void showPasswordEmpty() {
        ToastUtils.showToast(this, getString(R.string.password_cannot_be_empty));
    }

    @Override
    public void showVerifyPhoneHint() {
        ToastUtils.showToast(this, getString(R.string.please_verify_your_phone));
    }

    @Override
    public void resetRequestCodeText() {
        // Puts back the normal label once the countdown is over.
        requestCodeButton.setText(getString(R.string.verification_code));
    }

    @Override
    public void showPasswordTooShort() {
        ToastUtils.showToast(this, getString(R.string.password_should_be_at_least_six_characters_in_length));
    }

    @Override
    public void showLoading() {
        // Built lazily and reused, so repeated loading calls share one dialog; hideLoading is a
        // no-op if it was never shown.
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
