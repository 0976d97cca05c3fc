package com.cysaria.health.doctor.view;

import com.cysaria.health.common.network.model.VersionCheckResult;
import com.cysaria.health.common.presenter.BaseView;

/**
 * Articles arrive as a VersionCheckResult, the same type ArticleDetailView and AccountView take.
 */
public interface ArticleView extends BaseView {

    void showArticle(VersionCheckResult articles);

    void showLoading();
}
