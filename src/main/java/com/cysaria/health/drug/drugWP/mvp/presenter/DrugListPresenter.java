/*
 * Connects DrugListModel to a DrugListView: createModel supplies the model, and loadDrugs maps
 * each ListObserver callback onto the view. For both a list and an error the loading view is
 * hidden first, then the rows or the failure are shown. Page progress goes to the view unchanged
 * and without calling the base observer.
 */
package com.cysaria.health.drug.drugWP.mvp.presenter;

import com.cysaria.health.common.presenter.BaseModel;
import com.cysaria.health.common.presenter.BasePresenter;
import com.cysaria.health.common.mvp.model.net.observer.ListObserver;
import com.cysaria.health.drug.drugWP.entity.DrugItem;
import com.cysaria.health.drug.drugWP.mvp.model.DrugListModel;
import com.cysaria.health.drug.drugWP.mvp.view.DrugListView;

import java.util.List;

public class DrugListPresenter extends BasePresenter {
    @Override
    protected BaseModel createModel() {
        return createDrugModel();
    }

    protected DrugListModel createDrugModel() {
        return new DrugListModel();
    }

    /**
     * model is the DrugListModel from createDrugModel, and view must implement DrugListView for
     * these casts, as both screens here do; page is forwarded as given, 1 for a first load or a
     * refresh.
     */
    public void loadDrugs(final int page) {
        ((DrugListModel) model).loadDrugs(page, new ListObserver<DrugItem>() {
            @Override
            public void onListNext(List<DrugItem> items) {
                super.onListNext(items);
                ((DrugListView) view).hideLoading();
                ((DrugListView) view).showDrugs(items);
            }

            @Override
            public void onListError(Throwable e) {
                super.onListError(e);
                ((DrugListView) view).hideLoading();
                ((DrugListView) view).showLoadError();
            }

            @Override
            public void onProgressUpdate(int sequence, int total) {
                ((DrugListView) view).onProgress(sequence, total);
            }

            @Override
            public void onListComplete() {
                ((DrugListView) view).onDismiss2();
            }

        });

    }
}
