/*
 * Fetches one EMR record detail for a city and hospital name and hands it to an
 * AssociatedHospitalMenuView. loadDetail checks the network first, then gives the model an
 * observer whose callbacks send either the detail or a failure back to the view.
 */
package com.cysaria.health.doctor.presenter3;

import com.cysaria.health.common.presenter.BasePresenter;
import com.cysaria.health.common.mvp.model.net.observer.ResultObserver;
import com.cysaria.health.doctor.data.file.DepartmentPresenter;
import com.cysaria.health.doctor.view.associated.AssociatedHospitalMenuView;
import com.cysaria.ksoap.client.health.emr.EmrInstanceDetail;

public class DetailPresenter extends BasePresenter<AssociatedHospitalMenuView,DepartmentPresenter>
    {
    @Override
    protected DepartmentPresenter createModel() {
        return new DepartmentPresenter();
    }
    public void loadDetail(String city, String hospitalName) {
        // With no network the request is never made, and only showError runs.
        if (!isNetworkAvailable()) {
            view.showError();
            return;
        }
        model.getDepartments(city, hospitalName, new ResultObserver<EmrInstanceDetail>() {
            @Override
            public void onResultNext(EmrInstanceDetail detail) {
                super.onResultNext(detail);
                view.showRecordDetail(detail);
            }

            @Override
            public void onResultError(Throwable throwable) {
                super.onResultError(throwable);
                view.showLoadError();
            }

            // Completion does nothing here, so the view changes only when a detail or an error
            // arrives.
            @Override
            public void onResultComplete() {

            }
        });
    }
}
