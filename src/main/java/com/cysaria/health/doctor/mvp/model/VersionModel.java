package com.cysaria.health.doctor.mvp.model;

import com.cysaria.health.common.presenter.BaseModel;
import com.cysaria.health.common.mvp.model.net.observer.ResultObserver;
import com.cysaria.health.common.network.model.VersionCheckResult;
import com.cysaria.health.doctor.retrofit.RetrofitClient;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class VersionModel extends BaseModel {

    public void getVersion(final ResultObserver<VersionCheckResult> observer) {
        disposables.add(RetrofitClient.createGson().checkVersion()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(versionObserver(observer)));
    }

    private io.reactivex.observers.DisposableObserver<VersionCheckResult> versionObserver(final ResultObserver<VersionCheckResult> observer) {
        return new io.reactivex.observers.DisposableObserver<VersionCheckResult>() {
            @Override
            public void onNext(VersionCheckResult data) {
                handleResult(data);
            }

            private void handleResult(VersionCheckResult data) {
                if (data == null) {
                    observer.onResultComplete();
                } else {
                    observer.onResultNext(data);
                }
            }

            @Override
            public void onError(Throwable e) {
                observer.onResultError(e);
            }

            @Override
            public void onComplete() {
            }
        };
    }
}
