/*
 * Loads the shipping details of one drug order from the HTTP drug service on an IO thread and
 * hands them to a ResultObserver on the main thread. createTransportObserver unwraps the response
 * in two levels, data and then detail. It maps the outcome to a result, a completion or an error.
 */
package com.cysaria.health.drug.drug160.model;

import com.cysaria.health.common.presenter.BaseModel;
import com.cysaria.health.common.mvp.model.net.observer.ResultObserver;
import com.cysaria.health.drug.drug160.entity.transport.DrugOrderTransportDetail;
import com.cysaria.health.drug.drug160.retrofit.DrugService;
import com.cysaria.health.drug.drug160.retrofit.response.OrderTransportResponse;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class DrugOrderTransportPresenter extends BaseModel {

    /**
     * The subscription is kept in the inherited disposables.
     */
    public void loadTransportDetail(String orderSn, final ResultObserver<DrugOrderTransportDetail> observer) {

        disposables.add(DrugService.createGson().getOrderTransport(orderSn)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(createTransportObserver(observer))
        );

    }

    private io.reactivex.observers.DisposableObserver<OrderTransportResponse> createTransportObserver(final ResultObserver<DrugOrderTransportDetail> observer) {

        return new io.reactivex.observers.DisposableObserver<OrderTransportResponse>() {
            @Override
            public void onNext(OrderTransportResponse response) {

                handleResponse(response);

            }

            void handleResponse(OrderTransportResponse response) {

                // State 1 is the only success code. A null response or any other state reports
                // onResultError with a null throwable.
                if (response != null && response.getState() == 1) {

                    OrderTransportResponse.DrugOrderTransport transport = response.getData();
                    if (transport != null) {

                        DrugOrderTransportDetail detail = transport.getDetail();
                        // A successful response with no transport or no detail ends in
                        // onResultComplete rather than an error, so the caller sees nothing to
                        // show instead of a failure.
                        if (detail != null) {
                            observer.onResultNext(detail);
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

                // Network and parsing failures carry their throwable here.
                observer.onResultError(t);

            }

            @Override
            public void onComplete() {

            }
        };

    }

}
