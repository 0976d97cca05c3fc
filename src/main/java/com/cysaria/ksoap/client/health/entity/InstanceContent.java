/*
 * Holds one record of text fields plus two DoctorSign objects and exposes them to ksoap2 as an
 * indexed property bag. register binds the instanceContent type name in the service namespace to
 * this class and then registers DoctorSign, so one call prepares an envelope for both types.
 * getPropertyCount, getProperty, setProperty and getPropertyInfo all rely on one index table: 0 is
 * instanceId through 22 expertId, with 15 and 16 the two DoctorSign values. ksoap2 reads
 * getPropertyInfo to learn each element's name and type, then calls getProperty when writing a
 * request and setProperty when filling an object from a response.
 */
package com.cysaria.ksoap.client.health.entity;

import java.io.Serializable;
import java.util.Hashtable;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapSerializationEnvelope;

/**
 * Every field starts as null and stays null until a setter or setProperty stores a value, so
 * getProperty can return null for any index.
 */
public class InstanceContent extends BaseEntity implements Serializable {
    private String instanceId;
    private String localComplain;
    private String localTouch;
    private String localBaseTouch;
    private String remoteComplain;
    private String remoteTouch;
    private String remoteOffer;
    private String remoteOfferContent;
    private String remoteDiagnosis;
    private String remoteRecipe;
    private String remoteAdvice;
    private String allergyHistory;
    private String doctorType;
    private String userId;
    private String signId;
    /**
     * The two DoctorSign fields are the only complex values here. setProperty casts to them
     * instead of calling toString, so the envelope has to deliver real DoctorSign instances for
     * indices 15 and 16.
     */
    private DoctorSign localDoctorSign;
    private DoctorSign doctorSign;
    private String localHospitalName;
    private String remoteHospitalName;
    /**
     * Kept as plain text; nothing in this class parses it, so it holds whatever format the service
     * sends.
     */
    private String diagnosisTime;
    private String localUserName;
    private String remoteUserName;
    private String expertId;

    @Override
    public void register(SoapSerializationEnvelope envelope) {
        Class cls = this.getClass();
        String namespace = "http://ws.service.cysaria.com";

        // getClass() is used rather than a fixed class, so the mapping names the runtime class of
        // the instance that register was called on.
        envelope.addMapping(namespace, "instanceContent", cls);

        // 注册医生签字类型
        BaseEntity doctorSign = new DoctorSign();
        // The cast in setProperty at indices 15 and 16 depends on the envelope building DoctorSign
        // objects for the nested signature elements, which needs this mapping to exist before a
        // response is parsed.
        doctorSign.register(envelope);
    }

    /**
     * Each index calls the matching getter. Strings are returned unchanged, and indices 15 and 16
     * return the DoctorSign object itself. An index outside 0 to 22 matches no case, so the method
     * returns null.
     */
    @Override
    public Object getProperty(int index) {
        Object obj = null;
        switch (index){
            case 0:
                obj = getInstanceId();
                break;
            case 1:
                obj = getLocalComplain();
                break;
            case 2:
                obj = getLocalTouch();
                break;
            case 3:
                obj = getLocalBaseTouch();
                break;
            case 4:
                obj = getRemoteComplain();
                break;
            case 5:
                obj = getRemoteTouch();
                break;
            case 6:
                obj = getRemoteOffer();
                break;
            case 7:
                obj = getRemoteOfferContent();
                break;
            case 8:
                obj = getRemoteDiagnosis();
                break;
            case 9:
                obj = getRemoteRecipe();
                break;
            case 10:
                obj = getRemoteAdvice();
                break;
            case 11:
                obj = getAllergyHistory();
                break;
            case 12:
                obj = getDoctorType();
                break;
            case 13:
                obj = getUserId();
                break;
            case 14:
                obj = getSignId();
                break;
            case 15:
                obj = getLocalDoctorSign();
                break;
            case 16:
                obj = getDoctorSign();
                break;
            case 17:
                obj = getLocalHospitalName();
                break;
            case 18:
                obj = getRemoteHospitalName();
                break;
            case 19:
                obj = getDiagnosisTime();
                break;
            case 20:
                obj = getLocalUserName();
                break;
            case 21:
                obj = getRemoteUserName();
                break;
            case 22:
                obj = getExpertId();
                break;
        }

        return obj;
    }

    @Override
    public int getPropertyCount() {
        // This must equal the number of cases shared by getProperty, setProperty and
        // getPropertyInfo, here 0 to 22. If it were raised without adding cases, the extra indices
        // would read as null and get no name.
        return 23;
    }

    /**
     * Each string field is stored as value.toString(). A null value therefore throws
     * NullPointerException before the field changes, and a non-String value is kept as its text
     * form. Indices 15 and 16 cast instead, so they need a DoctorSign. Indices outside 0 to 22
     * change nothing.
     */
    @Override
    public void setProperty(int index, Object value) {
        switch (index){
            case 0:
                setInstanceId(value.toString());
                break;
            case 1:
                setLocalComplain(value.toString());
                break;
            case 2:
                setLocalTouch(value.toString());
                break;
            case 3:
                setLocalBaseTouch(value.toString());
                break;
            case 4:
                setRemoteComplain(value.toString());
                break;
            case 5:
                setRemoteTouch(value.toString());
                break;
            case 6:
                setRemoteOffer(value.toString());
                break;
            case 7:
                setRemoteOfferContent(value.toString());
                break;
            case 8:
                setRemoteDiagnosis(value.toString());
                break;
            case 9:
                setRemoteRecipe(value.toString());
                break;
            case 10:
                setRemoteAdvice(value.toString());
                break;
            case 11:
                setAllergyHistory(value.toString());
                break;
            case 12:
                setDoctorType(value.toString());
                break;
            case 13:
                setUserId(value.toString());
                break;
            case 14:
                setSignId(value.toString());
                break;
            case 15:
                setLocalDoctorSign((DoctorSign)value);
                break;
            case 16:
                setDoctorSign((DoctorSign)value);
                break;
            case 17:
                setLocalHospitalName(value.toString());
                break;
            case 18:
                setRemoteHospitalName(value.toString());
                break;
            case 19:
                setDiagnosisTime(value.toString());
                break;
            case 20:
                setLocalUserName(value.toString());
                break;
            case 21:
                setRemoteUserName(value.toString());
                break;
            case 22:
                setExpertId(value.toString());
                break;
        }
    }

    @Override
    public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
        // The type is preset to STRING_CLASS so each string case only has to set a name. Only
        // indices 15 and 16 replace it. An index with no case keeps the string type and leaves the
        // name as it was.
        info.type = PropertyInfo.STRING_CLASS;
        switch (index){
            case 0:
                info.name = "instanceId";
                break;
            case 1:
                info.name = "localComplain";
                break;
            case 2:
                info.name = "localTouch";
                break;
            case 3:
                info.name = "localBaseTouch";
                break;
            case 4:
                info.name = "remoteComplain";
                break;
            case 5:
                info.name = "remoteTouch";
                break;
            case 6:
                info.name = "remoteOffer";
                break;
            case 7:
                info.name = "remoteOfferContent";
                break;
            case 8:
                info.name = "remoteDiagnosis";
                break;
            case 9:
                info.name = "remoteRecipe";
                break;
            case 10:
                info.name = "remoteAdvice";
                break;
            case 11:
                info.name = "allergyHistory";
                break;
            case 12:
                info.name = "doctorType";
                break;
            case 13:
                info.name = "userId";
                break;
            case 14:
                info.name = "signId";
                break;
            case 15:
                // new DoctorSign().getClass() yields DoctorSign.class. This tells ksoap2 to handle
                // the element as the registered complex type rather than as text.
                info.type = new DoctorSign().getClass();
                info.name = "localDoctorSign";
                break;
            case 16:
                info.type = new DoctorSign().getClass();
                info.name = "doctorSign";
                break;
            case 17:
                info.name = "localHospitalName";
                break;
            case 18:
                info.name = "remoteHospitalName";
                break;
            case 20:
                info.name = "localUserName";
                break;
            case 21:
                info.name = "remoteUserName";
                break;
            case 22:
                info.name = "expertId";
                break;
            // The diagnosisTime case comes after 22 in the listing, but case order in a switch
            // does not matter, so index 19 still lines up with getDiagnosisTime in getProperty.
            case 19:
                info.name = "diagnosisTime";
                break;
        }
    }

    public String getInstanceId() {
        return instanceId;
    }

    public void setInstanceId(String instanceId) {
        this.instanceId = instanceId;
    }

    public String getLocalComplain() {
        return localComplain;
    }

    public void setLocalComplain(String localComplain) {
        this.localComplain = localComplain;
    }

    public String getLocalTouch() {
        return localTouch;
    }

    public void setLocalTouch(String localTouch) {
        this.localTouch = localTouch;
    }

    public String getLocalBaseTouch() {
        return localBaseTouch;
    }

    public void setLocalBaseTouch(String localBaseTouch) {
        this.localBaseTouch = localBaseTouch;
    }

    public String getRemoteComplain() {
        return remoteComplain;
    }

    public void setRemoteComplain(String remoteComplain) {
        this.remoteComplain = remoteComplain;
    }

    public String getRemoteTouch() {
        return remoteTouch;
    }

    public void setRemoteTouch(String remoteTouch) {
        this.remoteTouch = remoteTouch;
    }

    public String getRemoteOffer() {
        return remoteOffer;
    }

    public void setRemoteOffer(String remoteOffer) {
        this.remoteOffer = remoteOffer;
    }

    public String getRemoteOfferContent() {
        return remoteOfferContent;
    }

    public void setRemoteOfferContent(String remoteOfferContent) {
        this.remoteOfferContent = remoteOfferContent;
    }

    public String getRemoteDiagnosis() {
        return remoteDiagnosis;
    }

    public void setRemoteDiagnosis(String remoteDiagnosis) {
        this.remoteDiagnosis = remoteDiagnosis;
    }

    public String getRemoteRecipe() {
        return remoteRecipe;
    }

    public void setRemoteRecipe(String remoteRecipe) {
        this.remoteRecipe = remoteRecipe;
    }

    public String getRemoteAdvice() {
        return remoteAdvice;
    }

    public void setRemoteAdvice(String remoteAdvice) {
        this.remoteAdvice = remoteAdvice;
    }

    public String getAllergyHistory() {
        return allergyHistory;
    }

    public void setAllergyHistory(String allergyHistory) {
        this.allergyHistory = allergyHistory;
    }

    public String getDoctorType() {
        return doctorType;
    }

    public void setDoctorType(String doctorType) {
        this.doctorType = doctorType;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getSignId() {
        return signId;
    }

    public void setSignId(String signId) {
        this.signId = signId;
    }

    public DoctorSign getLocalDoctorSign() {
        return localDoctorSign;
    }

    public void setLocalDoctorSign(DoctorSign localDoctorSign) {
        this.localDoctorSign = localDoctorSign;
    }

    public DoctorSign getDoctorSign() {
        return doctorSign;
    }

    public void setDoctorSign(DoctorSign doctorSign) {
        this.doctorSign = doctorSign;
    }
    /**
     * This has the same effect as setDoctorSign: it overwrites the one stored reference, and the
     * previous DoctorSign is not kept.
     */
    public void addDoctorSign(DoctorSign doctorSign) {
        this.doctorSign = doctorSign;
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


    public String getDiagnosisTime() {
        return diagnosisTime;
    }

    public void setDiagnosisTime(String diagnosisTime) {
        this.diagnosisTime = diagnosisTime;
    }

    public String getLocalUserName() {
        return localUserName;
    }

    public void setLocalUserName(String localUserName) {
        this.localUserName = localUserName;
    }

    public String getRemoteUserName() {
        return remoteUserName;
    }

    public void setRemoteUserName(String remoteUserName) {
        this.remoteUserName = remoteUserName;
    }

    public String getExpertId() {
        return expertId;
    }

    public void setExpertId(String expertId) {
        this.expertId = expertId;
    }
}
