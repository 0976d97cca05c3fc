/*
 * Receives one row of a SOAP response as thirteen ksoap2 properties. The envelope calls
 * setProperty for each element, matched by the names and types getPropertyInfo gives for indices 0
 * to 12. Callers then read the fields through the getters. There are no setters, so setProperty is
 * the only writer. The index order of the three switches must stay the same; moving a field in one
 * switch but not the others mixes up values.
 */
package com.cysaria.ksoap.client.diagnosis.entity;

import java.util.Date;
import java.util.Hashtable;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapSerializationEnvelope;

/**
 * One remote-diagnosis case of pageListPatientInfoForRemote2: the process state and the
 * patient.
 */
public class EmrInstanceBO2 extends BaseObject {

    /**
     * Each text field stays null when the response leaves its element out.
     */
    private String id;
    private String processId;
    private Date processCreateTime;
    /**
     * Integer process values parsed from element text; null until set.
     */
    private Integer processBeDone;
    private Integer processBeError;
    private Integer processBeRunning;
    private String humanRealName;
    private String humanSex;
    private String humanAge;
    private String humanMobile;
    private String humanIdentityCard;
    private String infoHospitalName;
    private String infoSocialNumber;

    public String getId() {
        return id;
    }

    public String getProcessId() {
        return processId;
    }

    public Date getProcessCreateTime() {
        return processCreateTime;
    }

    public Integer getProcessBeDone() {
        return processBeDone;
    }

    public Integer getProcessBeError() {
        return processBeError;
    }

    public Integer getProcessBeRunning() {
        return processBeRunning;
    }

    public String getHumanRealName() {
        return humanRealName;
    }

    public String getHumanSex() {
        return humanSex;
    }

    public String getHumanAge() {
        return humanAge;
    }

    public String getHumanMobile() {
        return humanMobile;
    }

    public String getHumanIdentityCard() {
        return humanIdentityCard;
    }

    public String getInfoHospitalName() {
        return infoHospitalName;
    }

    public String getInfoSocialNumber() {
        return infoSocialNumber;
    }

    /**
     * Maps the element "emrInstanceBO2" in NAMESPACE to this class, so the envelope builds
     * instances of it.
     */
    @Override
    public void register(SoapSerializationEnvelope envelope) {
        envelope.addMapping(NAMESPACE, "emrInstanceBO2", getClass());
    }

    @Override
    public Object getProperty(int index) {
        // Indices outside 0 to 12 give null.
        switch (index) {
            case 0:
                return id;
            case 1:
                return processId;
            case 2:
                return processCreateTime;
            case 3:
                return processBeDone;
            case 4:
                return processBeError;
            case 5:
                return processBeRunning;
            case 6:
                return humanRealName;
            case 7:
                return humanSex;
            case 8:
                return humanAge;
            case 9:
                return humanMobile;
            case 10:
                return humanIdentityCard;
            case 11:
                return infoHospitalName;
            case 12:
                return infoSocialNumber;
        }
        return null;
    }

    @Override
    public int getPropertyCount() {
        // Bounds the indices ksoap2 asks for to 0 through 12.
        return 13;
    }

    @Override
    public void setProperty(int index, Object value) {
        // value must not be null: every case except the Date calls toString() on it. Unknown
        // indices are ignored.
        switch (index) {
            case 0:
                id = value.toString();
                break;
            case 1:
                processId = value.toString();
                break;
            case 2:
                // The cast needs ksoap2 to deliver a java.util.Date for this element; any other
                // object, such as plain text, throws ClassCastException.
                processCreateTime = (Date) value;
                break;
            case 3:
                // Parses the element text: "1" gives 1 and "-1" gives -1. Text that is not a whole
                // number, such as "true" or "", throws NumberFormatException.
                processBeDone = Integer.valueOf(value.toString());
                break;
            case 4:
                processBeError = Integer.valueOf(value.toString());
                break;
            case 5:
                processBeRunning = Integer.valueOf(value.toString());
                break;
            case 6:
                humanRealName = value.toString();
                break;
            case 7:
                humanSex = value.toString();
                break;
            case 8:
                humanAge = value.toString();
                break;
            case 9:
                humanMobile = value.toString();
                break;
            case 10:
                humanIdentityCard = value.toString();
                break;
            case 11:
                infoHospitalName = value.toString();
                break;
            case 12:
                infoSocialNumber = value.toString();
                break;
        }
    }

    @Override
    public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
        // These names must match the response's element names exactly, because the envelope finds
        // each index by name.
        switch (index) {
            case 0:
                info.name = "id";
                info.type = PropertyInfo.STRING_CLASS;
                break;
            case 1:
                info.name = "processId";
                info.type = PropertyInfo.STRING_CLASS;
                break;
            case 2:
                info.name = "processCreateTime";
                // Date.class rather than a PropertyInfo constant; this is the type the cast in
                // case 2 of setProperty expects.
                info.type = Date.class;
                break;
            case 3:
                info.name = "processBeDone";
                // setProperty parses value.toString(), so it accepts an Integer or a text value
                // alike.
                info.type = PropertyInfo.INTEGER_CLASS;
                break;
            case 4:
                info.name = "processBeError";
                info.type = PropertyInfo.INTEGER_CLASS;
                break;
            case 5:
                info.name = "processBeRunning";
                info.type = PropertyInfo.INTEGER_CLASS;
                break;
            case 6:
                info.name = "humanRealName";
                info.type = PropertyInfo.STRING_CLASS;
                break;
            case 7:
                info.name = "humanSex";
                info.type = PropertyInfo.STRING_CLASS;
                break;
            case 8:
                info.name = "humanAge";
                info.type = PropertyInfo.STRING_CLASS;
                break;
            case 9:
                info.name = "humanMobile";
                info.type = PropertyInfo.STRING_CLASS;
                break;
            case 10:
                info.name = "humanIdentityCard";
                info.type = PropertyInfo.STRING_CLASS;
                break;
            case 11:
                info.name = "infoHospitalName";
                info.type = PropertyInfo.STRING_CLASS;
                break;
            case 12:
                info.name = "infoSocialNumber";
                info.type = PropertyInfo.STRING_CLASS;
                break;
        }
    }
}
