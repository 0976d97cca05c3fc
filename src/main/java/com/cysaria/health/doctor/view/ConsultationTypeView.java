package com.cysaria.health.doctor.view;

import com.cysaria.health.common.callback.CancelListener;
import com.cysaria.health.common.presenter.BaseView;
import com.cysaria.health.doctor.entity.consultation.ConsultationType;

/**
 * Also a CancelListener. getConsultationType and getPrice expose the current selection, and
 * onUpdateSuccess and onUpdateFailure report the update.
 */
public interface ConsultationTypeView extends BaseView, CancelListener {

    void onUpdateSuccess();

    void onUpdateFailure();

    void setEnabled(boolean enabled);

    ConsultationType getConsultationType();

    String getPrice();

    void showPriceEmpty();

    void showPriceFormatError();

    void showPriceTooHigh();

    void showProgress();

    void hideProgress();
}
