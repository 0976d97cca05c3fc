/*
 * Fetches the home advertisement response through the Gson Retrofit client and hands it to a
 * ResultObserver. The request runs on the IO scheduler and the result is delivered on the Android
 * main thread. The subscription is added to the inherited disposables so it is tracked with the
 * model's other work.
 */
package com.cysaria.health.doctor.presenter;

import com.cysaria.health.common.presenter.BaseModel;
import com.cysaria.health.common.mvp.model.net.observer.ResultObserver;
import com.cysaria.health.doctor.retrofit.RetrofitClient;
import com.cysaria.health.doctor.retrofit.response.AdvertiseResponse;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

public class AdvertiseService extends BaseModel {

    /**
     * Each call starts a new request, and nothing is kept between calls; createAdvertiseObserver
     * decides how the response reaches the caller.
     */
    public void getAdvertiseData(final ResultObserver<AdvertiseResponse> observer) {
        disposables.add(
                RetrofitClient.createGson()
                        .getHomeAdvertises()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(createAdvertiseObserver(observer)));
    }

    private DisposableObserver<AdvertiseResponse> createAdvertiseObserver(
            final ResultObserver<AdvertiseResponse> observer) {
        return new DisposableObserver<AdvertiseResponse>() {
            @Override
            public void onNext(AdvertiseResponse response) {
                handleResponse(response);
            }

            // A null response is reported as an error with a null cause, so callers must cope with
            // onResultError(null) as well as with a real Throwable.
            public void handleResponse(AdvertiseResponse response) {
                if (response != null) {
                    observer.onResultNext(response);
                } else {
                    observer.onResultError(null);
                }
            }

            @Override
            public void onError(Throwable e) {
                // Network and parsing failures from Retrofit arrive here with their real cause.
                observer.onResultError(e);
            }

            @Override
            public void onComplete() {

            }
        };
    }
}
