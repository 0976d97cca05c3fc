/*
 * Loads the drug category list through the Retrofit DrugService on the io scheduler and delivers
 * it to a ResultObserver on the Android main thread. Only a reply with state 1 and a non-empty
 * data list counts as a result, and the subscription is kept in the inherited disposables so it
 * can be cancelled with the model.
 */
package com.cysaria.health.drug.drug160.model;

import com.cysaria.health.common.presenter.BaseModel;
import com.cysaria.health.common.mvp.model.net.observer.ResultObserver;
import com.cysaria.health.drug.drug160.retrofit.DrugService;
import com.cysaria.health.drug.drug160.retrofit.response.DrugCategoryResponse;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class DrugCategory extends BaseModel {
	public void getDrugCategory(ResultObserver<DrugCategoryResponse> observer) {

		disposables.add(DrugService.createGson().getCategories()
				.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(categoryObserver(observer)));
	}

	private io.reactivex.observers.DisposableObserver<DrugCategoryResponse> categoryObserver(final ResultObserver<DrugCategoryResponse> observer) {
		return new io.reactivex.observers.DisposableObserver<DrugCategoryResponse>() {
			@Override
			public void onNext(DrugCategoryResponse drugCategoryResponse) {
				handleCategory(drugCategoryResponse);
			}

			private void handleCategory(DrugCategoryResponse drugCategoryResponse) {
				// A null body, a state other than 1 or an empty list all end in
				// onResultError(null), so a null throwable marks a rejected reply while transport
				// failures arrive through onError with their exception.
				if (drugCategoryResponse != null && drugCategoryResponse.getState() == 1
						&& drugCategoryResponse.getData() != null && drugCategoryResponse.getData().size() > 0) {
					observer.onResultNext(drugCategoryResponse);
				} else {
					observer.onResultError(null);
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
