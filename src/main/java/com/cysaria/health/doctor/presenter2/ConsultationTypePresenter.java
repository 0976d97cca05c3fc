/*
 * Opens, closes and reprices the consultation type held by the view. toggleOpen flips the type's
 * open flag: closing submits at once, while opening goes through saveType, which for non-free
 * types first reads and validates a price from the view. saveCurrentType saves without touching
 * the flag. Every path ends in submitType, which disables the view and shows progress until
 * checkCatalogAuthority answers, then re-enables it on success or error.
 */
package com.cysaria.health.doctor.presenter2;

import android.text.TextUtils;

import com.cysaria.health.common.presenter.BaseModel;
import com.cysaria.health.common.presenter.BasePresenter;
import com.cysaria.health.common.mvp.model.net.observer.VoidObserver;
import com.cysaria.health.doctor.entity.consultation.ConsultationType;
import com.cysaria.health.doctor.mvp.model.ConsultationTypeModel;
import com.cysaria.health.doctor.view.ConsultationTypeView;

public class ConsultationTypePresenter extends BasePresenter {

    @Override
    protected BaseModel createModel() {
        return newModel();
    }

    protected ConsultationTypeModel newModel() {
        return new ConsultationTypeModel();
    }

    public void toggleOpen(){
        if (isNetworkAvailable()) {
            ConsultationType type = ((ConsultationTypeView)view).getConsultationType();
            // The flag is changed on the view's own object before any request, so it stays changed
            // even when price validation stops the save or the submit fails.
            if (type.isOpen()) {
                type.setOpen(false);
                submitType(type);
            } else {
                type.setOpen(true);
                saveType(type);
            }
        } else {
            ((ConsultationTypeView)view).showError();
        }
    }

    public void saveCurrentType() {
        if (isNetworkAvailable()) {
            ConsultationType type = ((ConsultationTypeView)view).getConsultationType();
            saveType(type);
        } else {
            ((ConsultationTypeView)view).showError();
        }
    }

    private void submitType(ConsultationType type) {
        ((ConsultationTypeView)view).setEnabled(false);
        ((ConsultationTypeView)view).onCancel();
        ((ConsultationTypeView)view).showProgress();
        ((ConsultationTypeModel) model).checkCatalogAuthority(type, new VoidObserver() {
            @Override
            public void onVoidNext() {
                super.onVoidNext();
                ((ConsultationTypeView)view).hideProgress();
                ((ConsultationTypeView)view).setEnabled(true);
                ((ConsultationTypeView)view).onUpdateSuccess();
            }

            @Override
            public void onVoidError(Throwable t) {
                super.onVoidError(t);
                ((ConsultationTypeView)view).hideProgress();
                ((ConsultationTypeView)view).setEnabled(true);
                ((ConsultationTypeView)view).onUpdateFailure();
            }
        });
    }

    private void saveType(ConsultationType type) {
        // Free types go out without a price. Other types must pass checkPrice, and the parsed
        // value replaces the type's price before submitting.
        if (type.getType() == ConsultationType.Type.FREE) {
            submitType(type);
        } else {
            String title = ((ConsultationTypeView)view).getPrice();
            if (!checkPrice(title)) return;
            float price = Float.valueOf(title);

            type.setPrice(price);
            submitType(type);
        }
    }

    /**
     * Accepts 0 through 10000 inclusive. "0" and "10000" pass, "-1" shows the format error and
     * "10000.5" shows the too-high message.
     */
    private boolean checkPrice(String price) {
        if (TextUtils.isEmpty(price)) {
            ((ConsultationTypeView)view).showPriceEmpty();
            return false;
        }

        float value = Float.valueOf(price);
        if (value < 0){
            ((ConsultationTypeView)view).showPriceFormatError();
            return false;
        }

        if (value > 10000) {
            ((ConsultationTypeView)view).showPriceTooHigh();
            return false;
        }
        return true;
    }
}
