package com.cysaria.health.doctor.view;

import com.cysaria.health.common.entity.message.InviteMessage;
import com.cysaria.health.common.network.model.VersionCheckResult;
import com.cysaria.health.common.presenter.BaseView;

import java.io.File;

/**
 * showInstallDialog is given the downloaded file and the update notes. setLoggedIn records whether
 * the login succeeded.
 */
public interface AvatarUploadView extends BaseView {

    void showUnreadMessageCount(int count);

    void showInvite(InviteMessage invite);

    void onVersionChecked(VersionCheckResult vcr);

    void showInstallDialog(File file, String updateInfo);

    void setLoggedIn(boolean loggedIn);

    void showLoading();
}
