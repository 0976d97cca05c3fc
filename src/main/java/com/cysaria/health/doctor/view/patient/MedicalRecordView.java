package com.cysaria.health.doctor.view.patient;

import com.cysaria.health.common.presenter.BaseView;
import com.cysaria.health.common.callback.DismissListener;
import com.cysaria.health.common.callback.ProgressListener;
import com.cysaria.health.doctor.entity.MedicalRecord;
import com.cysaria.ksoap.client.health.entity.SnapshotType;

import java.util.List;

/**
 * View contract for medical records, which has separate empty states for records and uploads.
 */
public interface MedicalRecordView extends BaseView, DismissListener, ProgressListener {

    void showRecordsEmpty();

    void showUploadEmpty();

    void showRecords(List<MedicalRecord> records);

    void showMessage(String message);

    /**
     * Receives the snapshot types that make up the record history.
     */
    void showHistory(List<SnapshotType> types);

    void showNetworkError();

    void showRetry();
}
