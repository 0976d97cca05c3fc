package com.cysaria.health.doctor.view;

import com.cysaria.health.common.entity.message.InviteMessage;
import com.cysaria.health.common.network.model.VersionCheckResult;
import com.cysaria.health.common.presenter.BaseView;

import java.io.File;

/**
 * uploadFile is given both the file and the destination url. setUploading toggles the in-progress
 * state.
 */
public interface AvatarUploadView extends BaseView {

    void showProgress(int progress);

    void showInvite(InviteMessage invite);

    void showDetail(VersionCheckResult vcr);

    void uploadFile(File file, String url);

    void setUploading(boolean uploading);

    void showLoading();
}
