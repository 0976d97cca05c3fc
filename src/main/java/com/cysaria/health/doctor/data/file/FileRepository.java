/*
 * Lists the sheet codes of a medical record and uploads an image as an attachment of a
 * consultation process. uploadFile compresses the image first, and on success starts a stream that
 * builds a WsFile and deletes the compressed file. That stream uploads the file through the record
 * service, then links the returned file id to the consultation, process and owner with
 * fetchAttachment. It emits the file id or an empty string, which stringObserver maps onto
 * MessageObserver on the main thread. loadStringList runs listSheetCodes on the IO scheduler and
 * reports through a ListObserver.
 */
package com.cysaria.health.doctor.data.file;

import android.text.TextUtils;

import com.cysaria.health.common.image.compress.CompressListener;
import com.cysaria.health.common.image.compress.ImageCompressor;
import com.cysaria.health.common.presenter.BaseModel;
import com.cysaria.health.common.mvp.model.net.observer.ListObserver;
import com.cysaria.health.common.mvp.model.net.observer.MessageObserver;
import com.cysaria.health.common.utils.AttachmentUtils;
import com.cysaria.health.doctor.app.App;
import com.cysaria.ksoap.client.health.emrinstance.EmrInstanceService;
import com.cysaria.ksoap.client.health.entity.WsFile;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileRepository extends BaseModel {
    public void loadStringList(final String recordId, final ListObserver<String> observer) {
        disposables.add(queryObservable(recordId).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeWith(listObserver(observer)));
    }

    public void uploadFile(final String imagePath, final String consultationId,
                           final String processId, final String ownerId, final MessageObserver observer) {
        // Compression runs at level 3. The upload stream is created only in onSuccess, and a
        // compression error goes straight to onMessageError.
        ImageCompressor.with(App.getInstance().getApplicationContext()).load(new File(imagePath)).setLevel(3)
                .setListener(new CompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        disposables.add(uploadObservable(file.getAbsolutePath(), consultationId, processId, ownerId)
                                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeWith(stringObserver(observer)));
                    }

                    @Override
                    public void onError(Throwable e) {
                        observer.onMessageError(e);
                    }
                }).launch();
    }

    private io.reactivex.observers.DisposableObserver<List<String>> listObserver(final ListObserver<String> observer) {
        return new io.reactivex.observers.DisposableObserver() {
            @Override
            public void onNext(Object o) {
                handleList((List<String>) o);
            }

            public void handleList(List<String> items) {
                // queryObservable already turns a null reply into an empty list, so an empty
                // result ends the list with onListComplete.
                if (items == null || items.size() == 0) {
                    observer.onListComplete();
                } else {
                    observer.onListNext(items);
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

    private io.reactivex.observers.DisposableObserver<String> stringObserver(final MessageObserver observer) {
        return new io.reactivex.observers.DisposableObserver() {
            @Override
            public void onNext(Object o) {
                handleString((String) o);
            }

            public void handleString(String item) {
                // An empty string is the failure marker from uploadObservable and becomes
                // onMessageError(null). A non-empty one is the uploaded file id.
                if (!TextUtils.isEmpty(item)) {
                    observer.onMessageNext(item);
                } else {
                    observer.onMessageError(null);
                }
            }

            @Override
            public void onError(Throwable e) {
                observer.onMessageError(e);
            }

            @Override
            public void onComplete() {

            }
        };
    }

    private Observable<String> uploadObservable(final String imagePath, final String consultationId,
                                                final String processId, final String ownerId) {
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                File imageFile = new File(imagePath);
                WsFile entity = AttachmentUtils.buildUploadEntity(imageFile);
                // The compressed file is deleted once the entity is built, before any network
                // call, whatever the upload's outcome.
                imageFile.delete();

                EmrInstanceService instance = App.getInstance().getRecordService();
                // The second argument to uploadFile is null. parseSuccessMessage extracts the file
                // id, and an empty id means the upload failed.
                String wsFileId = AttachmentUtils.parseSuccessMessage(instance.uploadFile(entity, null));
                if (!TextUtils.isEmpty(wsFileId)) {
                    // Upload and linking are two separate calls. If fetchAttachment does not
                    // return a success code, the file id is dropped and an empty string is emitted
                    // even though the upload step succeeded.
                    if (AttachmentUtils.isSuccessCode(instance.fetchAttachment(consultationId, processId, ownerId, wsFileId))) {
                        e.onNext(wsFileId);
                    } else {
                        e.onNext("");
                    }
                } else {
                    e.onNext("");
                }
            }
        });
    }

    private Observable<List<String>> queryObservable(final String recordId) {
        return Observable.create(new ObservableOnSubscribe<List<String>>() {
            @Override
            public void subscribe(ObservableEmitter<List<String>> e) throws Exception {
                List<String> sheetIds = App.getInstance().getRecordService().listSheetCodes(recordId);
                // A null reply becomes an empty list, so one value is still emitted.
                e.onNext(sheetIds != null ? sheetIds : new ArrayList<String>());
            }
        });
    }
}
