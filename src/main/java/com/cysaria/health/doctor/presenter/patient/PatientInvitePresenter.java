/*
 * Sends an invitation to a patient and loads a patient's details through a PatientRepository,
 * reporting to a PatientView. Both public methods check isNetworkAvailable first and call
 * showError when offline, so the repository is reached only when online. sendInvite brackets its
 * request with showLoading and a hideLoading on both outcomes. loadPatient shows no loading state
 * and only forwards the fetched Patient or a load error.
 */
package com.cysaria.health.doctor.presenter.patient;

import com.cysaria.health.common.entity.message.InviteMessage;
import com.cysaria.health.common.entity.user.Patient;
import com.cysaria.health.common.mvp.model.net.observer.ResultObserver;
import com.cysaria.health.common.mvp.model.net.observer.VoidObserver;
import com.cysaria.health.common.presenter.BaseModel;
import com.cysaria.health.common.presenter.BasePresenter;
import com.cysaria.health.doctor.homepatient.PatientRepository;
import com.cysaria.health.doctor.view.patient.PatientView;

public class PatientInvitePresenter extends BasePresenter {


    @Override
    protected BaseModel createModel() {
        return createPatientRepository();
    }

    protected PatientRepository createPatientRepository() {
        return new PatientRepository();
    }

    /**
     * identity and message go to the repository unchanged. hideLoading runs before the outcome
     * callback on both paths, so the view has left its loading state when onInviteSuccess or
     * onInviteFailure runs.
     */
    public void sendInvite(String identity, InviteMessage message){
        if (isNetworkAvailable()){
            ((PatientView) view).showLoading();
            ((PatientRepository) model).sendInvite(identity, message, new VoidObserver() {
                @Override
                public void onVoidNext() {
                    super.onVoidNext();
                    ((PatientView) view).hideLoading();
                    ((PatientView) view).onInviteSuccess();
                }

                @Override
                public void onVoidError(Throwable e) {
                    super.onVoidError(e);
                    ((PatientView) view).hideLoading();
                    ((PatientView) view).onInviteFailure();
                }
            });
        }else {
            ((PatientView) view).showError();
        }

    }


    public void loadPatient(String identity){
        if (isNetworkAvailable()){
            ((PatientRepository) model).fetchPatient(identity, new ResultObserver<Patient>() {
                @Override
                public void onResultNext(Patient value) {
                    super.onResultNext(value);
                    ((PatientView) view).showPatient(value);
                }

                // A failed fetch calls showLoadError on the view.
                @Override
                public void onResultError(Throwable e) {
                    super.onResultError(e);
                    ((PatientView) view).showLoadError();
                }

                // Completion leaves the view unchanged; the patient reaches the view only through
                // onResultNext.
                @Override
                public void onResultComplete() {

                }
            });
        }else {
            ((PatientView) view).showError();
        }

    }

}
