/*
 * Refreshes home patients and home groups through a PatientAndGroupRefresher and updates an
 * EmptyPageView. On success the view shows its groups, on failure a load error, and when offline a
 * general error. The refresh carries no data back to the view.
 */
package com.cysaria.health.doctor.presenter.patient;

import com.cysaria.health.common.presenter.BaseModel;
import com.cysaria.health.common.presenter.BasePresenter;
import com.cysaria.health.common.mvp.model.net.observer.VoidObserver;
import com.cysaria.health.doctor.homepatient.PatientAndGroupRefresher;
import com.cysaria.health.doctor.view.patient.EmptyPageView;

public class HomePatientGroupPresenter extends BasePresenter {
    @Override
    protected BaseModel createModel() {
        return newModel();
    }

    protected PatientAndGroupRefresher newModel() {
        return new PatientAndGroupRefresher();
    }

    /**
     * The indicator is shown before the connectivity check, so each of the three branches,
     * including the offline one, calls hideLoading before its outcome method.
     */
    public void refreshPatientAndGroup() {
        ((EmptyPageView) view).showLoading();
        if (isNetworkAvailable()) {
            ((PatientAndGroupRefresher) model).getHomePatientAndHomeGroup(new VoidObserver() {
                @Override
                public void onVoidNext() {
                    super.onVoidNext();
                    ((EmptyPageView) view).hideLoading();
                    ((EmptyPageView) view).showGroups();
                }

                @Override
                public void onVoidError(Throwable throwable) {
                    super.onVoidError(throwable);
                    ((EmptyPageView) view).hideLoading();
                    ((EmptyPageView) view).showLoadError();
                }
            });
        } else {
            ((EmptyPageView) view).hideLoading();
            ((EmptyPageView) view).showError();
        }
    }
}
