/*
 * Loads a page of advertisements for one advertisement type and shows it in an AdvertiseView. The
 * type code is read from the intent of the hosting AdvertiseListActivity and passed with the page
 * to AdvertiseModel. A ListObserver routes page range, items and errors to the view. Items and
 * errors both hide the loading indicator first, and reaching the end of the list leaves the view
 * unchanged.
 */
package com.cysaria.health.doctor.presenter2;

import android.content.Intent;

import com.cysaria.health.common.entity.advertise.Advertise;
import com.cysaria.health.common.presenter.BaseModel;
import com.cysaria.health.common.presenter.BasePresenter;
import com.cysaria.health.common.mvp.model.net.observer.ListObserver;
import com.cysaria.health.doctor.mvp.model.AdvertiseModel;
import com.cysaria.health.doctor.view.AdvertiseView;
import com.cysaria.health.doctor.ui.activity.AdvertiseListActivity;

import java.util.List;

public class AdvertiseListPresenter extends BasePresenter {
    @Override
    protected BaseModel createModel() {
        return newModel();
    }

    protected AdvertiseModel newModel() {
        return new AdvertiseModel();
    }

    public void loadAdvertises(int currentPage) {
        // Negative pages are clamped, so a request for page -3 loads page 0.
        if (currentPage < 0) {
            currentPage = 0;
        }
        // The cast requires the attached view to be an AdvertiseListActivity; any other view type
        // throws ClassCastException here.
        AdvertiseListActivity activity = (AdvertiseListActivity) view;
        Intent intent = activity.getIntent();
        // The extra is keyed by the string "AdvertiseListActivity". When the extra is absent,
        // getStringExtra returns null and that null is what the model receives as the type code.
        String typeCode = intent.getStringExtra("AdvertiseListActivity");
        ((AdvertiseModel) model).loadAdvertise(typeCode, currentPage, new ListObserver<Advertise>() {
            @Override
            public void onProgressUpdate(int currentPage, int totalPage) {
                ((AdvertiseView) AdvertiseListPresenter.this.view).showPageRange(currentPage, totalPage);
            }

            @Override
            public void onListNext(List<Advertise> list) {
                super.onListNext(list);
                ((AdvertiseView) AdvertiseListPresenter.this.view).hideLoading();
                ((AdvertiseView) AdvertiseListPresenter.this.view).showAdvertises(list);
            }

            @Override
            public void onListComplete() {

            }

            @Override
            public void onListError(Throwable e) {
                super.onListError(e);
                ((AdvertiseView) AdvertiseListPresenter.this.view).hideLoading();
                ((AdvertiseView) AdvertiseListPresenter.this.view).showLoadError();
            }
        });
    }
}
