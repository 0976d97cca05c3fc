/*
 * Holds the qualified names of the EMR-instance SOAP operations and their responses, all in one
 * namespace. It maps an operation name to the ksoap2 types its reply needs. EmrInstanceClient
 * builds its parameters from the request names and calls registerServices from registerTypes.
 */
package com.cysaria.ksoap.client.health.emrinstance;

import com.cysaria.ksoap.client.health.medical.response.HospitalInfoResponse;
import com.cysaria.ksoap.client.health.medical.response.LaboratoryListDeserializer;
import com.cysaria.ksoap.client.health.medical.response.LaboratoryResponse;
import com.cysaria.ksoap.client.health.medical.response.StringListDeserializer;

import javax.xml.namespace.QName;

import org.ksoap2.serialization.MarshalDate;
import org.ksoap2.serialization.SoapSerializationEnvelope;

public class EmrInstanceRegistry {

    public static final QName getDetailName = new QName("http://diagnosis.provider.example", "getDetail");

    public static final QName getLaboratoryResponseName = new QName("http://diagnosis.provider.example", "getLaboratoryResponse");

    public static final QName getImgSnapshotUrlName = new QName("http://diagnosis.provider.example", "getImgSnapshotUrl");

    public static final QName getImgSnapshotUrlResponseName = new QName("http://diagnosis.provider.example", "getImgSnapshotUrlResponse");

    public static final QName uploadFileName = new QName("http://diagnosis.provider.example", "uploadFile");

    public static final QName uploadFileResponseName = new QName("http://diagnosis.provider.example", "uploadFileResponse");

    /**
     * Used by EmrInstanceClient.fetchAttachment; no client method carries a matching name.
     */
    public static final QName addImgSnapshotName = new QName("http://diagnosis.provider.example", "addImgSnapshot");

    public static final QName getLaboratoryName = new QName("http://diagnosis.provider.example", "getLaboratory");

    public static final QName queryEmrInstanceResponseName = new QName("http://diagnosis.provider.example", "queryEmrInstanceResponse");

    public static final QName getDetailResponseName = new QName("http://diagnosis.provider.example", "getDetailResponse");

    public static final QName queryEmrInstanceName = new QName("http://diagnosis.provider.example", "queryEmrInstance");

    public static final QName addImgSnapshotResponseName = new QName("http://diagnosis.provider.example", "addImgSnapshotResponse");

    /**
     * Matches by QName equality, which compares both namespace URI and local part, and the else-if
     * chain runs at most one branch. addImgSnapshot, uploadFile and every response name fall
     * through and register nothing.
     */
    public static void registerServices(SoapSerializationEnvelope reg, QName name) {
        if (getDetailName.equals(name)) {
            // getDetail and queryEmrInstance also register MarshalDate. The two list operations register
            // only their deserializer.
            new HospitalInfoResponse().register(reg);
            new MarshalDate().register(reg);
        } else if (getImgSnapshotUrlName.equals(name)) {
            // Serves listSheetCodes, which casts the reply to List<String>.
            new StringListDeserializer().register(reg);
        } else if (getLaboratoryName.equals(name)) {
            // Serves findHospitalRelations, which casts the reply to List<Laboratory2>.
            new LaboratoryListDeserializer().register(reg);
        } else if (queryEmrInstanceName.equals(name)) {
            // Serves queryEmrInstance, whose client method casts the reply to PageEmrInstance.
            new LaboratoryResponse().register(reg);
            new MarshalDate().register(reg);
        }
    }
}
