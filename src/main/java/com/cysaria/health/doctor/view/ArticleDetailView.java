/*
 * Detail screen that receives a VersionCheckResult to display, or is told to show the local
 * version instead.
 */
package com.cysaria.health.doctor.view;

import com.cysaria.health.common.network.model.VersionCheckResult;
import com.cysaria.health.common.presenter.BaseView;

public interface ArticleDetailView extends BaseView {

    void showDetail(VersionCheckResult articles);

    void showLocalVersion();
}
