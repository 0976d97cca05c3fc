/*
 * Loads, submits and cancels a doctor's audit through DoctorAuditModel and reports results to a
 * DoctorAuditView. Each of the three actions first checks isNetworkAvailable and calls showError
 * instead of the model when offline. In every callback the base observer runs before the view is
 * touched. Submit and cancel share showUpdateFailure on error and differ only in their success
 * call.
 */
package com.cysaria.health.doctor.presenter2;

import com.cysaria.health.common.entity.user.DoctorAudit;
import com.cysaria.health.common.presenter.BaseModel;
import com.cysaria.health.common.presenter.BasePresenter;
import com.cysaria.health.common.mvp.model.net.observer.ResultObserver;
import com.cysaria.health.common.mvp.model.net.observer.VoidObserver;
import com.cysaria.health.doctor.mvp.model.DoctorAuditModel;
import com.cysaria.health.doctor.view.DoctorAuditView;

public class DoctorAuditPresenter extends BasePresenter {
    @Override
    protected BaseModel createModel() {
        return newModel();
    }

    protected DoctorAuditModel newModel() {
        return new DoctorAuditModel();
    }

    /**
     * Only success is handled here. On error just the base ResultObserver handling runs, and the
     * view gets no call from this presenter.
     */
    public void loadDoctorAudit(String doctorId) {
        if (isNetworkAvailable()) {
            ((DoctorAuditModel) model).loadDoctorAudit(doctorId, new ResultObserver<DoctorAudit>() {
                @Override
                public void onResultNext(DoctorAudit doctorAudit) {
                    super.onResultNext(doctorAudit);
                    ((DoctorAuditView) DoctorAuditPresenter.this.view).showAudit(doctorAudit);
                }
            });
        } else {
            ((DoctorAuditView) view).showError();
        }
    }

    public void submitAudit(String doctorId) {
        if (isNetworkAvailable()) {
            ((DoctorAuditModel) model).submitAudit(doctorId, new VoidObserver() {
                @Override
                public void onVoidNext() {
                    super.onVoidNext();
                    ((DoctorAuditView) DoctorAuditPresenter.this.view).showSavedEmail();
                }

                @Override
                public void onVoidError(Throwable e) {
                    super.onVoidError(e);
                    ((DoctorAuditView) DoctorAuditPresenter.this.view).showUpdateFailure();
                }
            });
        } else {
            ((DoctorAuditView) view).showError();
        }
    }

    /**
     * Success calls showSavedIntroduction. Failure calls the same showUpdateFailure as
     * submitAudit, so the view cannot tell from that call alone which action failed.
     */
    public void cancelAudit(String doctorId) {
        if (isNetworkAvailable()) {
            ((DoctorAuditModel) model).cancelAudit(doctorId, new VoidObserver() {
                @Override
                public void onVoidNext() {
                    super.onVoidNext();
                    ((DoctorAuditView) DoctorAuditPresenter.this.view).showSavedIntroduction();
                }

                @Override
                public void onVoidError(Throwable e) {
                    super.onVoidError(e);
                    ((DoctorAuditView) DoctorAuditPresenter.this.view).showUpdateFailure();
                }
            });
        } else {
            ((DoctorAuditView) view).showError();
        }
    }
}
