/*
 * Reports the result of creating a guide: the keyword on success, or an error.
 */
package com.cysaria.health.drug.drug160.view;

import com.cysaria.health.common.presenter.BaseView;

public interface KeywordView extends BaseView {
    void onGuideCreated(String keyword);
    void showCreateGuideError();
}
