/*
 * Fetches home patients and home groups together through a PatientAndGroupSyncer and tells a
 * ProgressStatusView what to display. The request delivers no data: on success the view is told to
 * show patients, on failure to show its no-data state.
 */
package com.cysaria.health.doctor.presenter.patient;

import com.cysaria.health.common.presenter.BaseModel;
import com.cysaria.health.common.presenter.BasePresenter;
import com.cysaria.health.common.mvp.model.net.observer.VoidObserver;
import com.cysaria.health.doctor.homepatient.PatientAndGroupSyncer;
import com.cysaria.health.doctor.view.patient.ProgressStatusView;

public class HomePatientAndGroupPresenter extends BasePresenter {
    @Override
    protected BaseModel createModel() {
        return newModel();
    }

    protected PatientAndGroupSyncer newModel() {
        return new PatientAndGroupSyncer();
    }

    /**
     * showLoading runs before the connectivity check, so the offline branch has to call
     * hideLoading itself before showError; without it, the indicator would stay visible even
     * though no request was made.
     */
    public void loadPatientAndGroup() {
        ((ProgressStatusView) view).showLoading();
        if (isNetworkAvailable()) {
            ((PatientAndGroupSyncer) model).getHomePatientAndHomeGroup(new VoidObserver() {
                @Override
                public void onVoidNext() {
                    super.onVoidNext();
                    ((ProgressStatusView) view).hideLoading();
                    ((ProgressStatusView) view).showPatients();
                }

                @Override
                public void onVoidError(Throwable throwable) {
                    super.onVoidError(throwable);
                    ((ProgressStatusView) view).hideLoading();
                    ((ProgressStatusView) view).showNoData();
                }
            });
        } else {
            ((ProgressStatusView) view).hideLoading();
            ((ProgressStatusView) view).showError();
        }
    }
}
