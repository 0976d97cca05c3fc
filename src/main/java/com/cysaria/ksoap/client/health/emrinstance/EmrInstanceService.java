/*
 * Declares the EMR-instance calls that EmrInstanceClient implements. In that implementation each
 * method returns null when the reply is null or a non-login error occurs, and throws
 * LoginException on an auth fault.
 */
package com.cysaria.ksoap.client.health.emrinstance;

import com.cysaria.ksoap.client.health.emr.ConditionEmrInstance;
import com.cysaria.ksoap.client.health.emr.EmrInstanceDetail;
import com.cysaria.ksoap.client.health.emr.Laboratory2;
import com.cysaria.ksoap.client.health.emr.PageEmrInstance;
import com.cysaria.ksoap.client.health.entity.WsFile;

import java.util.List;

public interface EmrInstanceService {

    public EmrInstanceDetail getProcess(String emrInstanceId, String processId);

    public PageEmrInstance queryEmrInstance(ConditionEmrInstance conditionEmrInstance);

    public String uploadFile(WsFile wsFile, String pid);

    public String fetchAttachment(String emrInstanceId, String laboratoryCode, String sheetCode, String attachmentId);

    /**
     * 根据院所用户id、院所id和类型查询检验科室
     */
    List<Laboratory2> findHospitalRelations(final String hospitalUserId, final String hospitalId, final String text);

    /**
     * Implemented as the getImgSnapshotUrl operation, with emrInstanceId as its only parameter.
     */
    List<String> listSheetCodes(String emrInstanceId);
}
