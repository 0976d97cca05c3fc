/*
 * View callbacks for a patient search, receiving the matching patients or a load error, with
 * inherited dismiss and progress callbacks.
 */
package com.cysaria.health.doctor.view.patient;

import com.cysaria.health.common.entity.user.Patient;
import com.cysaria.health.common.presenter.BaseView;
import com.cysaria.health.common.callback.DismissListener;
import com.cysaria.health.common.callback.ProgressListener;

import java.util.List;

public interface PatientSearchView extends BaseView, DismissListener, ProgressListener {
    void showLoadError();

    void showSearchResults(List<Patient> patients);
}
