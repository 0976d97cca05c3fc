/*
 * Declares the remote operations of the diagnosis service, each taking plain values or entity
 * objects and returning a typed result; DiagnosisServiceImpl carries out each as one SOAP call.
 */
package com.cysaria.ksoap.client.diagnosis.service;

import com.cysaria.ksoap.client.diagnosis.entity.DiaCondtionInfo;
import com.cysaria.ksoap.client.diagnosis.entity.EmrHuman;
import com.cysaria.ksoap.client.diagnosis.entity.FirstDiagnosisInfo;
import com.cysaria.ksoap.client.diagnosis.entity.InstanceContent;
import com.cysaria.ksoap.client.diagnosis.entity.PageEmrInstance2;
import com.cysaria.ksoap.client.diagnosis.entity.PageSnapshotInfo;
import com.cysaria.ksoap.client.diagnosis.entity.PatientRecipeOrder;
import com.cysaria.ksoap.client.health.entity.WsFile;

import java.util.List;

public interface DiagnosisService {
    FirstDiagnosisInfo login(String userName, String password);
    PageEmrInstance2 pageListPatientInfoForRemote2(DiaCondtionInfo dc);
    PageSnapshotInfo  getHumanSnapshotInfo(EmrHuman human, String snapshotType, Integer pageNumber, Integer pageSize);

    Boolean savePatientRecipe(PatientRecipeOrder patientRecipeOrder);
    Integer uploadDiagnosisInfo(InstanceContent ic);
    /**
     * The implementation parses the result from the reply text and returns 200 when the call
     * fails.
     */
    Integer receiveConnection2(String userId, String emrInstanceId, String mac);
    InstanceContent getInfoByInstanceId(String emrInstanceId);
    /**
     * The three strings are sent as typeCode, snapshotId and format, in that order.
     */
    WsFile getSnapshotFile(String snapshotOwner, String snapshotId, String snapshotType);
    /**
     * The implementation sends the first argument as userId and the second as remoteProcessId.
     */
    Boolean finishProcess(String remoteFinisherId, String remoteInstanceId);
    List<PatientRecipeOrder>  queryRecipeList(PatientRecipeOrder patientRecipeOrder);
    Integer setProcessBeError(String emrInsId, String userId);
    List<String> querySnapshotList(String emrInstanceId);

}
