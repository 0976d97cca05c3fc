/*
 * Deletes a patient through a PatientRemover and reports the outcome to a RefreshableView.
 * submitPatient checks the network, puts the view into its loading state through setLoading, and
 * then lets the remover's VoidObserver callbacks restore that state and report success or failure.
 * The private setLoading helper keeps the loading indicator and the delete button's enabled state
 * changing together.
 */
package com.cysaria.health.doctor.presenter.patient;

import com.cysaria.health.common.entity.user.Patient;
import com.cysaria.health.common.mvp.model.net.observer.VoidObserver;
import com.cysaria.health.common.presenter.BaseModel;
import com.cysaria.health.common.presenter.BasePresenter;
import com.cysaria.health.doctor.homepatient.PatientRemover;
import com.cysaria.health.doctor.view.patient.RefreshableView;

public class PatientDeletePresenter extends BasePresenter {

    @Override
    protected BaseModel createModel() {
        return createPatientRemover();
    }

    /**
     * Overridable factory called from createModel; its result is cast to PatientRemover in
     * submitPatient.
     */
    protected PatientRemover createPatientRemover() {
        return new PatientRemover();
    }

    public void submitPatient(Patient patient){
        if (isNetworkAvailable()){
            // Both callbacks call setLoading(false), so loading and the delete button are restored
            // whether the delete succeeds or fails.
            setLoading(true);
            ((PatientRemover) model).deletePatient(patient, new VoidObserver() {
                @Override
                public void onVoidNext() {
                    super.onVoidNext();
                    setLoading(false);
                    ((RefreshableView) view).onPatientDeleted();
                }

                @Override
                public void onVoidError(Throwable e) {
                    super.onVoidError(e);
                    setLoading(false);
                    ((RefreshableView) view).onDeletePatientFailure();
                }
            });
        }else {
            ((RefreshableView) view).showError();
        }
    }

    // The delete button stays disabled while the request is running.
    private void setLoading(boolean refresh){
        // true shows the indicator and disables the button; false hides it and re-enables the
        // button. Calling with false without an earlier true still enables the button.
        if (refresh){
            ((RefreshableView) view).showLoading();
            ((RefreshableView) view).setDeleteEnabled(false);
        }else {
            ((RefreshableView) view).hideLoading();
            ((RefreshableView) view).setDeleteEnabled(true);
        }
    }
}
