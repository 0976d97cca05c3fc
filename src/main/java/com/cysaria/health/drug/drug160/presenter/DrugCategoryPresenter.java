/*
 * Loads the drug category list for a DrugCategoryView through the DrugCategory model, showing
 * loading while the request runs and hiding it on either outcome. createModel delegates to
 * newModel, and the casts of model in loadCategories rely on its DrugCategory type.
 */
package com.cysaria.health.drug.drug160.presenter;

import com.cysaria.health.common.presenter.BaseModel;
import com.cysaria.health.common.presenter.BasePresenter;
import com.cysaria.health.common.mvp.model.net.observer.ResultObserver;
import com.cysaria.health.common.utils.NetworkUtils;
import com.cysaria.health.drug.drug160.model.DrugCategory;
import com.cysaria.health.drug.drug160.view.DrugCategoryView;
import com.cysaria.health.drug.drug160.retrofit.response.DrugCategoryResponse;

/**
 * 
 * @desc    药品分类接口
 *
 */
public class DrugCategoryPresenter extends BasePresenter {
    @Override
    protected BaseModel createModel() {
        return newModel();
    }

    protected DrugCategory newModel() {
        return new DrugCategory();
    }

    /**
     * Without a network connection the view only gets showError; no loading indicator is shown and
     * no request is made.
     */
    public void loadCategories() {
        if (NetworkUtils.isNetworkConnected()) {
            ((DrugCategoryView) view).showLoading();
            ((DrugCategory) model).getDrugCategory(new ResultObserver<DrugCategoryResponse>() {
                @Override
                public void onResultNext(DrugCategoryResponse drugCategoryResponse) {
                    // Loading is hidden before the result is handed on, on success and on failure
                    // alike.
                    super.onResultNext(drugCategoryResponse);
                    ((DrugCategoryView) view).hideLoading();
                    ((DrugCategoryView) view).onCategoriesLoaded(drugCategoryResponse);
                }

                @Override
                public void onResultError(Throwable e) {
                    super.onResultError(e);
                    ((DrugCategoryView) view).hideLoading();
                    ((DrugCategoryView) view).onCategoriesLoadFailed();
                }
            });
        } else {
            ((DrugCategoryView) view).showError();
        }
    }
}
