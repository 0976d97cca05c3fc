/*
 * Profile editing screen: the presenter pushes a score, avatar URL, a Map of field values and
 * tags, or signals no score, failed loads and avatar upload failures.
 */
package com.cysaria.health.doctor.view;

import com.cysaria.health.common.presenter.BaseView;

import java.util.Map;

public interface ProfileEditView extends BaseView {

    void showScore(Float score);

    void showAvatar(String url);

    void showProfileFields(Map<String, String> fieldValues);

    void showTags(String[] tags);

    void showNoScore();

    void onTotalCountLoadFailed();

    void showAvatarUploadFailure();

    void hideSkills();

    void showProgress();

    void hideProgress();
}
