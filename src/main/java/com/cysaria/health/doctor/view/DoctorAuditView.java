package com.cysaria.health.doctor.view;

import com.cysaria.health.common.entity.user.DoctorAudit;
import com.cysaria.health.common.presenter.BaseView;

/**
 * Audit screen. Loading is shown and hidden by explicit calls.
 */
public interface DoctorAuditView extends BaseView {
    void showAuditList();

    void showAudit(DoctorAudit audit);

    void showLoading();

    void hideLoading();

    void showProgress();

    void hideProgress();
}
