/*
 * Receives the outcome of a version check: the fetched result on success, or a single failure
 * callback that carries no details.
 */
package com.cysaria.health.doctor.mvp.view;

import com.cysaria.health.common.network.model.VersionCheckResult;
import com.cysaria.health.common.presenter.BaseView;

/**
 * Articles arrive as a VersionCheckResult, the same type ArticleDetailView and AccountView take.
 */
public interface VersionView extends BaseView {

    void showVersion(VersionCheckResult articles);

    void onVersionCheckFailed();
}
