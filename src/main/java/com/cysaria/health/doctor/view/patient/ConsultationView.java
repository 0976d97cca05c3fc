/*
 * View callbacks for a consultation list that receive the loaded consultations, with inherited
 * dismiss and progress callbacks.
 */
package com.cysaria.health.doctor.view.patient;

import com.cysaria.health.common.presenter.BaseView;
import com.cysaria.health.common.callback.DismissListener;
import com.cysaria.health.common.callback.ProgressListener;
import com.cysaria.health.doctor.entity.consultation.Consultation;

import java.util.List;

public interface ConsultationView extends BaseView, DismissListener, ProgressListener {

    /**
     * Called instead of showConsultations when the load fails.
     */
    void showConsultationsLoadError();

    void showConsultations(List<Consultation> consultations);
}
