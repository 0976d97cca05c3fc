/*
 * Fetches the version-check result on an IO thread and delivers it to a ResultObserver on the
 * Android main thread. getVersion builds the request, and the DisposableObserver from
 * createVersionCallback is added to the inherited disposables container. Each emitted result goes
 * to onResultNext, a null one to onResultComplete, and errors to onResultError.
 */
package com.cysaria.health.doctor.presenter;

import com.cysaria.health.common.presenter.BaseModel;
import com.cysaria.health.common.mvp.model.net.observer.ResultObserver;
import com.cysaria.health.common.network.model.VersionCheckResult;
import com.cysaria.health.doctor.retrofit.RetrofitClient;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

public class VersionLoader extends BaseModel {

	public void getVersion(final ResultObserver<VersionCheckResult> callback) {
		disposables.add(RetrofitClient.createGson().checkVersion()
				.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
				.subscribeWith(createVersionCallback(callback)));
	}

	private DisposableObserver<VersionCheckResult> createVersionCallback(
			final ResultObserver<VersionCheckResult> callback) {

		return new DisposableObserver<VersionCheckResult>() {

			@Override
			public void onNext(VersionCheckResult versionCheckResult) {
				handleVersion(versionCheckResult);
			}

			@Override
			public void onError(Throwable e) {
				callback.onResultError(e);
			}

			// Left empty because the callback hears of completion only through a null result in
			// handleVersion, not when the stream itself ends.
			@Override
			public void onComplete() {
			}

			void handleVersion(VersionCheckResult versionCheckResult) {
				if (versionCheckResult == null) {
					callback.onResultComplete();
				} else {
					callback.onResultNext(versionCheckResult);
				}
			}

		};
	}

}
