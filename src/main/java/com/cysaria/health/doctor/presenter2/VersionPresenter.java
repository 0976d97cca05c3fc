/*
 * Asks VersionModel for a version check and shows the result in a VersionView. The request is made
 * only when the network is available; otherwise showError is called. Results go to showVersion,
 * while both an error and the observer's completion call onVersionCheckFailed.
 */
package com.cysaria.health.doctor.presenter2;

import com.cysaria.health.common.presenter.BaseModel;
import com.cysaria.health.common.presenter.BasePresenter;
import com.cysaria.health.common.mvp.model.net.observer.ResultObserver;
import com.cysaria.health.common.network.model.VersionCheckResult;
import com.cysaria.health.doctor.mvp.model.VersionModel;
import com.cysaria.health.doctor.mvp.view.VersionView;

public class VersionPresenter extends BasePresenter {
    @Override
    protected BaseModel createModel() {
        return newModel();
    }

    protected VersionModel newModel() {
        return new VersionModel();
    }

    /**
     * The result object is passed unchanged to showVersion, and the view interprets it.
     */
    public void loadVersion() {
        if (isNetworkAvailable()) {
            ((VersionModel) model).getVersion(new ResultObserver<VersionCheckResult>() {
                @Override
                public void onResultNext(VersionCheckResult versionCheckResult) {
                    super.onResultNext(versionCheckResult);
                    ((VersionView) VersionPresenter.this.view).showVersion(versionCheckResult);
                }

                @Override
                public void onResultError(Throwable e) {
                    super.onResultError(e);
                    ((VersionView) VersionPresenter.this.view).onVersionCheckFailed();
                }

                // Completion is reported through onVersionCheckFailed, the same call as an error.
                // The view therefore receives that call whenever the model signals completion.
                @Override
                public void onResultComplete() {
                    ((VersionView) VersionPresenter.this.view).onVersionCheckFailed();
                }
            });
        } else {
            ((VersionView) view).showError();
        }
    }
}
