/*
 * Each upload, save and load has its own failure callback, next to a show and hide pair for the
 * loading dialog.
 */
package com.cysaria.health.doctor.mvp.view;

import com.cysaria.health.common.presenter.BaseView;

/**
 * Profile edit screen: the avatar upload and the skills, which arrive as a String array.
 */
public interface UserSkillView extends BaseView {

    void onSkillsSaved();

    void showAvatar(String avatarPath);

    void showSkills(String[] skills);

    void showAvatarUploadFailure();

    void showSkillsSaveFailure();

    void showSkillsLoadFailure();

    void showLoadingDialog();

    void hideLoadingDialog();
}
