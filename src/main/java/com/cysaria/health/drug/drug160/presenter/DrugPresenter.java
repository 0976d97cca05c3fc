/*
 * Fetches one drug's detail for a DrugPickerView and relays counts from a model timer to it.
 * createModel delegates to buildModel, so the model field holds a DrugDetailPresenter object. Both
 * loadDrug and loadDrugById cast it back, and the view must be a DrugPickerView.
 */
package com.cysaria.health.drug.drug160.presenter;

import com.cysaria.health.common.presenter.BaseModel;
import com.cysaria.health.common.presenter.BasePresenter;
import com.cysaria.health.common.mvp.model.net.observer.ActionCallback;
import com.cysaria.health.common.mvp.model.net.observer.ResultObserver;
import com.cysaria.health.drug.common.entity.Drug;
import com.cysaria.health.drug.drug160.model.DrugDetailPresenter;
import com.cysaria.health.drug.drug160.view.DrugPickerView;

public class DrugPresenter extends BasePresenter {
    @Override
    protected BaseModel createModel() {
        return buildModel();
    }

    protected DrugDetailPresenter buildModel() {
        return new DrugDetailPresenter();
    }

    /**
     * Offline, only showError runs. Online, drugId goes to fetchDrugDetail unchanged. A result
     * reaches showDrug, an error calls onDismiss2 after the base observer, and completion calls
     * hideLoading. No showLoading call is made here.
     */
    public void loadDrug(String drugId) {
        if (isNetworkAvailable()) {
            ((DrugDetailPresenter) model).fetchDrugDetail(drugId, new ResultObserver<Drug>() {

                @Override
                public void onResultNext(Drug drug) {
                    super.onResultNext(drug);
                    ((DrugPickerView) DrugPresenter.this.view).showDrug(drug);
                }

                @Override
                public void onResultError(Throwable e) {
                    super.onResultError(e);
                    ((DrugPickerView) DrugPresenter.this.view).onDismiss2();
                }

                @Override
                public void onResultComplete() {
                    ((DrugPickerView) DrugPresenter.this.view).hideLoading();
                }
            });
        } else {
            ((DrugPickerView) view).showError();
        }
    }

    /**
     * No network check is made here, and the model's startTimer is always called. Each count it
     * reports is passed unchanged to showNextPicture. onAction is empty, so that callback changes
     * nothing in the view.
     */
    public void loadDrugById(int drugId) {
        ((DrugDetailPresenter) model).startTimer(drugId, new ActionCallback() {
            @Override
            public void onActionCode(int count) {
                ((DrugPickerView) DrugPresenter.this.view).showNextPicture(count);
            }

            @Override
            public void onAction() {

            }
        });
    }
}
