/*
 * Describes one medical record item, built either from a SnapshotInfo2 or from explicit values,
 * then read and updated through getters and setters. The SnapshotInfo2 constructor fills only the
 * fields that snapshot carries. The ten-argument constructor sets every field except
 * isDownloading. isDownloading starts false and changes only through setDownloading; neither
 * SnapshotInfo2 nor any constructor argument feeds it.
 */
package com.cysaria.health.doctor.entity;

import com.cysaria.health.common.utils.ValueUtils;
import com.cysaria.ksoap.client.health.entity.SnapshotInfo2;

public class MedicalRecord {
    private String id;
    private String patientID;
    private String medicalRecordType;
    private String localFilePath;
    private String localHospitalName;
    private String remoteHospitalName;
    private int beComplete;
    private String description;
    /**
     * Not set by either constructor, so every new instance starts false until setDownloading is
     * called.
     */
    private boolean isDownloading;
    private String updateTimeStr;
    private String diagnosisResult;  // 诊断结果

    /**
     * Leaves every field at its default: null strings, 0 for beComplete and false for
     * isDownloading.
     */
    public MedicalRecord() {
    }

    /**
     * patientID, localFilePath and description stay null on this path, so code reading them must
     * handle null when the record came from a snapshot. medicalRecordType is not part of
     * SnapshotInfo2 and must be supplied by the caller.
     */
    public MedicalRecord(SnapshotInfo2 snapshotInfo, String medicalRecordType) {
        id = snapshotInfo.getId();
        // The snapshot's beComplete value is converted to an int through ValueUtils.toInt rather
        // than stored as received.
        beComplete = ValueUtils.toInt(snapshotInfo.getBeComplete());
        localHospitalName = snapshotInfo.getLocalHospitalName();
        remoteHospitalName = snapshotInfo.getRemoteHospitalName();
        updateTimeStr = snapshotInfo.getUpdateTimeStr();
        diagnosisResult = snapshotInfo.getDiagnosisResult();
        this.medicalRecordType = medicalRecordType;
    }

    /**
     * Nine of the ten arguments are Strings, so swapping two of them, such as localFilePath and
     * medicalRecordType, still compiles. Only beComplete is checked by type.
     */
    public MedicalRecord(String id, String patientID, String localFilePath, String medicalRecordType,
                         int beComplete,
                         String localHospitalName,
                         String remoteHospitalName,
                         String updateTimeStr,
                         String description,
                         String diagnosisResult) {
        this.id = id;
        this.patientID = patientID;
        this.localFilePath = localFilePath;
        this.medicalRecordType = medicalRecordType;
        this.beComplete = beComplete;
        this.localHospitalName = localHospitalName;
        this.remoteHospitalName = remoteHospitalName;
        this.updateTimeStr = updateTimeStr;
        this.description = description;
        this.diagnosisResult = diagnosisResult;
    }

    public boolean isDownloading() {
        return isDownloading;
    }

    public void setDownloading(boolean downloading) {
        isDownloading = downloading;
    }

    public String getMedicalRecordType() {
        return medicalRecordType;
    }

    public void setMedicalRecordType(String medicalRecordType) {
        this.medicalRecordType = medicalRecordType;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPatientID() {
        return patientID;
    }

    public void setPatientID(String patientID) {
        this.patientID = patientID;
    }

    public String getLocalFilePath() {
        return localFilePath;
    }

    public void setLocalFilePath(String localFilePath) {
        this.localFilePath = localFilePath;
    }

    public int getBeComplete() {
        return beComplete;
    }

    public void setBeComplete(int beComplete) {
        this.beComplete = beComplete;
    }

    public String getLocalHospitalName() {
        return localHospitalName;
    }

    public void setLocalHospitalName(String localHospitalName) {
        this.localHospitalName = localHospitalName;
    }

    public String getRemoteHospitalName() {
        return remoteHospitalName;
    }

    public void setRemoteHospitalName(String remoteHospitalName) {
        this.remoteHospitalName = remoteHospitalName;
    }

    public String getUpdateTimeStr() {
        return updateTimeStr;
    }

    public void setUpdateTimeStr(String updateTimeStr) {
        this.updateTimeStr = updateTimeStr;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDiagnosisResult() {
        return diagnosisResult;
    }

    public void setDiagnosisResult(String diagnosisResult) {
        this.diagnosisResult = diagnosisResult;
    }
}
