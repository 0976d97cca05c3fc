/*
 * Runs an advanced drug search and passes each outcome to a DrugSearchView. The base presenter's
 * createModel delegates to buildModel, so the model field holds a DrugSearchModel, which
 * searchDrugsAdvanced casts back. The view field must be a DrugSearchView for the casts in each
 * callback to succeed.
 */
package com.cysaria.health.drug.drug160.presenter;

import com.cysaria.health.common.presenter.BaseModel;
import com.cysaria.health.common.presenter.BasePresenter;
import com.cysaria.health.common.mvp.model.net.observer.ListObserver;
import com.cysaria.health.drug.common.entity.Drug;
import com.cysaria.health.drug.drug160.model.DrugSearchModel;
import com.cysaria.health.drug.drug160.view.DrugSearchView;

import java.util.List;

public class AdvancedSearchPresenter extends BasePresenter {
    @Override
    protected BaseModel createModel() {
        return buildModel();
    }

    protected DrugSearchModel buildModel() {
        return new DrugSearchModel();
    }

    /**
     * Offline, no request is sent and showError is the only view call. Online, all four criteria
     * go to searchDrugs unchanged. Lists go to showDrugs, progress to onProgress, a failure to
     * showLoadError and completion to hideLoading.
     */
    public void searchDrugsAdvanced(int page, String drugName, String aliasName, String specification) {
        if (isNetworkAvailable()) {
            ((DrugSearchModel) model).searchDrugs(page, drugName, aliasName, specification, new ListObserver<Drug>() {
                @Override
                public void onListNext(List<Drug> list) {
                    // The base observer handles the list before the view sees it, and the same
                    // order holds in onListError.
                    super.onListNext(list);
                    ((DrugSearchView) AdvancedSearchPresenter.this.view).showDrugs(list);
                }

                @Override
                public void onProgressUpdate(int current, int total) {
                    ((DrugSearchView) AdvancedSearchPresenter.this.view).onProgress(current, total);
                }

                @Override
                public void onListError(Throwable e) {
                    super.onListError(e);
                    ((DrugSearchView) AdvancedSearchPresenter.this.view).showLoadError();
                }

                @Override
                public void onListComplete() {
                    ((DrugSearchView) AdvancedSearchPresenter.this.view).hideLoading();
                }
            });
        } else {
            ((DrugSearchView) view).showError();
        }
    }
}
