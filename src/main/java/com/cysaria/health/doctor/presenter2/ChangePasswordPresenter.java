/*
 * Drives the change-password screen: changePassword reads the three fields from the view and, when
 * the network is up, validates them in checkPasswordInput, then shows progress and disables the
 * update control while the model submits. Both observer callbacks hide progress and re-enable the
 * control before reporting, so the screen is unlocked after either reply. The attached view must
 * implement ProfileView, since every call casts to it.
 */
package com.cysaria.health.doctor.presenter2;

import android.text.TextUtils;

import com.cysaria.health.common.presenter.BaseModel;
import com.cysaria.health.common.presenter.BasePresenter;
import com.cysaria.health.common.mvp.model.net.observer.VoidObserver;
import com.cysaria.health.doctor.app.App;
import com.cysaria.health.doctor.mvp.model.ChangePasswordModel;
import com.cysaria.health.doctor.view.ProfileView;

public class ChangePasswordPresenter extends BasePresenter {

    @Override
    protected BaseModel createModel() {
        return newModel();
    }

    protected ChangePasswordModel newModel() {
        return new ChangePasswordModel();
    }

    public void changePassword() {
        // The old, new and confirm passwords come from getOldPassword, getNewPassword and getConfirmPassword, in that
        // order.
        String oldPwd = ((ProfileView)view).getOldPassword();
        String newPwd = ((ProfileView)view).getNewPassword();
        String confirmPwd = ((ProfileView)view).getConfirmPassword();

        if (isNetworkAvailable()) {
            // Validation runs only with a network connection; without one the view gets showError
            // and no field is checked.
            if (!checkPasswordInput(oldPwd, newPwd, confirmPwd)) return;
            ((ProfileView)view).onCancel();
            ((ProfileView)view).showProgress();
            ((ProfileView)view).setUpdateEnabled(false);
            ((ChangePasswordModel) model).changePassword(newPwd, new VoidObserver() {
                @Override
                public void onVoidNext() {
                    super.onVoidNext();
                    ((ProfileView)view).hideProgress();
                    ((ProfileView)view).setUpdateEnabled(true);
                    ((ProfileView)view).onPasswordChanged();
                }

                @Override
                public void onVoidError(Throwable t) {
                    super.onVoidError(t);
                    ((ProfileView)view).hideProgress();
                    ((ProfileView)view).setUpdateEnabled(true);
                    ((ProfileView)view).showUpdateFailure();
                }
            });
        } else {
            ((ProfileView)view).showError();
        }
    }

    /**
     * Checks stop at the first failure, in this order: any empty field, then new and confirm
     * differing, then a space in the new password, then a wrong old password. For example, "abc
     * 12" entered twice passes the match check but fails on the space.
     */
    private boolean checkPasswordInput(String oldPwd, String newPwd, String confirmPwd) {
        if (TextUtils.isEmpty(oldPwd) || TextUtils.isEmpty(newPwd) || TextUtils.isEmpty(confirmPwd)) {
            ((ProfileView)view).showPasswordEmpty();
            return false;
        }

        if (!newPwd.equals(confirmPwd)) {
            ((ProfileView)view).showPasswordMismatch();
            return false;
        }

        if (newPwd.contains(" ")) {
            ((ProfileView)view).showPasswordHasSpace();
            return false;
        }

        // When the logged-in doctor has no stored password this check is skipped, so any non-empty
        // old password passes. This is the only use of the old password, since the model receives
        // just the new one.
        String currentPassword = App.getInstance().getDoctor().getPassword();
        if (!TextUtils.isEmpty(currentPassword)) {
            if (!currentPassword.equals(oldPwd)) {
                ((ProfileView)view).showOldPasswordError();
                return false;
            }
        }

        return true;
    }
}
