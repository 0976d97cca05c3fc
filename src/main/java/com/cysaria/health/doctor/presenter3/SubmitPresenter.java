/*
 * Sends a city, hospital name and patient name to the FlagRepository model for verification, and
 * reports the outcome as a bind success or failure on an AssociatedSimpleView. The network is
 * checked first; when offline, showError runs and no request is made.
 */
package com.cysaria.health.doctor.presenter3;

import com.cysaria.health.common.presenter.BasePresenter;
import com.cysaria.health.common.mvp.model.net.observer.VoidObserver;
import com.cysaria.health.doctor.data.file.FlagRepository;
import com.cysaria.health.doctor.view.associated.AssociatedSimpleView;

public class SubmitPresenter extends BasePresenter<AssociatedSimpleView, FlagRepository>
{
    @Override
    protected FlagRepository createModel()
    {
        return new FlagRepository();
    }

    public void submit(String city, String hospitalName, String patientName)
    {
        if (!isNetworkAvailable())
        {
            view.showError();
            return;
        }
        // Both callbacks hide this indicator before reporting, so it ends on success and on error
        // alike.
        view.showLoadingIndicator();
        model.verify(city, hospitalName, patientName, new VoidObserver()
        {
            @Override
            public void onVoidNext()
            {
                super.onVoidNext();
                view.hideLoadingIndicator();
                view.onBindSuccess();
            }

            @Override
            public void onVoidError(Throwable throwable)
            {
                super.onVoidError(throwable);
                view.hideLoadingIndicator();
                view.onBindFailure();
            }
        });
    }
}
