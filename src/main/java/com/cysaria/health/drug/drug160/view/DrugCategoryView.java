/*
 * Reports a category load, either as the whole DrugCategoryResponse on success or as a failure
 * signal that carries no detail.
 */
package com.cysaria.health.drug.drug160.view;

import com.cysaria.health.common.presenter.BaseView;
import com.cysaria.health.drug.drug160.retrofit.response.DrugCategoryResponse;

public interface DrugCategoryView extends BaseView {

    void onCategoriesLoaded(DrugCategoryResponse response);

    void onCategoriesLoadFailed();
}
