package com.cysaria.health.doctor.view.patient;

import com.cysaria.health.common.presenter.BaseView;
import com.cysaria.health.doctor.entity.HomePatientGroup;

import java.util.List;

/**
 * View contract for the patient group list, with progress, empty, retry and network-error states.
 */
public interface HomePatientGroupView extends BaseView {

    void showGroups(List<HomePatientGroup> groups);

    void showMessage(String message);

    void showProgress();

    void hideProgress();

    /**
     * Asks the view to reload its groups, unlike showGroups, which receives them.
     */
    void refreshGroups();

    void showNetworkError();

    void showEmptyGroups();

    void showRetry();
}
