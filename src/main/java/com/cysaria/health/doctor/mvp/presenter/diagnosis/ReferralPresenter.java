/*
 * Binds the referral summary screen to an EmrSummaryPresenter model, because createModel returns
 * whatever newModel builds.
 */
package com.cysaria.health.doctor.mvp.presenter.diagnosis;

import com.cysaria.health.common.presenter.BaseModel;
import com.cysaria.health.common.presenter.BasePresenter;
import com.cysaria.health.doctor.emr.EmrSummaryPresenter;

/**
 * Function: 转诊摘要
 */
public class ReferralPresenter extends BasePresenter {
    @Override
    protected BaseModel createModel() {
        return newModel();
    }

    /**
     * Subclasses can override this to supply another model, and createModel picks up the override.
     */
    protected EmrSummaryPresenter newModel() {
        return new EmrSummaryPresenter();
    }
}
