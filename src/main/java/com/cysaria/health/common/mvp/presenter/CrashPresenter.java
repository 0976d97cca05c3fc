/*
 * Hands crash reports to a CrashReportModel, which writes them to a file. The presenter never uses
 * its view.
 */
package com.cysaria.health.common.mvp.presenter;

import com.cysaria.health.common.entity.CrashInfo;
import com.cysaria.health.common.presenter.BasePresenter;
import com.cysaria.health.common.presenter.BaseView;
import com.cysaria.health.common.mvp.model.CrashReportModel;

public class CrashPresenter extends BasePresenter<BaseView, CrashReportModel> {

    @Override
    protected CrashReportModel createModel() {
        return createCrashModel();
    }

    /**
     * Called from createModel during the superclass constructor, so an override must not depend on
     * subclass fields.
     */
    protected CrashReportModel createCrashModel() {
        return new CrashReportModel();
    }

    public void reportCrash(CrashInfo crashInfo) {
        model.saveCrashLog(crashInfo);
    }
}
