/*
 * Fetches the snapshot id list for one EMR instance from the diagnosis service on the io scheduler
 * and reports it on the main thread through a ResultObserver. A non-empty list goes to
 * onResultNext, while a null or empty result is reported as onResultComplete. No timeout is
 * applied.
 */
package com.cysaria.health.doctor.emr;

import com.cysaria.health.common.presenter.BaseModel;
import com.cysaria.health.common.mvp.model.net.observer.ResultObserver;
import com.cysaria.health.doctor.app.App;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

public class EmrIdListLoader extends BaseModel {

    public void loadIdList(final String instanceId, final ResultObserver<List<String>> observer) {
        Observable<List<String>> observable = Observable.create(new ObservableOnSubscribe<List<String>>() {
            @Override
            public void subscribe(ObservableEmitter<List<String>> emitter) throws Exception {
                // A null reply is replaced with an empty list, so handleList below treats both
                // cases the same way.
                List<String> list = App.getInstance().getDiagnosisService().querySnapshotList(instanceId);
                if (list != null) {
                    emitter.onNext(list);
                } else {
                    emitter.onNext(new ArrayList<String>());
                }
            }
        });

        // Any exception thrown inside subscribe, such as a failed service call, is routed by
        // Observable.create to onError, which forwards it as onResultError.
        disposables.add(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<List<String>>() {
                    @Override
                    public void onNext(List<String> o) {
                        handleList(o);
                    }

                    private void handleList(List<String> list) {
                        if (list != null && list.size() > 0) {
                            observer.onResultNext(list);
                        } else {
                            observer.onResultComplete();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        observer.onResultError(e);
                    }

                    // The source above never calls onComplete, and the outcome is already reported
                    // from onNext, so nothing is done here.
                    @Override
                    public void onComplete() {

                    }
                }));
    }
}
