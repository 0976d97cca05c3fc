/*
 * Handles a phone, code and password form shown through a ResetPasswordView. sendCode validates
 * the phone and starts a 60-second countdown in the model, keeping the send-code control disabled
 * until the countdown ends. submit checks the code, phone and password, shows loading and disables
 * the form, then calls register, which reads the fields again and sends all three to the model.
 * Every reply path hides loading and re-enables the form.
 */
package com.cysaria.health.doctor.presenter2;

import android.text.TextUtils;

import com.cysaria.health.common.CommonApplication;
import com.cysaria.health.common.entity.WSResult;
import com.cysaria.health.common.presenter.BaseModel;
import com.cysaria.health.common.presenter.BasePresenter;
import com.cysaria.health.common.mvp.model.net.observer.ActionCallback;
import com.cysaria.health.common.mvp.model.net.observer.ResultObserver;
import com.cysaria.health.common.utils.ToastUtils;
import com.cysaria.health.doctor.R;
import com.cysaria.health.doctor.presenter.AccountVerifyModel;
import com.cysaria.health.doctor.view.ResetPasswordView;

public class RegisterPresenter extends BasePresenter {

    @Override
    protected BaseModel createModel() {
        return newModel();
    }

    protected AccountVerifyModel newModel() {
        return new AccountVerifyModel();
    }

    /**
     * onCancel runs before any validation, so it is called even when a field check then fails.
     */
    public void submit(){
        ((ResetPasswordView)view).onCancel();

        //验证验证码
        if (!checkCode(((ResetPasswordView)view).getCode())) return;
        String accountName = ((ResetPasswordView)view).getPhone();
        String pwd = ((ResetPasswordView)view).getPassword();

        // Messages appear one at a time: if checkPhone fails, && skips checkPassword, so a bad
        // phone hides a short-password message.
        if (checkPhone(accountName) && checkPassword(pwd)) {
            ((ResetPasswordView)view).showLoading();
            ((ResetPasswordView)view).setEnabled(false);
            register();
        }
    }

    public void sendCode(){
        // Only sendCode checks the network, and it reports a missing connection with a toast
        // instead of a view method.
        if (!isNetworkAvailable()) {
            ToastUtils.showMessage(CommonApplication.getInstance().getResources().getString(R.string.network_unconnected));
            return;
        }
        String accountName = ((ResetPasswordView)view).getPhone();

        if (checkPhone(accountName)) {
            ((ResetPasswordView)view).onCancel();
            ((ResetPasswordView)view).setSendCodeEnabled(false);

            ((AccountVerifyModel) model).startWsCountdown(accountName, 60, new ActionCallback() {
                // Each tick passes the seconds left to the view, and onAction at the end restores
                // the send-code control.
                @Override
                public void onActionCode(int totalSecond) {
                    ((ResetPasswordView)view).showCountdown(totalSecond);
                }

                @Override
                public void onAction() {
                    ((ResetPasswordView)view).setSendCodeEnabled(true);
                    ((ResetPasswordView)view).showCountdownFinished();
                }
            });
        }
    }

    public void register() {
        String name = ((ResetPasswordView)view).getPhone();
        String password = ((ResetPasswordView)view).getPassword();
        String code = ((ResetPasswordView)view).getCode();

        // register repeats the phone and password checks but not the code check. It does not show
        // loading or disable the form itself, because submit does that first.
        if (checkPhone(name) && checkPassword(password)) {
            ((AccountVerifyModel) model).submitWsRequest(name, password, code, new ResultObserver<WSResult>() {
                @Override
                public void onResultNext(WSResult result) {
                    super.onResultNext(result);
                    if (result.isSuccess()){
                        ((ResetPasswordView)view).hideLoading();
                        ((ResetPasswordView)view).setEnabled(true);
                        ((ResetPasswordView)view).onResetSuccess();
                    } else {
                        // Failure codes are compared as strings. 202 and 203 both show the
                        // account-not-found message and 204 the submit-failure one.
                        switch (result.getCode()) {
                            case "202":
                            case "203":
                                ((ResetPasswordView)view).hideLoading();
                                ((ResetPasswordView)view).setEnabled(true);
                                ((ResetPasswordView)view).showAccountNotFound();
                                break;
                            case "204":
                                ((ResetPasswordView)view).hideLoading();
                                ((ResetPasswordView)view).setEnabled(true);
                                ((ResetPasswordView)view).showSubmitFailure();
                                break;
                            // Any other failure code goes through onResultError with a new
                            // Throwable, so a code such as "500" ends in showResetFailure.
                            default:
                                Throwable throwable = new Throwable();
                                onResultError(throwable);
                                break;
                        }
                    }
                }

                @Override
                public void onResultError(Throwable t) {
                    super.onResultError(t);
                    ((ResetPasswordView)view).hideLoading();
                    ((ResetPasswordView)view).setEnabled(true);
                    ((ResetPasswordView)view).showResetFailure();
                }
            });
        }
    }

    /**
     * An 11-character value starting with 1 passes. A 10-character value, or one starting with 2,
     * shows the invalid message, and the remaining characters are not checked.
     */
    private boolean checkPhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            ((ResetPasswordView)view).showPhoneEmpty();
        } else if (!phone.startsWith("1") || phone.length() != 11) {
            ((ResetPasswordView)view).showPhoneInvalid();
        } else {
            return true;
        }
        return false;
    }

    /**
     * Only length is checked: "abcde" is too short and "abcdef" passes.
     */
    private boolean checkPassword(String password) {
        if (TextUtils.isEmpty(password)) {
            ((ResetPasswordView)view).showPasswordEmpty();
            return false;
        } else if (password.length() < 6) {
            ((ResetPasswordView)view).showPasswordTooShort();
            return false;
        } else {
            return true;
        }
    }

    private boolean checkCode(String code) {
        if (TextUtils.isEmpty(code)) {
            ((ResetPasswordView)view).showCodeEmpty();
            return false;
        } else {
            return true;
        }
    }
}
