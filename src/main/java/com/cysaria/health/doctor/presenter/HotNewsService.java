/*
 * Requests one page of "hot_news" advertisements from the Gson Retrofit client and forwards its
 * items, with page progress, to a ListObserver. The network call runs on the IO scheduler and
 * every outcome is handled on the main thread. Only a page that has at least one item counts as
 * success.
 */
package com.cysaria.health.doctor.presenter;

import com.cysaria.health.common.entity.advertise.Advertise;
import com.cysaria.health.common.entity.advertise.AdvertisePage;
import com.cysaria.health.common.presenter.BaseModel;
import com.cysaria.health.common.mvp.model.net.observer.ListObserver;
import com.cysaria.health.doctor.retrofit.RetrofitClient;
import com.cysaria.health.doctor.retrofit.response.AdvertiseResponse;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

public class HotNewsService extends BaseModel {

    /**
     * realPage is sent as text through String.valueOf, so page 3 goes out as "3". No range check
     * is made on it here.
     */
    public void fetchHotNews(int realPage, final ListObserver<Advertise> observer) {
        final Observable<AdvertiseResponse> observable = RetrofitClient.createGson()
                .getAdvertises("hot_news", String.valueOf(realPage));

        disposables.add(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<AdvertiseResponse>() {
                    @Override
                    public void onNext(AdvertiseResponse advertiseResponse) {
                        handleHotNews(advertiseResponse);
                    }

                    // Three cases all produce onListError with a bare Throwable and no message: a
                    // null response, a missing hot-news page, and a page whose underly list is
                    // null or empty. To the observer, an empty page therefore looks the same as a
                    // failure.
                    public void handleHotNews(AdvertiseResponse response) {
                        if (response != null) {
                            AdvertisePage advertisePage = response.getHotNews();
                            if (advertisePage == null || advertisePage.getUnderly()
                                    == null || advertisePage.getUnderly().size() <= 0) {
                                observer.onListError(new Throwable());
                            } else {
                                // Progress is reported before the items, so the observer already
                                // holds the page and page count, for example (3, 7), when
                                // onListNext delivers the list.
                                observer.onProgressUpdate(advertisePage.getPage(),
                                        advertisePage.getPageCount());
                                observer.onListNext(advertisePage.getUnderly());
                            }
                        } else {
                            observer.onListError(new Throwable());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport or parsing errors from Retrofit arrive here with their real
                        // cause, unlike the bare Throwables above.
                        observer.onListError(e);
                    }

                    @Override
                    public void onComplete() {

                    }
                }));
    }
}
