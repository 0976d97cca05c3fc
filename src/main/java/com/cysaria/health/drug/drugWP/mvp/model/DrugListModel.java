/*
 * Fetches one page of drugs for the presenter and turns the reply into ListObserver calls. The
 * request runs on the io scheduler and every callback on the Android main thread, so observers may
 * touch views directly. The subscription is added to the inherited disposables. No keyword or
 * category filter is sent; DrugApi gets null for all three.
 */
package com.cysaria.health.drug.drugWP.mvp.model;

import com.cysaria.health.common.presenter.BaseModel;
import com.cysaria.health.common.mvp.model.net.observer.ListObserver;
import com.cysaria.health.drug.drugWP.api.DrugApi;
import com.cysaria.health.drug.drugWP.api.response.DrugListResponse;
import com.cysaria.health.drug.drugWP.entity.DrugItem;

import java.util.List;

public class DrugListModel extends BaseModel {

    /**
     * Sends the page numbers, when the reply has them, before the list or the error, so the view's counters are current when
     * items arrive.
     */
    public void loadDrugs(int page, final ListObserver<DrugItem> observer) {

        // RxJava 2 never passes null to onNext, so response itself is always set; only its fields
        // need checking.
        io.reactivex.observers.DisposableObserver<DrugListResponse> d = DrugApi.getInstance().fetchDrugs(page, null, null, null)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new io.reactivex.observers.DisposableObserver<DrugListResponse>() {

                    @Override
                    public void onNext(DrugListResponse response) {

                        handleResponse(response);
                    }

                    public void handleResponse(DrugListResponse response) {

                        // A reply without a data block takes the error path.
                        if (response.data == null) {
                            observer.onListError(new Throwable());
                            return;
                        }

                        // 页码
                        observer.onProgressUpdate(response.data.currentPage, response.data.totalPages);

                        // 分页数据
                        List<DrugItem> pageDrugs = response.data.drugs;

                        // An empty page also counts as failure, but the page numbers were already
                        // sent: a reply with currentPage 3, totalPages 3 and no drugs gives
                        // onProgressUpdate(3, 3) and then onListError.
                        if (pageDrugs == null || pageDrugs.size() <= 0) {
                            observer.onListError(new Throwable());
                        } else {
                            observer.onListNext(pageDrugs);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {

                        // Network or parsing failures pass on their own Throwable, while the two
                        // data checks above send a new one with no message.
                        observer.onListError(throwable);
                    }

                    @Override
                    public void onComplete() {
                    }
                });

        disposables.add(d);
    }
}
