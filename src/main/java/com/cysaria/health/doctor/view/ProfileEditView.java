package com.cysaria.health.doctor.view;

import com.cysaria.health.common.presenter.BaseView;

import java.util.Map;

/**
 * showScore takes a boxed Float, so a null score compiles and implementations must handle it.
 */
public interface ProfileEditView extends BaseView {

    void showScore(Float score);

    void showMessage(String msg);

    void showProfileFields(Map<String, String> fieldValues);

    void showTags(String[] tags);

    void showLoading();

    void pickImage();

    void pickDate();

    void saveProfile();

    void showProgress();

    void hideProgress();
}
