/*
 * Fetches one page of drug orders from the HTTP drug service on an IO thread and reports back on
 * the Android main thread through a ResultObserver. loadOrderList builds the request and keeps the
 * subscription in the inherited disposables. createOrderListObserver turns the response into one
 * of three callbacks: data when the page holds orders, completion when it is empty, and an error
 * when the state code is not 1 or the request fails.
 */
package com.cysaria.health.drug.drug160.model;

import com.cysaria.health.common.presenter.BaseModel;
import com.cysaria.health.common.mvp.model.net.observer.ResultObserver;
import com.cysaria.health.drug.drug160.entity.drug.DrugOrderDetail;
import com.cysaria.health.drug.drug160.retrofit.DrugService;
import com.cysaria.health.drug.drug160.retrofit.response.DrugOrderListResponse;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class DrugOrderListPresenter extends BaseModel {

    /**
     * orderStatus is passed straight to getOrderList together with the user, page number and page
     * size, and no paging arithmetic is done here.
     */
    public void loadOrderList(String userSn,
                              DrugOrderDetail orderStatus,
                              int pageNo,
                              int pageSize,
                              ResultObserver<DrugOrderListResponse.Data> observer) {

        disposables.add(DrugService.createGson().getOrderList(userSn, orderStatus, pageNo, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(createOrderListObserver(observer))
        );

    }

    private io.reactivex.observers.DisposableObserver<DrugOrderListResponse> createOrderListObserver(final ResultObserver<DrugOrderListResponse.Data> observer) {

        return new io.reactivex.observers.DisposableObserver<DrugOrderListResponse>() {
            @Override
            public void onNext(DrugOrderListResponse response) {

                handleResponse(response);

            }

            void handleResponse(DrugOrderListResponse response) {

                // State 1 is the only success code. A null response or any other state reports an
                // error with a null throwable, so callers must accept a null cause.
                if (response != null && response.getState() == 1) {

                    DrugOrderListResponse.Data data = response.getData();
                    if (data != null) {

                        List<DrugOrderDetail> list = data.getList();
                        // Data is delivered only when the list has at least one entry. A null data
                        // object, a null list and an empty list all fall through to
                        // onResultComplete, so the caller can treat an empty page as the end of
                        // paging.
                        if (list != null && list.size() > 0) {
                            observer.onResultNext(data);
                            return;
                        }

                    }

                    observer.onResultComplete();

                } else {

                    observer.onResultError(null);

                }

            }

            @Override
            public void onError(Throwable t) {

                // Network and parsing failures arrive here with their throwable, unlike the
                // state-code failure above.
                observer.onResultError(t);

            }

            @Override
            public void onComplete() {

            }
        };

    }

}
