/*
 * Loads a patient's uploaded attachments through the Gson Retrofit client and passes only the
 * image entries to a ListObserver. The request runs on the io scheduler, and uploadDataObserver
 * receives the response on the main thread.
 */
package com.cysaria.health.doctor.homepatient;

import com.cysaria.health.common.mvp.model.net.observer.ListObserver;
import com.cysaria.health.common.presenter.BaseModel;
import com.cysaria.health.doctor.auth.DoctorHelper;
import com.cysaria.health.doctor.entity.PatientUploadData;
import com.cysaria.health.doctor.retrofit.RetrofitClient;
import com.cysaria.health.doctor.retrofit.response.UploadDataResponse;

import java.util.ArrayList;
import java.util.List;

public class UploadDataRepository extends BaseModel {

    public void loadUploadData(String id, ListObserver<PatientUploadData> observer) {
        disposables.add(RetrofitClient.createGson()
            .getAttachmentInfo(id)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribeWith(uploadDataObserver(observer)));
    }

    private io.reactivex.observers.DisposableObserver<UploadDataResponse> uploadDataObserver(ListObserver<PatientUploadData> observer) {
        return new io.reactivex.observers.DisposableObserver<UploadDataResponse>() {
            @Override
            public void onNext(UploadDataResponse response) {
                handleResponse(response);
            }

            // A null response, a null or empty list, and a list without images all end in
            // onListError(null). The caller can't tell these cases apart, and only a failed
            // request carries a real Throwable.
            void handleResponse(UploadDataResponse response) {
                if (response != null) {
                    List<PatientUploadData> hashMapList = response.getHashMapList();
                    if (hashMapList != null && hashMapList.size() != 0) {
                        List<PatientUploadData> imageList = new ArrayList<>();
                        for (PatientUploadData data : hashMapList) {
                            // Keeps the entries whose suffix isImageExtension accepts, in the
                            // order received.
                            if (DoctorHelper.isImageExtension(data.getSuffix())) imageList.add(data);
                        }
                        // For example, three entries of which one has an image suffix deliver a
                        // one-element list.
                        if (imageList.size() != 0) observer.onListNext(imageList);
                        else observer.onListError(null);
                    } else {
                        observer.onListError(null);
                    }
                } else {
                    observer.onListError(null);
                }
            }

            @Override
            public void onError(Throwable e) {
                observer.onListError(e);
            }

            @Override
            public void onComplete() {

            }
        };
    }
}
