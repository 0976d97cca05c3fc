/*
 * Binds the medical record screen to an EmrListPresenter model, because createModel returns
 * whatever newModel builds.
 */
package com.cysaria.health.doctor.mvp.presenter.diagnosis;

import com.cysaria.health.common.presenter.BaseModel;
import com.cysaria.health.common.presenter.BasePresenter;
import com.cysaria.health.doctor.emr.EmrListPresenter;

/**
 * Function: 病历
 */

public class MedicalRecordPresenter extends BasePresenter {
    @Override
    protected BaseModel createModel() {
        return newModel();
    }

    /**
     * Subclasses can override this to supply another model, and createModel picks up the override.
     */
    protected EmrListPresenter newModel() {
        return new EmrListPresenter();
    }
}
