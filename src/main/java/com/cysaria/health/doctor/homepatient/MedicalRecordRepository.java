/*
 * Fetches a patient's medical records, the list of record categories and record PDFs from the
 * app's web services. Each blocking call is wrapped in a single-value RxJava Observable that runs
 * on the io scheduler and reports on the Android main thread. Each public method pairs a private
 * fetch method with a private observer factory. The fetch method builds the Observable and
 * replaces a null response with an empty result, and the observer maps that result onto the
 * caller's ListObserver or TextObserver. PDFs are written and looked up as "<record id>.pdf" in
 * the doctor medical-record directory, so fetchPdf and recordListObserver must agree on that name.
 */
package com.cysaria.health.doctor.homepatient;

import android.text.TextUtils;

import com.cysaria.health.common.mvp.model.net.observer.ListObserver;
import com.cysaria.health.common.mvp.model.net.observer.TextObserver;
import com.cysaria.health.common.presenter.BaseModel;
import com.cysaria.health.doctor.app.App;
import com.cysaria.health.doctor.auth.DoctorHelper;
import com.cysaria.health.doctor.cache.DatabaseCleaner;
import com.cysaria.health.doctor.entity.MedicalRecord;
import com.cysaria.ksoap.client.health.entity.HumanInfo;
import com.cysaria.ksoap.client.health.entity.SnapshotInfo2;
import com.cysaria.ksoap.client.health.entity.SnapshotPage;
import com.cysaria.ksoap.client.health.entity.SnapshotType;
import com.cysaria.ksoap.client.health.entity.WsFile;
import com.cysaria.ksoap.client.health.util.FileBase64Encoder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MedicalRecordRepository extends BaseModel {
    /**
     * Created once per repository and cleared in disposeAll along with the subscriptions.
     */
    private DatabaseCleaner databaseCleaner;

    public MedicalRecordRepository() {
        databaseCleaner = new DatabaseCleaner();
    }

    @Override
    public void disposeAll() {
        // Keeps the BaseModel disposal of the subscriptions and also clears the DatabaseCleaner.
        super.disposeAll();
        databaseCleaner.clear();
    }

    /**
     * Downloads the record's PDF off the main thread. The caller's observer gets the absolute file
     * path, or onTextError when the service returned nothing or the call threw. On success the
     * passed MedicalRecord also gets its local file path set.
     */
    public void downloadPdf(MedicalRecord record, TextObserver pdfObserver) {
        disposables.add(fetchPdf(record)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribeWith(pdfPathObserver(pdfObserver)));
    }

    /**
     * Loads one page of the patient's records of the given type. The observer reports the page
     * position before it delivers the converted records.
     */
    public void loadRecords(HumanInfo patient, String type, int index, ListObserver<MedicalRecord> recordListObserver) {
        disposables.add(fetchRecords(patient, type, index)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribeWith(recordListObserver(patient, type, null, recordListObserver)));
    }

    /**
     * Loads the record categories. An empty result is reported as onListComplete, not as
     * onListNext.
     */
    public void getPatientMedicalRecordTypeList(ListObserver<SnapshotType> observer) {
        disposables.add(fetchTypeList()
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribeWith(typeListObserver(observer)));
    }

    /**
     * Turns the one path that fetchPdf emits into TextObserver calls. Completion is ignored
     * because a single value carries the whole result.
     */
    private io.reactivex.observers.DisposableObserver<String> pdfPathObserver(TextObserver pdfObserver) {
        return new io.reactivex.observers.DisposableObserver<String>() {
            @Override
            public void onNext(String pdfPath) {
                handleText(pdfPath);
            }

            void handleText(String pdfPath) {
                // An empty path means no file was delivered
                if (TextUtils.isEmpty(pdfPath)) {
                    // fetchPdf emits an empty string when getCredentialInfo returned null. This
                    // branch reports that missing file with a null Throwable, while onError passes
                    // the real exception.
                    pdfObserver.onTextError(null);
                } else {
                    pdfObserver.onTextNext(pdfPath);
                }
            }

            @Override
            public void onError(Throwable e) {
                pdfObserver.onTextError(e);
            }

            @Override
            public void onComplete() {

            }
        };
    }

    /**
     * Converts each SnapshotPage into MedicalRecords tagged with the requested type and the
     * patient's id. Each converted record has its local PDF path set when that file already exists
     * on disk.
     */
    private io.reactivex.observers.DisposableObserver<SnapshotPage> recordListObserver(HumanInfo modelPatient,
                                                              String type,
                                                              Map<String, MedicalRecord> records,
                                                              ListObserver<MedicalRecord> recordListObserver) {
        return new io.reactivex.observers.DisposableObserver<SnapshotPage>() {
            @Override
            public void onNext(SnapshotPage snapshotPage) {
                handleResponse(snapshotPage);
            }

            void handleResponse(SnapshotPage snapshotPage) {
                int pageCount = snapshotPage.getPageCount();
                int index = snapshotPage.getPageIndex();
                // Progress is reported before the snapshots are checked, so the caller learns the
                // page position even for a null or empty page. The values come straight from the
                // page: page 2 of 5 sends (2, 5).
                recordListObserver.onProgressUpdate(index, pageCount);
                List<SnapshotInfo2> snapshotInfos = snapshotPage.getSnapshots();
                // Only a null snapshot list goes to onListComplete. An empty list still reaches
                // onListNext, with an empty list.
                if (snapshotInfos != null && snapshotInfos.size() >= 0) {
                    List<MedicalRecord> values = new ArrayList<>();
                    for (SnapshotInfo2 snapshotInfo : snapshotInfos) {
                        MedicalRecord record = new MedicalRecord(snapshotInfo, type);
                        record.setPatientID(modelPatient.getId());
                        // Link records whose PDF was already downloaded
                        File pdfDirectory = DoctorHelper.getMedicalRecordDir(App.getInstance());
                        File pdf = new File(pdfDirectory, record.getId() + ".pdf");
                        if (pdf.exists()) {
                            record.setLocalFilePath(pdf.getAbsolutePath());
                        }
                        values.add(record);
                    }
                    recordListObserver.onListNext(values);
                } else {
                    recordListObserver.onListComplete();
                }
            }

            @Override
            public void onError(Throwable e) {
                recordListObserver.onListError(e);
            }

            @Override
            public void onComplete() {

            }
        };
    }

    /**
     * Passes a non-empty category list on and signals onListComplete for an empty one.
     * fetchTypeList never emits null, so size() always has a list to check.
     */
    private io.reactivex.observers.DisposableObserver<List<SnapshotType>> typeListObserver(ListObserver<SnapshotType> observer) {
        return new io.reactivex.observers.DisposableObserver<List<SnapshotType>>() {
            @Override
            public void onNext(List<SnapshotType> types) {
                handleList(types);
            }

            void handleList(List<SnapshotType> types) {
                if (types.size() == 0) {
                    observer.onListComplete();
                } else {
                    observer.onListNext(types);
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

    /**
     * Calls listCategories inside the subscription, so the call runs on the scheduler chosen by
     * subscribeOn. A null response becomes an empty list, and an exception thrown here reaches the
     * observer's onError.
     */
    private io.reactivex.Observable<List<SnapshotType>> fetchTypeList() {
        return io.reactivex.Observable.create(new io.reactivex.ObservableOnSubscribe<List<SnapshotType>>() {
            @Override
            public void subscribe(io.reactivex.ObservableEmitter<List<SnapshotType>> emitter) throws Exception {
                App app = App.getInstance();
                List<SnapshotType> types = app.getCommonWebService().listCategories();
                if (types == null) types = new ArrayList<>();
                emitter.onNext(types);
            }
        });
    }

    /**
     * Calls the doctor service's createOrder with the patient, type and page index. A null
     * response is replaced by a default SnapshotPage, so the observer always receives an object.
     */
    private io.reactivex.Observable<SnapshotPage> fetchRecords(HumanInfo patient, String type, int index) {
        return io.reactivex.Observable.create(new io.reactivex.ObservableOnSubscribe<SnapshotPage>() {
            @Override
            public void subscribe(io.reactivex.ObservableEmitter<SnapshotPage> emitter) throws Exception {
                App app = App.getInstance();
                SnapshotPage snapshotPage = app.getDoctorService().createOrder(patient, type, index);
                if (snapshotPage == null) snapshotPage = new SnapshotPage();
                emitter.onNext(snapshotPage);
            }
        });
    }

    /**
     * Fetches the file content for the record's type and id and writes it as "<record id>.pdf"
     * into the medical-record directory. It then stores that path on the MedicalRecord and emits
     * it. When the service returns null, it emits an empty string, which pdfPathObserver turns
     * into an error.
     */
    private io.reactivex.Observable<String> fetchPdf(MedicalRecord record) {
        return io.reactivex.Observable.create(new io.reactivex.ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(io.reactivex.ObservableEmitter<String> emitter) throws Exception {
                App app = App.getInstance();
                WsFile wsFile = app.getCommonWebService().getCredentialInfo(record.getMedicalRecordType(), record.getId());
                if (wsFile != null) {
                    File pdfDirectory = DoctorHelper.getMedicalRecordDir(app.getApplicationContext());
                    File pdf = new File(pdfDirectory, record.getId() + ".pdf");
                    // The path is set only after writeToFile returns. If the write throws, the
                    // record keeps its old path and the exception reaches onError.
                    FileBase64Encoder.writeToFile(wsFile.getData(), pdf);
                    record.setLocalFilePath(pdf.getAbsolutePath());
                    emitter.onNext(pdf.getAbsolutePath());
                } else {
                    emitter.onNext("");
                }
            }
        });
    }
}
