package com.cysaria.health.doctor.mvp.view;

import com.cysaria.health.common.presenter.BaseView;

/**
 * Search screen. History arrives as a String array, and clearHistory empties it.
 */
public interface UserSkillView extends BaseView {

    void clearHistory();

    void showKeyword(String key);

    void showHistory(String[] histories);

    void showLoading();

    void showResults();

    void hideEmpty();

    void showLoadingDialog();

    void hideLoadingDialog();
}
