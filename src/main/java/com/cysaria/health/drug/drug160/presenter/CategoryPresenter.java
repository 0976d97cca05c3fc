/*
 * Loads one page of drugs for a tag and feeds the result to a DrugRefreshView. createModel
 * delegates to buildModel, so the model field is a DrugPriceModel, which loadDrugsByCategory casts
 * back. The view field must be a DrugRefreshView. A network check is followed by one ListObserver
 * that maps each callback to a single view method.
 */
package com.cysaria.health.drug.drug160.presenter;

import com.cysaria.health.common.presenter.BaseModel;
import com.cysaria.health.common.presenter.BasePresenter;
import com.cysaria.health.common.mvp.model.net.observer.ListObserver;
import com.cysaria.health.drug.common.entity.Drug;
import com.cysaria.health.drug.drug160.model.DrugPriceModel;
import com.cysaria.health.drug.drug160.view.DrugRefreshView;
import com.cysaria.ksoap.client.health.entity.DrugTagInfo;

import java.util.List;

public class CategoryPresenter extends BasePresenter {

    @Override
    protected BaseModel createModel() {
        return buildModel();
    }

    protected DrugPriceModel buildModel() {
        return new DrugPriceModel();
    }

    /**
     * With no network, nothing is requested and showError is the only view call. Otherwise page
     * and drugTag pass to loadDrugPage unchanged. The list goes to showDrugs, progress to
     * onProgress, an error to showLoadError after the base observer's handling, and completion to
     * hideLoading.
     */
    public void loadDrugsByCategory(int page, DrugTagInfo drugTag) {
        if (isNetworkAvailable()) {
            ((DrugPriceModel) model).loadDrugPage(page, drugTag, new ListObserver<Drug>() {
                @Override
                public void onListNext(List<Drug> list) {
                    super.onListNext(list);
                    ((DrugRefreshView) CategoryPresenter.this.view).showDrugs(list);
                }

                @Override
                public void onProgressUpdate(int current, int total) {
                    ((DrugRefreshView) CategoryPresenter.this.view).onProgress(current, total);

                }

                @Override
                public void onListError(Throwable e) {
                    super.onListError(e);
                    ((DrugRefreshView) CategoryPresenter.this.view).showLoadError();
                }

                @Override
                public void onListComplete() {
                    ((DrugRefreshView) CategoryPresenter.this.view).hideLoading();
                }
            });
        } else {
            ((DrugRefreshView) view).showError();
        }
    }
}
