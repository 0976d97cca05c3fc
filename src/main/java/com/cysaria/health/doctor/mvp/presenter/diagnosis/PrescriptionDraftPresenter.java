/*
 * Binds the prescription draft box screen to an EmrRecordPresenter model, because createModel
 * returns whatever newModel builds.
 */
package com.cysaria.health.doctor.mvp.presenter.diagnosis;

import com.cysaria.health.common.presenter.BaseModel;
import com.cysaria.health.common.presenter.BasePresenter;
import com.cysaria.health.doctor.emr.EmrRecordPresenter;

/**
 * Function:草稿箱
 */
public class PrescriptionDraftPresenter extends BasePresenter {
    @Override
    protected BaseModel createModel() {
        return newModel();
    }

    /**
     * Subclasses can override this to supply another model, and createModel picks up the override.
     */
    protected EmrRecordPresenter newModel() {
        return new EmrRecordPresenter();
    }
}
