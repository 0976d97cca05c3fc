/*
 * Handles two separate background jobs: exporting the drawn signature as a PNG in the doctor's
 * signature folder, and loading a medication guide by id from the service client. Each uses a
 * private Observable built with Observable.create and run on the io scheduler. A private adapter
 * on the main thread forwards the result to a ResultObserver, and on the guide path it turns the
 * sentinel id ":Failure" into an error.
 */
package com.cysaria.health.doctor.presenter;

import android.graphics.Bitmap;

import com.cysaria.health.common.presenter.BaseModel;
import com.cysaria.health.common.mvp.model.net.observer.ResultObserver;
import com.cysaria.health.doctor.app.App;
import com.cysaria.health.doctor.auth.DoctorHelper;
import com.cysaria.health.doctor.widget.CustomPaletteView;
import com.cysaria.health.drug.common.entity.MedicationGuide;
import com.cysaria.ksoap.client.health.entity.GoodsTemplateDetail;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class SignatureAndGuideModel extends BaseModel {
    public SignatureAndGuideModel() {
    }

    /**
     * The view's bitmap is read inside the io-thread subscribe body, not on the main thread.
     */
    public void saveSignature(CustomPaletteView signatureView, ResultObserver<String> observer) {
        disposables.add(exportSignatureFile(signatureView)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(createStringObserver(observer))
        );
    }

    public void loadMedicationGuide(String guideId, ResultObserver<MedicationGuide> observer) {
        disposables.add(fetchMedicationGuide(guideId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(createGuideObserver(observer))
        );
    }

    private io.reactivex.observers.DisposableObserver<MedicationGuide> createGuideObserver(final ResultObserver<MedicationGuide> observer) {
        return new io.reactivex.observers.DisposableObserver<MedicationGuide>() {
            @Override
            public void onNext(MedicationGuide guide) {
                handleGuide(guide);
            }

            private void handleGuide(MedicationGuide guide) {
                // A missing template arrives as a guide with the ":Failure" id rather than null,
                // because RxJava 2 rejects null in onNext. It is reported as a bare Throwable with
                // no message.
                if (guide != null && ":Failure".equals(guide.getId())) {
                    observer.onResultError(new Throwable());
                } else {
                    observer.onResultNext(guide);
                }
            }

            @Override
            public void onError(Throwable error) {
                observer.onResultError(error);
            }

            @Override
            public void onComplete() {
            }
        };
    }

    private io.reactivex.observers.DisposableObserver<String> createStringObserver(final ResultObserver<String> observer) {
        return new io.reactivex.observers.DisposableObserver<String>() {
            @Override
            public void onNext(String result) {
                handleString(result);
            }

            private void handleString(String result) {
                observer.onResultNext(result);
            }

            @Override
            public void onError(Throwable error) {
                observer.onResultError(error);
            }

            @Override
            public void onComplete() {
            }
        };
    }

    private io.reactivex.Observable<MedicationGuide> fetchMedicationGuide(final String guideId) {
        return io.reactivex.Observable.create(new io.reactivex.ObservableOnSubscribe<MedicationGuide>() {
            @Override
            public void subscribe(io.reactivex.ObservableEmitter<MedicationGuide> emitter) throws Exception {
                // A null detail is the only case that produces the failure sentinel; exceptions
                // from the call go to onError.
                GoodsTemplateDetail detail = App.getInstance()
                        .getServiceClient()
                        .getGoodsTemplateDetail(guideId);
                if (detail != null) {
                    emitter.onNext(new MedicationGuide(detail));
                } else {
                    MedicationGuide guide = new MedicationGuide();
                    guide.setId(":Failure");
                    emitter.onNext(guide);
                }
            }
        });
    }

    private io.reactivex.Observable<String> exportSignatureFile(final CustomPaletteView signatureView) {
        return io.reactivex.Observable.create(new io.reactivex.ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(io.reactivex.ObservableEmitter<String> emitter) throws Exception {
                Bitmap bitmap = signatureView.getBitmap();
                // A null file covers a null bitmap, a missing signature folder and a failed write
                // alike, and all of them become onError with a plain Exception.
                File signatureFile = saveBitmapToFile(bitmap, 100);
                if (signatureFile != null) {
                    emitter.onNext(signatureFile.getAbsolutePath());
                } else {
                    emitter.onError(new Exception());
                }
            }
        });
    }

    private File saveBitmapToFile(Bitmap bitmap, int quality) throws Exception {
        File file = null;
        if (bitmap != null) {
            File signDir = DoctorHelper.getDoctorSignDir(App.getInstance());
            if (signDir != null) {
                // The name is the current time in milliseconds, so each save creates a new file
                // rather than replacing the previous one.
                File signFile = new File(signDir, System.currentTimeMillis() + ".png");
                FileOutputStream outputStream = null;
                try {
                    outputStream = new FileOutputStream(signFile);
                    // The boolean returned by compress is not checked, so the write counts as done
                    // whenever no exception is thrown.
                    bitmap.compress(Bitmap.CompressFormat.PNG, quality, outputStream);
                    outputStream.flush();
                    // Set only after flush returns; an exception leaves file null, so the caller
                    // sees a failure.
                    file = signFile;
                } catch (Exception e) {
                    // writing failed, so no file is returned
                } finally {
                    // The stream is closed on both paths; a close failure is printed and does not
                    // change the returned file.
                    if (outputStream != null) {
                        try {
                            outputStream.close();
                        } catch (IOException ignored) {
                            ignored.printStackTrace();
                        }
                    }
                }
            }
        }
        return file;
    }
}
