/*
 * Loads one page of drugs in a category through the DrugList model and shows them in a
 * DrugListView. Offline, the view gets showError; otherwise the list goes to showDrugs and an
 * error hides loading.
 */
package com.cysaria.health.drug.drug160.presenter;

import com.cysaria.health.common.presenter.BaseModel;
import com.cysaria.health.common.presenter.BasePresenter;
import com.cysaria.health.common.mvp.model.net.observer.ListObserver;
import com.cysaria.health.drug.common.entity.Drug;
import com.cysaria.health.drug.drug160.model.DrugList;
import com.cysaria.health.drug.drug160.view.DrugListView;

import java.util.List;

/**
 * 
 * @desc    药品页面列表
 *
 */
public class DrugPagePresenter extends BasePresenter {
    @Override
    protected BaseModel createModel() {
        return newModel();
    }

    protected DrugList newModel() {
        return new DrugList();
    }

    /**
     * The page argument goes straight to the model; this presenter keeps no paging state of its
     * own.
     */
    public void loadDrugsByPage(String categoryId, final int page) {
        if (isNetworkAvailable()) {
            ((DrugList)model).loadDrugList(categoryId, page, new ListObserver<Drug>() {
                @Override
                public void onProgressUpdate(int total, int completed) {

                }

                @Override
                public void onListNext(List<Drug> drugs) {
                    super.onListNext(drugs);
                    ((DrugListView) view).showDrugs(drugs);
                }

                @Override
                public void onListError(Throwable e) {
                    super.onListError(e);
                    ((DrugListView) view).hideLoading();
                }

                // Completion leaves the view untouched.
                @Override
                public void onListComplete() {

                }
            });
        } else {
            ((DrugListView) view).showError();
        }
    }
}
