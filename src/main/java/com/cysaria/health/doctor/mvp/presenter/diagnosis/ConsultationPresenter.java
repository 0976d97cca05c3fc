/*
 * Binds the consultation and follow-up screen to an EmrBaseRepository model, because createModel
 * returns whatever newModel builds.
 */
package com.cysaria.health.doctor.mvp.presenter.diagnosis;

import com.cysaria.health.common.presenter.BaseModel;
import com.cysaria.health.common.presenter.BasePresenter;
import com.cysaria.health.doctor.emr.EmrBaseRepository;

/**
 * 问诊、复诊表现层
 */

public class ConsultationPresenter extends BasePresenter {

    @Override
    protected BaseModel createModel() {
        return newModel();
    }

    /**
     * Subclasses can override this to supply another repository, and createModel picks up the
     * override.
     */
    protected EmrBaseRepository newModel() {
        return new EmrBaseRepository();
    }
}
