/*
 * Holds the qualified names of the diagnosis service's request and response elements, all in one
 * namespace. It also adds to a ksoap2 envelope the type mappings needed to read the reply to a
 * given request. invoke uses a request QName as the outgoing element name and, joined to its
 * namespace by a slash, as the SOAP action. It then calls register with the same QName before
 * sending.
 */
package com.cysaria.ksoap.client.diagnosis.service;

import com.cysaria.ksoap.client.diagnosis.entity.response.GetHumanSnapshotInfoResponse;
import com.cysaria.ksoap.client.diagnosis.entity.response.GetInfoByInstanceIdResponse;
import com.cysaria.ksoap.client.diagnosis.entity.response.GetSnapshotFileResponse;
import com.cysaria.ksoap.client.diagnosis.entity.response.LoginResponse;
import com.cysaria.ksoap.client.diagnosis.entity.response.PageListPatientInfoForRemoteResponse2;
import com.cysaria.ksoap.client.diagnosis.entity.response.PatientRecipeOrderListParser;

import javax.xml.namespace.QName;

import org.ksoap2.serialization.MarshalDate;
import org.ksoap2.serialization.MarshalFloat;
import org.ksoap2.serialization.SoapSerializationEnvelope;

public class ElementNames {

    
    /**
     * Request name for uploadDiagnosisInfo; register has no branch for it, so the reply is read as
     * a simple value whose text the implementation parses as a number.
     */
    public static final QName UPLOAD_DIAGNOSIS_INFO = new QName("http://diagnosis.freelance.com", "uploadDiagnosisInfo");
    /**
     * Response names pair with each request; register matches only request names, never these.
     */
    public static final QName UPLOAD_DIAGNOSIS_INFO_RESPONSE = new QName("http://diagnosis.freelance.com", "uploadDiagnosisInfoResponse");
      
    public static final QName QUERY_EMR_PROCESS_LIST = new QName("http://diagnosis.freelance.com", "queryEmrProcessList");
    public static final QName QUERY_EMR_PROCESS_LIST_RESPONSE = new QName("http://diagnosis.freelance.com", "queryEmrProcessListResponse");
    
    public static final QName PAGE_LIST_PATIENT_INFO_FOR_LOCAL_RESPONSE = new QName("http://diagnosis.freelance.com", "pageListPatientInfoForLocalResponse");
    public static final QName PAGE_LIST_PATIENT_INFO_FOR_LOCAL = new QName("http://diagnosis.freelance.com", "pageListPatientInfoForLocal");
    
    public static final QName GET_INFO_BY_INSTANCE_ID_RESPONSE = new QName("http://diagnosis.freelance.com", "getInfoByInstanceIdResponse");
    /**
     * Matched in register to add the GetInfoByInstanceIdResponse and date mappings that the
     * InstanceContent cast in getInfoByInstanceId depends on.
     */
    public static final QName GET_INFO_BY_INSTANCE_ID = new QName("http://diagnosis.freelance.com", "getInfoByInstanceId");
    
    public static final QName CANCEL_CONNECTION_RESPONSE = new QName("http://diagnosis.freelance.com", "cancelConnectionResponse");
    public static final QName CANCEL_CONNECTION = new QName("http://diagnosis.freelance.com", "cancelConnection");
    
    /**
     * Matched in register to add the GetSnapshotFileResponse and date mappings that the WsFile
     * cast in getSnapshotFile depends on.
     */
    public static final QName  GET_SNAPSHOT_FILE = new QName("http://diagnosis.freelance.com", "getSnapshotFile");
    public static final QName GET_SNAPSHOT_FILE_RESPONSE = new QName("http://diagnosis.freelance.com", "getSnapshotFileResponse");
    
    /**
     * Matched in register to add PatientRecipeOrderListParser alone, with no date mapping.
     */
    public static final QName QUERY_RECIPE_LIST = new QName("http://diagnosis.freelance.com", "queryRecipeList");
    public static final QName QUERY_RECIPE_LIST_RESPONSE = new QName("http://diagnosis.freelance.com", "queryRecipeListResponse");
    
    public static final QName CREATE_BATCH_PAY_ORDER_RESPONSE = new QName("http://diagnosis.freelance.com", "createBatchPayOrderResponse");
    public static final QName CREATE_BATCH_PAY_ORDER = new QName("http://diagnosis.freelance.com", "createBatchPayOrder");
    
    /**
     * Matched in register to add the GetHumanSnapshotInfoResponse and date mappings behind the
     * PageSnapshotInfo cast.
     */
    public static final QName GET_HUMAN_SNAPSHOT_INFO = new QName("http://diagnosis.freelance.com", "getHumanSnapshotInfo");
    public static final QName GET_HUMAN_SNAPSHOT_INFO_RESPONSE = new QName("http://diagnosis.freelance.com", "getHumanSnapshotInfoResponse");
    
    /**
     * Matched in register to add the LoginResponse and date mappings for the login reply.
     */
    public static final QName LOGIN = new QName("http://diagnosis.freelance.com", "login");
    public static final QName LOGIN_RESPONSE = new QName("http://diagnosis.freelance.com", "loginResponse");
    
    public static final QName CREATE_WX_ORDER = new QName("http://diagnosis.freelance.com", "createWXOrder");
    public static final QName CREATE_WX_ORDER_RESPONSE = new QName("http://diagnosis.freelance.com", "createWXOrderResponse");
        
    public static final QName PAGE_LIST_EXPERT_INFO= new QName("http://diagnosis.freelance.com", "pageListExpertInfo");
    public static final QName PAGE_LIST_EXPERT_INFO_RESPONSE = new QName("http://diagnosis.freelance.com", "pageListExpertInfoResponse");
    
    public static final QName  WAITING_NUMBER_RESPONSE = new QName("http://diagnosis.freelance.com", "waitingNumberResponse");
    public static final QName WAITING_NUMBER= new QName("http://diagnosis.freelance.com", "waitingNumber");
    
    public static final QName QUERY_EXPERT_INFO= new QName("http://diagnosis.freelance.com", "queryExpertInfo");
    public static final QName QUERY_EXPERT_INFO_RESPONSE= new QName("http://diagnosis.freelance.com", "queryExpertInfoResponse");

    public static final QName UPDATE_VIDEO_COUNT= new QName("http://diagnosis.freelance.com", "updateVideoCount");
    public static final QName UPDATE_VIDEO_COUNT_RESPONSE= new QName("http://diagnosis.freelance.com", "updateVideoCountResponse");
    
    public static final QName SAVE_PATIENT_RECIPE_RESPONSE= new QName("http://diagnosis.freelance.com", "savePatientRecipeResponse");
    /**
     * register has no branch for this name; savePatientRecipe reads the reply only through its
     * string form as a boolean.
     */
    public static final QName SAVE_PATIENT_RECIPE= new QName("http://diagnosis.freelance.com", "savePatientRecipe");
    
    public static final QName SET_ERROR_RECIPE= new QName("http://diagnosis.freelance.com", "setErrorRecipe");
    public static final QName SET_ERROR_RECIPE_RESPONSE= new QName("http://diagnosis.freelance.com", "setErrorRecipeResponse");
    
    public static final QName QUERY_WX_ORDER= new QName("http://diagnosis.freelance.com", "queryWXOrder");
    public static final QName QUERY_WX_ORDER_RESPONSE= new QName("http://diagnosis.freelance.com", "queryWXOrderResponse");
    
    /**
     * Differs from PAGE_LIST_PATIENT_INFO_FOR_REMOTE2 only by the trailing 2; since register
     * compares whole names, this one matches no branch.
     */
    public static final QName PAGE_LIST_PATIENT_INFO_FOR_REMOTE = new QName("http://diagnosis.freelance.com", "pageListPatientInfoForRemote");
    public static final QName PAGE_LIST_PATIENT_INFO_FOR_REMOTE_RESPONSE = new QName("http://diagnosis.freelance.com", "pageListPatientInfoForRemoteResponse");
    
    /**
     * The only name whose register branch also adds MarshalFloat, so float-typed values in its
     * reply are converted as well as dates.
     */
    public static final QName PAGE_LIST_PATIENT_INFO_FOR_REMOTE2 = new QName("http://diagnosis.freelance.com", "pageListPatientInfoForRemote2");
    public static final QName PAGE_LIST_PATIENT_INFO_FOR_REMOTE2_RESPONSE = new QName("http://diagnosis.freelance.com", "pageListPatientInfoForRemote2Response");
    
    /**
     * No register branch; querySnapshotList reads the reply through its string form.
     */
    public static final QName QUERY_SNAPSHOT_LIST = new QName("http://diagnosis.freelance.com", "querySnapshotList");
    public static final QName QUERY_SNAPSHOT_LIST_RESPONSE = new QName("http://diagnosis.freelance.com", "querySnapshotListResponse");
    
    /**
     * No register branch; finishProcess reads the reply through String.valueOf.
     */
    public static final QName FINISH_PROCESS = new QName("http://diagnosis.freelance.com", "finishProcess");
    public static final QName FINISH_PROCESS_RESPONSE = new QName("http://diagnosis.freelance.com", "finishProcessResponse");
    
    public static final QName SET_USER_ONLINE = new QName("http://diagnosis.freelance.com", "setUserOnline");
    public static final QName SET_USER_ONLINE_RESPONSE = new QName("http://diagnosis.freelance.com", "setUserOnlineResponse");
    
    public static final QName RECEIVE_CONNECTION_RESPONSE2 = new QName("http://diagnosis.freelance.com", "receiveConnectionResponse2");
    /**
     * No register branch; receiveConnection2 casts its reply to SoapPrimitive and parses the text.
     */
    public static final QName RECEIVE_CONNECTION2 = new QName("http://diagnosis.freelance.com", "receiveConnection2");
    
    public static final QName QUERY_LOCAL_LABORATORY = new QName("http://diagnosis.freelance.com", "queryLocalLaboratory");
    public static final QName QUERY_LOCAL_LABORATORY_RESPONSE = new QName("http://diagnosis.freelance.com", "queryLocalLaboratoryResponse");
    
    /**
     * No register branch; setProcessBeError parses its reply text as a number.
     */
    public static final QName SET_PROCESS_BE_ERROR = new QName("http://diagnosis.freelance.com", "setProcessBeError");
    public static final QName SET_PROCESS_BE_ERROR_RESPONSE = new QName("http://diagnosis.freelance.com", "setProcessBeErrorResponse");
    
    public static final QName ADD_RESERVATION_INFO = new QName("http://diagnosis.freelance.com", "addReservationInfo");
    public static final QName ADD_RESERVATION_INFO_RESPONSE = new QName("http://diagnosis.freelance.com", "addReservationInfoResponse");
    
    public static final QName GET_RESERVATION_INFO_LIST = new QName("http://diagnosis.freelance.com", "getReservationInfoList");
    public static final QName GET_RESERVATION_INFO_LIST_RESPONSE = new QName("http://diagnosis.freelance.com", "getReservationInfoListResponse");
    


    /**
     * Each test uses QName equals, which compares namespace URI and local part, so a QName built
     * elsewhere with the same values still matches. The names are all distinct, so at most one
     * branch runs even though the tests are separate ifs. A name with no branch adds nothing, and
     * ksoap2 then returns its default simple or generic objects.
     */
    public static void register(SoapSerializationEnvelope envelope, QName elementName) {
        if(LOGIN.equals(elementName)) {
            new LoginResponse().register(envelope);
            // MarshalDate lets date-typed values in the reply be read as dates; each branch adds
            // it again because every invoke builds a fresh envelope with no earlier mappings.
            new MarshalDate().register(envelope);
        } 
        
        if(PAGE_LIST_PATIENT_INFO_FOR_REMOTE2.equals(elementName)) {
            new PageListPatientInfoForRemoteResponse2().register(envelope);
            new MarshalFloat().register(envelope);
            new MarshalDate().register(envelope);
        } 
        
        if(GET_INFO_BY_INSTANCE_ID.equals(elementName)) {
            new GetInfoByInstanceIdResponse().register(envelope);
            new MarshalDate().register(envelope);
        } 
      
        if (GET_SNAPSHOT_FILE.equals(elementName)) {
            new GetSnapshotFileResponse().register(envelope);
            new MarshalDate().register(envelope);
        }
        
         if (GET_HUMAN_SNAPSHOT_INFO.equals(elementName)) {
            new GetHumanSnapshotInfoResponse().register(envelope);
            new MarshalDate().register(envelope);
        }
         
         if (QUERY_RECIPE_LIST.equals(elementName)) {
            // The recipe-list branch is the only one that adds no MarshalDate, so date-typed
            // values in that reply are not converted by this envelope.
            new PatientRecipeOrderListParser().register(envelope);
        }
    }
}
