/*
 * Drives the associated hospital list screen: loadHospitals fetches the list, and selectHospital
 * sends a chosen hospital for verification. Each one goes through the model with an observer whose
 * callbacks update the view. Both first check the network and, when it is down, call showError and
 * stop without contacting the model. Only loadHospitals shows a loading indicator, and only its
 * completion callback calls onDismiss2.
 */
package com.cysaria.health.doctor.presenter3;

import com.cysaria.health.common.presenter.BasePresenter;
import com.cysaria.health.common.mvp.model.net.observer.ListObserver;
import com.cysaria.health.common.mvp.model.net.observer.VoidObserver;
import com.cysaria.health.doctor.entity.assoicated.AssociatedHospital;
import com.cysaria.health.doctor.data.file.AssociatedHospitalPresenter;
import com.cysaria.health.doctor.view.associated.AssociatedHospitalListView;

import java.util.List;

/**
 * 医院列表MVP模式的Presenter
 */

public class HospitalPresenter extends BasePresenter<AssociatedHospitalListView, AssociatedHospitalPresenter>
{

    @Override
    protected AssociatedHospitalPresenter createModel()
    {
        return new AssociatedHospitalPresenter();
    }

    public void loadHospitals()
    {
        if (!isNetworkAvailable())
        {
            view.showError();
            return;
        }
        // The indicator is shown before the request starts; of the callbacks below, only
        // onListComplete calls onDismiss2, while onListNext and onListError do not.
        view.showLoadingIndicator();
        model.getAssociatedHospitalList(new ListObserver<AssociatedHospital>()
        {
            @Override
            public void onListNext(List<AssociatedHospital> list)
            {
                super.onListNext(list);
                view.showHospitals(list);
            }

            // Progress reports are ignored for this list.
            @Override
            public void onProgressUpdate(int current, int total)
            {
            }

            @Override
            public void onListError(Throwable throwable)
            {
                super.onListError(throwable);
                view.showLoadError();
            }

            @Override
            public void onListComplete()
            {
                view.onDismiss2();
            }
        });
    }

    public void selectHospital(AssociatedHospital hospital)
    {
        if (!isNetworkAvailable())
        {
            view.showError();
            return;
        }
        // No loading indicator is shown for verification, and the outcome is reported through
        // onDeleteSuccess or onDeleteFailure.
        model.verifyAssociatedHospital(hospital, new VoidObserver()
        {
            @Override
            public void onVoidNext()
            {
                super.onVoidNext();
                view.onDeleteSuccess();
            }

            @Override
            public void onVoidError(Throwable throwable)
            {
                super.onVoidError(throwable);
                view.onDeleteFailure();
            }
        });
    }
}
