/*
 * Laboratory screen fed by a presenter, with a progress indicator that the caller shows and hides
 * around its requests.
 */
package com.cysaria.health.doctor.view;

import com.cysaria.health.common.presenter.BaseView;
import com.cysaria.health.common.widget.pickerview.laboratory.Laboratory;
import com.cysaria.ksoap.client.health.entity.UserCertificate;

import java.util.List;

/**
 * showLaboratory takes one Laboratory, while showCertificates takes UserCertificate items.
 */
public interface LaboratoryView extends BaseView {

    void showLaboratory(Laboratory laboratory);

    void showCertificates(List<UserCertificate> list);

    void showProgress();

    void hideProgress();
}
