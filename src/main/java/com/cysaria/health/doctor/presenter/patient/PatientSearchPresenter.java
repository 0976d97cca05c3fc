/*
 * Loads a page of patients for a HealthUser through a PatientListRepository and forwards the
 * results to a PatientSearchView. loadPatients calls the repository only when isNetworkAvailable
 * is true and calls showError otherwise. The observer maps each list callback to one view call:
 * results go to showSearchResults, progress to onProgress, errors to showLoadError and completion
 * to onDismiss2.
 */
package com.cysaria.health.doctor.presenter.patient;

import com.cysaria.health.common.entity.user.Patient;
import com.cysaria.health.common.mvp.model.net.observer.ListObserver;
import com.cysaria.health.common.presenter.BaseModel;
import com.cysaria.health.common.presenter.BasePresenter;
import com.cysaria.health.doctor.homepatient.PatientListRepository;
import com.cysaria.health.doctor.view.patient.PatientSearchView;
import com.cysaria.ksoap.client.health.entity.HealthUser;

import java.util.List;

public class PatientSearchPresenter extends BasePresenter {

    @Override
    protected BaseModel createModel() {
        return createPatientListRepository();
    }

    protected PatientListRepository createPatientListRepository() {
        return new PatientListRepository();
    }

    /**
     * current is passed to the repository unchanged, with no bound check. AnswerListPresenter, by
     * contrast, clamps negative page indexes to zero.
     */
    public void loadPatients(int current, HealthUser user){
        if (isNetworkAvailable()){
            ((PatientListRepository) model).loadPatients(current, user, new ListObserver<Patient>() {
                @Override
                public void onListNext(List<Patient> value) {
                    super.onListNext(value);
                    ((PatientSearchView) view).showSearchResults(value);
                }

                // This current is the observer's progress value and shadows the method's page
                // argument of the same name.
                @Override
                public void onProgressUpdate(int current, int total) {
                    ((PatientSearchView) view).onProgress(current, total);
                }

                @Override
                public void onListError(Throwable e) {
                    super.onListError(e);
                    ((PatientSearchView) view).showLoadError();
                }

                @Override
                public void onListComplete() {
                    ((PatientSearchView) view).onDismiss2();
                }
            });
        }else {
            ((PatientSearchView) view).showError();
        }
    }
}
