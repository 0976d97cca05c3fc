/*
 * Resets a password from a phone number, SMS code and new password, handing both code sending and
 * submission to a RegisterPresenter. The presenter reads the fields through the ResetPasswordView
 * getters and answers through the show and set callbacks below. A shared TextWatcher keeps the
 * reset button enabled only while all three trimmed fields are non-empty. A successful reset shows
 * a toast and finishes the activity.
 */
package com.cysaria.health.doctor.ui.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cysaria.health.common.presenter.BasePresenter;
import com.cysaria.health.common.ui.activities.BaseActivity;
import com.cysaria.health.common.utils.ToastUtils;
import com.cysaria.health.common.widget.dialog.LoadingDialog;
import com.cysaria.health.doctor.R;
import com.cysaria.health.doctor.presenter2.RegisterPresenter;
import com.cysaria.health.doctor.view.ResetPasswordView;

/**
 * Description:  密码重置
 */
public class ResetPasswordActivity extends BaseActivity implements View.OnClickListener, ResetPasswordView {

    private TextView requestCodeButton, resetButton;
    private EditText phoneEdit, verificationCodeEdit, passwordEdit;

    private LoadingDialog loadingDialog;

    @Override
    protected BasePresenter createPresenter() {
        // The presenter returned here is cast to RegisterPresenter in onClick.
        return createRegisterPresenter();
    }

    protected RegisterPresenter createRegisterPresenter() {
        return new RegisterPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password_new);

        initViews();
        initListeners();
    }

    private void initViews() {
        requestCodeButton = (TextView) findViewById(R.id.btn_request_verification_code);
        resetButton = (TextView) findViewById(R.id.btn_reset_password);
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        verificationCodeEdit = (EditText) findViewById(R.id.et_verification_code);
        passwordEdit = (EditText) findViewById(R.id.et_password);
    }

    private void initListeners() {
        // The button starts disabled because all three fields start empty.
        resetButton.setEnabled(false);
        resetButton.setOnClickListener(this);
        requestCodeButton.setOnClickListener(this);

        addTextWatchers();
    }

    private void addTextWatchers() {

        // One watcher serves all three fields; each edit re-checks every field through
        // updateSubmitButton.
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSubmitButton();
            }
        };

        phoneEdit.addTextChangedListener(watcher);
        verificationCodeEdit.addTextChangedListener(watcher);
        passwordEdit.addTextChangedListener(watcher);
    }

    private void updateSubmitButton() {

        String phone = phoneEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString().trim();
        String verificationCode = verificationCodeEdit.getText().toString().trim();

        // Values are trimmed, so a field of spaces only keeps the button disabled.
        boolean enabled = !TextUtils.isEmpty(phone) && !TextUtils.isEmpty(password) && !TextUtils.isEmpty(verificationCode);

        setSubmitButtonState(enabled);
    }

    private void setSubmitButtonState(boolean enabled) {
        if (enabled) {
            resetButton.setEnabled(true);
            resetButton.setBackgroundResource(R.drawable.btn_orange_with_corners_selector);
        } else {
            resetButton.setEnabled(false);
            // The disabled look is a plain background colour, while enabling swaps the selector
            // drawable back in.
            resetButton.setBackgroundColor(ContextCompat.getColor(this, R.color.btn_gray_normal));
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_request_verification_code:
                ((RegisterPresenter) presenter).sendCode();
                break;
            case R.id.btn_reset_password:
                ((RegisterPresenter) presenter).submit();
                break;
        }
    }

    @Override
    public void showSubmitFailure() {
        ToastUtils.showToast(this, getString(R.string.submit_verify_failure));
    }

    @Override
    public String getPhone() {
        return phoneEdit.getText().toString().trim();
    }

    @Override
    public String getPassword() {
        return passwordEdit.getText().toString().trim();
    }

    @Override
    public String getCode() {
        return verificationCodeEdit.getText().toString().trim();
    }

    @Override
    public void onResetSuccess() {
        ToastUtils.showToast(this, getString(R.string.reset_password_success));
        finish();
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Only the enabled flag changes; the background chosen by setSubmitButtonState stays as it
        // was.
        resetButton.setEnabled(enabled);
    }

    @Override
    public void setSendCodeEnabled(boolean clickable) {
        // This sets clickability, not the enabled flag, so taps are blocked while isEnabled keeps
        // its value.
        requestCodeButton.setClickable(clickable);
    }

    @Override
    public void showResetFailure() {
        ToastUtils.showToast(this, getString(R.string.reset_password_failure));
    }

    @Override
    public void showAccountNotFound() {
        ToastUtils.showToast(this, getString(R.string.account_is_not_available));
    }

    @Override
    public void showCountdown(int seconds) {
        String text;
        // Above 60 the text splits into minutes and seconds, e.g. 125 gives minute 2 and second 5,
        // "2分5秒"; exactly 60 is not above 60 and shows as "60秒".
        if (seconds > 60) {
            int minute = seconds / 60;
            int second = seconds - minute * 60;

            text = minute + "分" + second + "秒";
        } else {
            text = seconds + "秒";
        }

        requestCodeButton.setText(text);
    }

    @Override
    public void showPhoneInvalid() {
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
    public void showCodeEmpty() {
        ToastUtils.showToast(this, getString(R.string.please_verify_your_phone));
    }

    @Override
    public void showCountdownFinished() {
        // Puts back the normal request-code label when the countdown ends.
        requestCodeButton.setText(getString(R.string.verification_code));
    }

    @Override
    public void showPasswordTooShort() {
        ToastUtils.showToast(this, getString(R.string.password_should_be_at_least_six_characters_in_length));
    }

    @Override
    public void showLoading() {
        // Created once on first use and reused; hideLoading is a no-op if it was never created.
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
