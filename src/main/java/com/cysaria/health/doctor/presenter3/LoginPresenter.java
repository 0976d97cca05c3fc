/*
 * Signs in to an associated hospital account using the name and password read from the view. login
 * checks the network and validates both fields. It then disables the bind control and shows a
 * loading indicator while the model fetches the account, and both callbacks undo those two changes
 * before reporting. A successful result opens the doctor sign list with the returned account.
 */
package com.cysaria.health.doctor.presenter3;

import android.text.TextUtils;

import com.cysaria.health.common.presenter.BasePresenter;
import com.cysaria.health.common.mvp.model.net.observer.ResultObserver;
import com.cysaria.health.doctor.entity.assoicated.AssociatedHospitalAccount;
import com.cysaria.health.doctor.data.file.AssociatedHospitalAccountPresenter;
import com.cysaria.health.doctor.view.associated.AssociatedHospitalAccountView;

public class LoginPresenter extends BasePresenter<AssociatedHospitalAccountView, AssociatedHospitalAccountPresenter>
{
    @Override
    protected AssociatedHospitalAccountPresenter createModel()
    {
        return new AssociatedHospitalAccountPresenter();
    }

    public void login()
    {
        if (!isNetworkAvailable())
        {
            view.showError();
            return;
        }
        String account = view.getAccountName();
        String password = view.getPassword();
        // The || short-circuits, so an empty account name shows only showAccountEmpty and the
        // password is not checked; nothing else on the view changes.
        if (!validateUsername(account) || !validatePassword(password))
        {
            return;
        }

        view.showLoadingIndicator();
        view.setBindEnabled(false);
        model.getHospitalAccount(account, password, new ResultObserver<AssociatedHospitalAccount>()
        {
            @Override
            public void onResultNext(AssociatedHospitalAccount account)
            {
                // The account parameter shadows the local account string, so openDoctorSignList
                // receives the returned object.
                super.onResultNext(account);
                view.hideLoadingIndicator();
                view.setBindEnabled(true);
                view.openDoctorSignList(account);
            }

            @Override
            public void onResultError(Throwable throwable)
            {
                super.onResultError(throwable);
                view.hideLoadingIndicator();
                view.setBindEnabled(true);
                view.showLoginFailure();
            }

        });

}

    private boolean validateUsername(String username){
        // TextUtils.isEmpty treats both null and "" as empty.
        if (TextUtils.isEmpty(username)){
            view.showAccountEmpty();
            return false;
        }
        return true;
    }

    private boolean validatePassword(String password){
        if (TextUtils.isEmpty(password)){
            view.showPasswordEmpty();
            return false;
        }
        return true;
    }
}
