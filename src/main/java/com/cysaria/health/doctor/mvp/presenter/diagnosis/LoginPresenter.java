/*
 * Starts the login to the first-diagnosis system through a FirstDiagnoseLoginChecker model. The
 * caller's observer is passed straight to the model, so hiding the loading state shown on the
 * ReferenceView and handling the result both fall to that observer.
 */
package com.cysaria.health.doctor.mvp.presenter.diagnosis;

import com.cysaria.health.common.mvp.model.net.observer.VoidObserver;
import com.cysaria.health.common.presenter.BaseModel;
import com.cysaria.health.common.presenter.BasePresenter;
import com.cysaria.health.doctor.emr.FirstDiagnoseLoginChecker;
import com.cysaria.health.doctor.diagnosis.ReferenceView;

public class LoginPresenter extends BasePresenter {
    @Override
    protected BaseModel createModel() {
        return newModel();
    }

    protected FirstDiagnoseLoginChecker newModel() {
        return new FirstDiagnoseLoginChecker();
    }

    /**
     * 登录初诊系统
     */
    public void loginFirstDiagnoseSystem(VoidObserver observer) {
        ((ReferenceView) view).showLoading();
        ((FirstDiagnoseLoginChecker) model).loginFirstDiagnoseSystem(observer);
    }
}
