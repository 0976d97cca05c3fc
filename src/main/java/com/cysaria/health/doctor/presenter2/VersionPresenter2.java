/*
 * Runs one version check through VersionModel while the network is up and routes the answer to the
 * view. The view must be an ArticleDetailView, because every callback casts it. On success the
 * result goes to showDetail and the local version is shown afterwards. On failure only the local
 * version is shown, and offline the request is skipped.
 */
package com.cysaria.health.doctor.presenter2;

import com.cysaria.health.common.presenter.BaseModel;
import com.cysaria.health.common.presenter.BasePresenter;
import com.cysaria.health.common.mvp.model.net.observer.ResultObserver;
import com.cysaria.health.common.network.model.VersionCheckResult;
import com.cysaria.health.doctor.mvp.model.VersionModel;
import com.cysaria.health.doctor.view.ArticleDetailView;

/**
 * Fetches the version check result and hands it to an ArticleDetailView.
 */
public class VersionPresenter2 extends BasePresenter {

    @Override
    protected BaseModel createModel() {
        // createModel delegates to newModel so a subclass can supply its own VersionModel.
        // checkVersion casts the model field to VersionModel, so whatever newModel returns must be
        // one.
        return newModel();
    }

    protected VersionModel newModel() {
        return new VersionModel();
    }

    public void checkVersion() {
        // Offline, no request is sent and only showError is called.
        if (isNetworkAvailable()) {
            ((VersionModel) model).getVersion(new ResultObserver<VersionCheckResult>() {
                @Override
                public void onResultNext(VersionCheckResult result) {
                    super.onResultNext(result);
                    ((ArticleDetailView)view).showDetail(result);
                }

                // showLocalVersion is called here and also on completion, so it runs after both
                // outcomes.
                @Override
                public void onResultError(Throwable t) {
                    super.onResultError(t);
                    ((ArticleDetailView)view).showLocalVersion();
                }

                @Override
                public void onResultComplete() {
                    ((ArticleDetailView)view).showLocalVersion();
                }
            });
        } else {
            ((ArticleDetailView) view).showError();
        }
    }

}
