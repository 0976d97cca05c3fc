package com.cysaria.health.doctor.view;

import com.cysaria.health.common.callback.CancelListener;
import com.cysaria.health.common.presenter.BaseView;
import com.cysaria.health.doctor.entity.consultation.ConsultationType;

/**
 * Also a CancelListener. getConsultationType and getTitle expose the current selection, and the
 * type list is shown and hidden explicitly.
 */
public interface ConsultationTypeView extends BaseView, CancelListener {

    void showTypeList();

    void hideTypeList();

    void setEnabled(boolean enabled);

    ConsultationType getConsultationType();

    String getPrice();

    void hideLoading();

    void applyStatusBar();

    void showPriceTooHigh();

    void showProgress();

    void hideProgress();
}
