/*
 * Binds the diagnosis screen to an EmrDetailPresenter model, because createModel returns whatever
 * newModel builds.
 */
package com.cysaria.health.doctor.mvp.presenter.diagnosis;

import com.cysaria.health.common.presenter.BaseModel;
import com.cysaria.health.common.presenter.BasePresenter;
import com.cysaria.health.doctor.emr.EmrDetailPresenter;

/**
 * 出诊表现层
 */

public class DiagnosisPresenter extends BasePresenter {

    @Override
    protected BaseModel createModel() {
        return newModel();
    }

    /**
     * Subclasses can override this to supply another model, and createModel picks up the override.
     */
    protected EmrDetailPresenter newModel() {
        return new EmrDetailPresenter();
    }
}
