package com.cysaria.health.doctor.view;

import com.cysaria.health.common.entity.user.DoctorAudit;
import com.cysaria.health.common.presenter.BaseView;

/**
 * Audit screen. The saved email and introduction are shown again after an update.
 */
public interface DoctorAuditView extends BaseView {
    void showSavedIntroduction();

    void showAudit(DoctorAudit audit);

    void showSavedEmail();

    void showUpdateFailure();

    void showProgress();

    void hideProgress();
}
