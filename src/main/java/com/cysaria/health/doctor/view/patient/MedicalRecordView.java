package com.cysaria.health.doctor.view.patient;

import com.cysaria.health.common.presenter.BaseView;
import com.cysaria.health.common.callback.DismissListener;
import com.cysaria.health.common.callback.ProgressListener;
import com.cysaria.health.doctor.entity.MedicalRecord;
import com.cysaria.ksoap.client.health.entity.SnapshotType;

import java.util.List;

/**
 * View contract for medical records, with separate error states for the records and the record
 * types, and the outcome of a download.
 */
public interface MedicalRecordView extends BaseView, DismissListener, ProgressListener {

    void showRecordsLoadError();

    void showNoNetwork();

    void showRecords(List<MedicalRecord> records);

    void onRecordDownloaded(String path);

    /**
     * Receives the snapshot types that make up the record history.
     */
    void showRecordTypes(List<SnapshotType> types);

    void showDownloadFailure();

    void showRetry();
}
