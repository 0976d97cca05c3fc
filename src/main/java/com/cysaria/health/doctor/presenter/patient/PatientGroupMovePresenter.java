package com.cysaria.health.doctor.presenter.patient;

import com.cysaria.health.common.entity.user.HomePatient;
import com.cysaria.health.common.presenter.BaseModel;
import com.cysaria.health.common.presenter.BasePresenter;
import com.cysaria.health.common.mvp.model.net.observer.ResultObserver;
import com.cysaria.health.doctor.entity.HomePatientGroup;
import com.cysaria.health.doctor.homepatient.HomePatientGroupAssigner;
import com.cysaria.health.doctor.view.patient.HomePatientView;

/**
 * Presenter that moves a home patient into another group through HomePatientGroupAssigner.
 */
public class PatientGroupMovePresenter extends BasePresenter {
    @Override
    protected BaseModel createModel() {
        return newModel();
    }

    protected HomePatientGroupAssigner newModel() {
        return new HomePatientGroupAssigner();
    }

    /**
     * Assigns the specified patient to the given home patient group.
     *
     * @param patient the patient to be re-assigned
     * @param group the group to which the patient is to be assigned
     */
    public void movePatientToGroup(HomePatient patient, final HomePatientGroup group) {
        // group is final because the observer passes it to onPatientMoved. Both callbacks hide
        // the loading indicator shown here.
        if (isNetworkAvailable()) {
            ((HomePatientView) view).showLoading();
            ((HomePatientGroupAssigner) model).moveToGroup(patient, group, new ResultObserver<HomePatientGroup>() {
                @Override
                public void onResultNext(HomePatientGroup movedGroup) {
                    super.onResultNext(movedGroup);
                    ((HomePatientView) view).hideLoading();
                    // the view is given the requested group, not the returned one
                    ((HomePatientView) view).onPatientMoved(group);
                }

                @Override
                public void onResultError(Throwable throwable) {
                    super.onResultError(throwable);
                    ((HomePatientView) view).hideLoading();
                    ((HomePatientView) view).onMoveFailure();
                }

                // This override is empty and calls no super, so any base onFinish behaviour is
                // skipped.
                @Override
                public void onResultComplete() {
                }
            });
        } else {
            ((HomePatientView) view).showError();
        }
    }
}
