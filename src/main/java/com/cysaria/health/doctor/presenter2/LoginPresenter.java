/*
 * Runs a doctor registration form. It reads the phone, password and verification code from
 * RegisterView, validates them locally, and sends registration or code requests through
 * DoctorRegisterModel. The private validators both check a field and show its error on the view,
 * so each call to them can put one message on screen. While a registration is in flight the
 * register button is disabled, and each of the three result callbacks hides loading and re-enables
 * it before reporting the outcome. Code requests disable the request-code button and pass each
 * reported number to showCountdown until onAction restores the button.
 */
package com.cysaria.health.doctor.presenter2;

import android.text.TextUtils;

import com.cysaria.health.common.entity.user.Doctor;
import com.cysaria.health.common.presenter.BaseModel;
import com.cysaria.health.common.presenter.BasePresenter;
import com.cysaria.health.common.mvp.model.net.observer.ActionCallback;
import com.cysaria.health.doctor.presenter.DoctorRegisterModel;
import com.cysaria.health.doctor.view.RegisterView;

public class LoginPresenter extends BasePresenter {
    /**
     * Phone number of the most recent resendCode request whose phone passed validation; starts as
     * an empty string.
     */
    private String lastPhone = "";

    @Override
    protected BaseModel createModel() {
        return newModel();
    }

    protected DoctorRegisterModel newModel() {
        return new DoctorRegisterModel();
    }

    public void register() {
        ((RegisterView)view).onCancel();
        String code = ((RegisterView)view).getVerificationCode();
        // An empty code stops registration before the phone or password are even read.
        if (isCodeFilled(code)) {
            String phone = ((RegisterView)view).getPhone();
            String password = ((RegisterView)view).getPassword();
            // Because && short-circuits, the password is validated, and its error shown, only
            // after the phone passes, so at most one field error appears per attempt.
            if (isValidPhone(phone) && isValidPassword(password)) {
                ((RegisterView)view).showLoading();
                ((RegisterView)view).setRegisterEnabled(false);
                ((DoctorRegisterModel) model).registerDoctor(phone, password, code, new DoctorRegisterModel.RegisterCallback() {
                    @Override
                    public void onSuccess(Object object) {
                        ((RegisterView) view).hideLoading();
                        ((RegisterView) view).setRegisterEnabled(true);
                        ((RegisterView) view).onRegisterSuccess((Doctor) object);
                    }

                    @Override
                    public void onFailure() {
                        ((RegisterView) view).hideLoading();
                        ((RegisterView) view).setRegisterEnabled(true);
                        ((RegisterView) view).showRegisterFailure();
                    }

                    @Override
                    public void onAccountRepeated() {
                        ((RegisterView) view).hideLoading();
                        ((RegisterView) view).setRegisterEnabled(true);
                        ((RegisterView) view).showAccountRepeated();
                    }
                });
            }
        }
    }

    /**
     * Starts a countdown of the given length with a null phone and false, whereas resendCode
     * passes the phone, 60 and true; the request-code button stays disabled until onAction fires.
     */
    public void sendCode(int countdown) {
        ((RegisterView)view).setRequestCodeEnabled(false);
        ((DoctorRegisterModel) model).startCodeCountdown(null, countdown, false, new ActionCallback() {
            @Override
            public void onActionCode(int number) {
                ((RegisterView)view).showCountdown(number);
            }

            @Override
            public void onAction() {
                ((RegisterView)view).setRequestCodeEnabled(true);
                ((RegisterView)view).resetRequestCodeText();
            }
        });
    }

    public void resendCode() {
        String phone = ((RegisterView)view).getPhone();
        // An invalid phone only shows its error; the button, lastPhone and the countdown are left
        // untouched.
        if (isValidPhone(phone)) {
            ((RegisterView)view).onCancel();
            ((RegisterView)view).setRequestCodeEnabled(false);
            lastPhone = phone;
            ((DoctorRegisterModel) model).startCodeCountdown(phone, 60, true, new ActionCallback() {
                @Override
                public void onActionCode(int number) {
                    ((RegisterView)view).showCountdown(number);
                }

                @Override
                public void onAction() {
                    ((RegisterView)view).setRequestCodeEnabled(true);
                    ((RegisterView)view).resetRequestCodeText();
                }
            });
        }
    }

    /**
     * Accepts exactly 11 digits starting with 1. For example, 10000000000 passes, while the
     * 10-digit 1000000000 or 20000000000 triggers showPhoneFormatError.
     */
    private boolean isValidPhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            ((RegisterView)view).showPhoneEmpty();
            return false;
        } else if (!phone.matches("^1\\d{10}$")) {
            ((RegisterView)view).showPhoneFormatError();
            return false;
        }
        return true;
    }

    /**
     * Only length is checked: six or more characters pass, while "abcde" triggers
     * showPasswordTooShort.
     */
    private boolean isValidPassword(String password) {
        if (TextUtils.isEmpty(password)) {
            ((RegisterView)view).showPasswordEmpty();
            return false;
        } else if (password.length() < 6) {
            ((RegisterView)view).showPasswordTooShort();
            return false;
        }
        return true;
    }

    /**
     * Only emptiness is checked here; any non-empty code is sent as typed.
     */
    private boolean isCodeFilled(String code) {
        if (TextUtils.isEmpty(code)) {
            ((RegisterView)view).showVerifyPhoneHint();
            return false;
        }
        return true;
    }
}
