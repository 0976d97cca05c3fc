/*
 * Fetches one page of advertisements of a given type through the Gson Retrofit client and hands
 * the items to a ListObserver on the main thread. The request runs on an io thread. The
 * subscription goes into the inherited disposables so it can be cancelled together with the model.
 * The response holds a separate page per type, and handleResponse picks the page that matches the
 * requested type.
 */
package com.cysaria.health.doctor.mvp.model;

import com.cysaria.health.common.mvp.model.net.observer.ListObserver;
import com.cysaria.health.common.entity.advertise.Advertise;
import com.cysaria.health.common.entity.advertise.AdvertisePage;
import com.cysaria.health.common.presenter.BaseModel;
import com.cysaria.health.doctor.retrofit.RetrofitClient;
import com.cysaria.health.doctor.retrofit.response.AdvertiseResponse;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

public class AdvertiseModel extends BaseModel {

    /**
     * pageNo goes to the server as a string. Only "hot_news" and "course" select a page, so any
     * other type always ends in onListError. A null response, a missing page, a null list and an
     * empty list are all reported the same way, with a bare Throwable.
     */
    public void loadAdvertise(final String type, final int pageNo, final ListObserver<Advertise> listObserver) {
        // The same type string is sent to the server and later used to choose the page from the
        // response.
        Observable<AdvertiseResponse> observable = RetrofitClient
                .createGson()
                .getAdvertises(type, String.valueOf(pageNo));
        // io for the network call and the main thread for delivery, so every observer callback may
        // touch views.
        disposables.add(observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<AdvertiseResponse>() {
                    @Override
                    public void onNext(AdvertiseResponse response) {
                        handleResponse(response);
                    }

                    public void handleResponse(AdvertiseResponse response) {
                        if (response != null) {
                            AdvertisePage advertisePage = null;
                            if (type.equals("hot_news")) {
                                advertisePage = response.getHotNews();
                            } else if (type.equals("course")) {
                                advertisePage = response.getCourse();
                            }

                            // A missing page and a page with a null list lead to the same error.
                            if (advertisePage != null && advertisePage.getUnderly() != null) {
                                if (advertisePage.getUnderly().size() > 0) {
                                    // Page position is delivered before the items, so the observer
                                    // already knows page and pageCount when the list arrives.
                                    listObserver.onProgressUpdate(advertisePage.getPage(), advertisePage.getPageCount());
                                    listObserver.onListNext(advertisePage.getUnderly());
                                } else {
                                    listObserver.onListError(new Throwable());
                                }
                            } else {
                                listObserver.onListError(new Throwable());
                            }
                        } else {
                            listObserver.onListError(new Throwable());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network and parsing failures keep their original throwable, unlike the
                        // empty cases, which send a new bare Throwable.
                        listObserver.onListError(e);
                    }

                    @Override
                    public void onComplete() {
                    }
                })
        );
    }
}
