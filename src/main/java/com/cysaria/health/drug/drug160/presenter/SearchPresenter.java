/*
 * Runs a paged drug search by name for a PagedDrugView. createModel delegates to buildModel, so
 * the model field holds a DrugListPresenter, which searchDrugs casts back. Unlike the other
 * presenters in this package, it checks the network through NetworkUtils directly rather than
 * through the base presenter's isNetworkAvailable.
 */
package com.cysaria.health.drug.drug160.presenter;

import com.cysaria.health.common.presenter.BaseModel;
import com.cysaria.health.common.presenter.BasePresenter;
import com.cysaria.health.common.mvp.model.net.observer.ListObserver;
import com.cysaria.health.common.utils.NetworkUtils;
import com.cysaria.health.drug.common.entity.Drug;
import com.cysaria.health.drug.drug160.model.DrugListPresenter;
import com.cysaria.health.drug.drug160.view.PagedDrugView;

import java.util.List;

public class SearchPresenter extends BasePresenter {

    @Override
    protected BaseModel createModel() {
        return buildModel();
    }

    protected DrugListPresenter buildModel() {
        return new DrugListPresenter();
    }

    /**
     * page and drugName go to the model unchanged, and progress is forwarded as current and total.
     * An error calls onSearchFailed, and a search that ends without (more) drugs calls the view's
     * no-result handler, onDismiss2.
     */
    public void searchDrugs(int page, String drugName) {
        // Offline, only showError is called. No branch shows or hides a loading state, so any
        // spinner is managed by the view.
        if (NetworkUtils.isNetworkAvailable()) {
            ((DrugListPresenter) model).loadDrugList(page, drugName, new ListObserver<Drug>() {
                // Each delivered page reaches onDrugsLoaded after the base observer has handled
                // it.
                @Override
                public void onListNext(List<Drug> list) {
                    super.onListNext(list);
                    ((PagedDrugView) SearchPresenter.this.view).onDrugsLoaded(list);
                }

                @Override
                public void onProgressUpdate(int current, int total) {
                    ((PagedDrugView) SearchPresenter.this.view).onProgress(current, total);
                }

                // onSearchFailed receives no Throwable, so the error detail stays with the base
                // observer.
                @Override
                public void onListError(Throwable e) {
                    super.onListError(e);
                    ((PagedDrugView) SearchPresenter.this.view).onSearchFailed();
                }

                @Override
                public void onListComplete() {
                    ((PagedDrugView) SearchPresenter.this.view).onDismiss2();
                }
            });
        } else {
            ((PagedDrugView) view).showError();
        }
    }
}
