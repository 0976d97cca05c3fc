/*
 * Connects a medical-record view to a MedicalRecordRepository. It downloads a record's PDF, loads
 * pages of records filtered by type, and loads the list of record types. Each public method first
 * checks isNetworkAvailable; when offline it sends the view an offline callback and leaves the
 * repository alone. When online it hands the repository an observer whose callbacks cast the
 * shared view and model fields and forward results to the view. The model comes from createModel,
 * which delegates to createMedicalRecordRepository, so a subclass can supply its own repository by
 * overriding that factory.
 */
package com.cysaria.health.doctor.presenter.patient;

import com.cysaria.health.common.mvp.model.net.observer.ListObserver;
import com.cysaria.health.common.mvp.model.net.observer.TextObserver;
import com.cysaria.health.common.presenter.BaseModel;
import com.cysaria.health.common.presenter.BasePresenter;
import com.cysaria.health.doctor.entity.MedicalRecord;
import com.cysaria.health.doctor.homepatient.MedicalRecordRepository;
import com.cysaria.health.doctor.view.patient.MedicalRecordView;
import com.cysaria.ksoap.client.health.entity.HumanInfo;
import com.cysaria.ksoap.client.health.entity.SnapshotType;

import java.util.List;

public class MedicalRecordPresenter extends BasePresenter {

    @Override
    protected BaseModel createModel() {
        return createMedicalRecordRepository();
    }

    /**
     * Overridable factory called only from createModel. Whatever it returns is cast to
     * MedicalRecordRepository in every method below, so it must stay that type.
     */
    protected MedicalRecordRepository createMedicalRecordRepository() {
        return new MedicalRecordRepository();
    }

    /**
     * The record's downloading flag is set before the request and cleared in both the text and
     * error callbacks, so it is true only while a download is pending. Offline, neither the flag
     * nor the loading indicator changes.
     */
    public void downloadRecord(final MedicalRecord record){
        if (isNetworkAvailable()){
            record.setDownloading(true);
            ((MedicalRecordView) view).showLoading();
            ((MedicalRecordRepository) model).downloadPdf(record, new TextObserver() {
                @Override
                public void onTextNext(String value) {
                    super.onTextNext(value);
                    ((MedicalRecordView) view).hideLoading();
                    record.setDownloading(false);
                    ((MedicalRecordView) view).onRecordDownloaded(value);
                }

                @Override
                public void onTextError(Throwable e) {
                    super.onTextError(e);
                    ((MedicalRecordView) view).hideLoading();
                    record.setDownloading(false);
                    ((MedicalRecordView) view).showDownloadFailure();
                }
            });
        }else {
            ((MedicalRecordView) view).showError();
        }
    }

    /**
     * type and page go to the repository unchanged. Offline, this method calls showNoNetwork,
     * not showError.
     */
    public void loadRecords(HumanInfo humanInfo, String type, int page){
        if (isNetworkAvailable()){
            ((MedicalRecordRepository) model).loadRecords(humanInfo, type, page, new ListObserver<MedicalRecord>() {
                @Override
                public void onListNext(List<MedicalRecord> value) {
                    super.onListNext(value);
                    ((MedicalRecordView) view).showRecords(value);
                }

                @Override
                public void onProgressUpdate(int current, int total) {
                    ((MedicalRecordView) view).onProgress(current, total);
                }

                @Override
                public void onListError(Throwable e) {
                    super.onListError(e);
                    ((MedicalRecordView) view).showRecordsLoadError();
                }

                @Override
                public void onListComplete() {
                    ((MedicalRecordView) view).onDismiss2();
                }
            });
        }else {
            ((MedicalRecordView) view).showNoNetwork();
        }
    }

    public void loadRecordTypes(){
        if (isNetworkAvailable()){
            ((MedicalRecordRepository) model).getPatientMedicalRecordTypeList(new ListObserver<SnapshotType>() {
                @Override
                public void onListNext(List<SnapshotType> values) {
                    super.onListNext(values);
                    ((MedicalRecordView) view).showRecordTypes(values);
                }

                @Override
                public void onProgressUpdate(int current, int total) {
                }

                @Override
                public void onListError(Throwable e) {
                    super.onListError(e);
                    ((MedicalRecordView) view).showRetry();
                }

                @Override
                public void onListComplete() {
                    ((MedicalRecordView) view).showRetry();
                }
            });
        }else {
            ((MedicalRecordView) view).showError();
        }
    }


}
