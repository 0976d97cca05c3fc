/*
 * Loads two things for the doctor's laboratory screen, each on an io thread with the result
 * delivered on the main thread: the cached doctor's laboratory, filled in from the local data
 * store when unnamed, and the doctor's certificate records. Each Observable.create emits exactly
 * one value and never completes. The observers translate those values into ResultObserver or
 * ListObserver calls, treating an unnamed laboratory as "no result" and an empty certificate list
 * as an error.
 */
package com.cysaria.health.doctor.mvp.model;

import android.text.TextUtils;

import com.cysaria.health.common.dao.CommonDataDao;
import com.cysaria.health.common.presenter.BaseModel;
import com.cysaria.health.common.mvp.model.net.observer.ListObserver;
import com.cysaria.health.common.mvp.model.net.observer.ResultObserver;
import com.cysaria.health.common.widget.pickerview.laboratory.Laboratory;
import com.cysaria.health.doctor.app.App;
import com.cysaria.ksoap.client.health.entity.UserCertificate;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class LaboratoryModel extends BaseModel {

	public void getLaboratory(ResultObserver<Laboratory> callback) {
		// The laboratory is read from the cached doctor in App, so it reflects whatever the last
		// login stored.
		disposables.add(createLaboratoryObservable()
				.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
				.subscribeWith(createLaboratoryCallback(callback)));
	}

	private DisposableObserver<Laboratory> createLaboratoryCallback(final ResultObserver<Laboratory> callback) {
		return new DisposableObserver<Laboratory>() {
			@Override
			public void onNext(Laboratory laboratory) {
				handleLaboratory(laboratory);
			}

			@Override
			public void onError(Throwable e) {
				callback.onResultError(e);
			}

			@Override
			public void onComplete() {}

			void handleLaboratory(Laboratory laboratory) {
				// A missing or unnamed laboratory ends with onResultComplete rather than an error.
				if (laboratory == null || TextUtils.isEmpty(laboratory.getName())) {
					// A missing or unnamed laboratory ends with onResultComplete, and onResultNext
					// is not called.
					callback.onResultComplete();
				} else {
					callback.onResultNext(laboratory);
				}
			}
		};
	}

	public void loadCertificates(String userId, ListObserver<UserCertificate> callback) {
		// The blocking listRecipes call runs on an io thread. A null or empty result reaches the
		// callback as onListError.
		disposables.add(queryDoctorFiles(userId)
				.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
				.subscribeWith(createDoctorFilesCallback(callback)));
	}

	private DisposableObserver<List<UserCertificate>> createDoctorFilesCallback(
			final ListObserver<UserCertificate> callback) {
		return new DisposableObserver<List<UserCertificate>>() {
			@Override
			public void onNext(List<UserCertificate> fileList) {
				handleList(fileList);
			}

			@Override
			public void onError(Throwable e) {
				callback.onListError(e);
			}

			@Override
			public void onComplete() {}

			void handleList(List<UserCertificate> certificateList) {
				// An empty list is reported as an error, while null is passed on. queryDoctorFiles
				// always emits a list, never null.
				if (certificateList == null || certificateList.size() > 0) {
					callback.onListNext(certificateList);
				} else {
					callback.onListError(new Throwable());
				}
			}

		};
	}

	private Observable<Laboratory> createLaboratoryObservable() {
		return Observable.create(new ObservableOnSubscribe<Laboratory>() {

			@Override
			public void subscribe(ObservableEmitter<Laboratory> e) throws Exception {
				Laboratory l = App.getInstance().getDoctor().getLaboratory();

				// A doctor not yet verified has none: an unnamed one ends the load as missing.
				if (l == null) {
					e.onNext(new Laboratory());
				// An unnamed cached laboratory is looked up by its code in the local data store.
				} else if (TextUtils.isEmpty(l.getName())) {
					l = CommonDataDao.getInstance().getLaboratoryByCode(l.getCode());
					// The looked-up laboratory is emitted as found, and it is not written back
					// onto the cached doctor.
					e.onNext(l);
				} else {
					e.onNext(l);
				}
			}
		});
	}

	private Observable<List<UserCertificate>> queryDoctorFiles(final String uid) {
		return Observable.create(new ObservableOnSubscribe<List<UserCertificate>>() {

			@Override
			public void subscribe(ObservableEmitter<List<UserCertificate>> e) throws Exception {
				// Null and empty results are both turned into an empty list, which handleList then
				// reports as an error.
				List<UserCertificate> list = App.getInstance().getDoctorService().listRecipes(uid);

				if (list != null && list.size() > 0) {
					e.onNext(list);
				} else {
					e.onNext(new ArrayList<UserCertificate>());
				}
			}
		});
	}

}
