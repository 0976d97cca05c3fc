/*
 * Feeds a DrugDetailView. loadDrugByCode requests one drug through the DrugDetail model and
 * reports the drug, a failure and completion as separate view calls. loadDrugCount starts the
 * model's polling and forwards each code it yields. createModel returns newModel, and the casts of
 * model depend on it being a DrugDetail.
 */
package com.cysaria.health.drug.drug160.presenter;

import com.cysaria.health.common.presenter.BaseModel;
import com.cysaria.health.common.presenter.BasePresenter;
import com.cysaria.health.common.mvp.model.net.observer.ActionCallback;
import com.cysaria.health.common.mvp.model.net.observer.ResultObserver;
import com.cysaria.health.drug.common.entity.Drug;
import com.cysaria.health.drug.drug160.model.DrugDetail;
import com.cysaria.health.drug.drug160.view.DrugDetailView;

/**
 * 
 * @desc    药品详情页
 *
 */
public class DrugDetailPresenter extends BasePresenter {
    @Override
    protected BaseModel createModel() {
        return newModel();
    }

    protected DrugDetail newModel() {
        return new DrugDetail();
    }

    /**
     * Offline, the view only gets showError and no request is made.
     */
    public void loadDrugByCode(String goods_id) {
        if (isNetworkAvailable()) {
            ((DrugDetail) model).loadDrugDetail(goods_id, new ResultObserver<Drug>() {
                @Override
                public void onResultNext(Drug drug) {
                    super.onResultNext(drug);
                    ((DrugDetailView) view).onDrugLoaded(drug);
                }

                @Override
                public void onResultError(Throwable e) {
                    super.onResultError(e);
                    ((DrugDetailView) view).onLoadFailed();
                }

                // onDismiss2 is tied to completion, not to the success or error callbacks.
                @Override
                public void onResultComplete() {
                    ((DrugDetailView) view).onDismiss2();
                }
            });
        } else {
            ((DrugDetailView) view).showError();
        }
    }

    /**
     * Has no network check. Each code from polling is passed to advancePicture, and onAction is
     * left empty.
     */
    public void loadDrugCount(int goods_id) {
        ((DrugDetail)model).startPolling(goods_id, new ActionCallback() {
            @Override
            public void onActionCode(int code) {
                ((DrugDetailView) view).advancePicture(code);
            }

            @Override
            public void onAction() {

            }
        });
    }
}
