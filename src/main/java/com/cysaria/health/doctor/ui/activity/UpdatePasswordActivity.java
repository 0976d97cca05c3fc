/*
 * A password change form with old, new and confirm fields and a single button. The button hands
 * control to ChangePasswordPresenter, which pulls the three values through the getters. It answers
 * through the ProfileView callbacks: a toast for each kind of error, a loading dialog, or success,
 * which closes the screen.
 */
package com.cysaria.health.doctor.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.cysaria.health.common.ui.activities.BaseActivity;
import com.cysaria.health.common.utils.ToastUtils;
import com.cysaria.health.common.widget.dialog.LoadingDialog;
import com.cysaria.health.doctor.R;
import com.cysaria.health.doctor.presenter2.ChangePasswordPresenter;
import com.cysaria.health.doctor.view.ProfileView;

/**
 * 修改密码
 */
public class UpdatePasswordActivity extends BaseActivity<ChangePasswordPresenter> implements ProfileView {

    private EditText oldPassword;
    private EditText newPassword;
    private EditText confirmPassword;
    private Button btnUpdate;


    private LoadingDialog loadingDialog;

    @Override
    protected ChangePasswordPresenter createPresenter() {
        return new ChangePasswordPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_password);
        initViews();
    }

    private void initViews() {
        oldPassword = (EditText) findViewById(R.id.et_old_password);
        newPassword = (EditText) findViewById(R.id.et_new_password);
        confirmPassword = (EditText) findViewById(R.id.et_confirm_new_password);
        btnUpdate = (Button) findViewById(R.id.btn_update_password);

        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The presenter reads the three fields back through getOldPassword, getNewPassword
                // and getConfirmPassword.
                presenter.changePassword();
            }
        });
    }

    @Override
    public String getOldPassword() {
        // Only the old password is trimmed. getNewPassword and getConfirmPassword return the text
        // as typed, so leading or trailing spaces in those fields reach the presenter unchanged.
        return oldPassword.getText().toString().trim();
    }

    @Override
    public String getNewPassword() {
        return newPassword.getText().toString();
    }

    @Override
    public String getConfirmPassword() {
        return confirmPassword.getText().toString();
    }

    @Override
    public void onPasswordChanged() {
        // On success it shows a toast and closes the screen without setting a result.
        ToastUtils.showToast(this, getString(R.string.update_success));
        finish();
    }

    @Override
    public void showUpdateFailure() {
        ToastUtils.showToast(this, getString(R.string.update_failure));
    }

    @Override
    public void setUpdateEnabled(boolean isOnline) {
        // Switches clickability only; the button stays visible and its enabled state is unchanged.
        btnUpdate.setClickable(isOnline);
    }

    @Override
    public void showPasswordEmpty() {
        ToastUtils.showToast(this, getString(R.string.password_cannot_be_empty));  //密码不能为空
    }

    @Override
    public void showPasswordMismatch() {
        ToastUtils.showToast(this, getString(R.string.password_should_be_same));   //两次密码输入不一致
    }

    @Override
    public void showOldPasswordError() {
        ToastUtils.showToast(this, getString(R.string.old_password_error));    //旧密码输入错误
    }

    @Override
    public void showPasswordHasSpace() {
        // Uses literal text instead of a string resource, unlike the other messages here.
        ToastUtils.showMessage("密码中不能包含空格符");
    }

    @Override
    public void showProgress() {
        // The dialog is created on first use and reused; hideProgress does nothing before it
        // exists.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this, getString(R.string.loading), true);
        }
        loadingDialog.show();
    }

    @Override
    public void hideProgress() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }
}
