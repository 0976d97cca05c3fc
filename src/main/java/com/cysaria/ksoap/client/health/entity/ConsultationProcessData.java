/*
 * Records the progress of one consultation as the consultationProcessData element received inside
 * consultRoom. Eleven indices from 0 to 10 map to the two ids, the four be* flags, state, the two
 * timestamps and the two user names. They follow the same order in getProperty, setProperty and
 * getPropertyInfo, and getPropertyCount returns 11. All fields are read through getters only;
 * ksoap2 fills them by name when parsing, after register has added this mapping.
 */
package com.cysaria.ksoap.client.health.entity;

import java.util.Date;
import java.util.Hashtable;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapSerializationEnvelope;

/**
 * Progress of a consultation: the four be* flags (1 = in that stage), state and audit fields.
 */
public class ConsultationProcessData extends BaseEntity {

    private String id;
    private String consultationRequestId;
    /**
     * Each flag is a nullable Integer and stays null when its element is absent from the response,
     * which is not the same as 0.
     */
    private Integer beWaiting;
    private Integer beRunning;
    private Integer beDone;
    private Integer beError;
    private Integer state;
    /**
     * Filled only by the cast at index 7, so the envelope must hand over a java.util.Date object,
     * not text.
     */
    private Date createTime;
    private Date updateTime;
    private String createUser;
    private String updateUser;

    public String getId() {
        return id;
    }

    public String getConsultationRequestId() {
        return consultationRequestId;
    }

    public Integer getBeWaiting() {
        return beWaiting;
    }

    public Integer getBeRunning() {
        return beRunning;
    }

    public Integer getBeDone() {
        return beDone;
    }

    public Integer getBeError() {
        return beError;
    }

    public Integer getState() {
        return state;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public String getCreateUser() {
        return createUser;
    }

    public String getUpdateUser() {
        return updateUser;
    }

    @Override
    public void register(SoapSerializationEnvelope envelope) {
        envelope.addMapping(NAMESPACE, "consultationProcessData", getClass());
    }

    @Override
    public Object getProperty(int index) {
        switch (index) {
            case 0:
                return id;
            case 1:
                return consultationRequestId;
            case 2:
                return beWaiting;
            case 3:
                return beRunning;
            case 4:
                return beDone;
            case 5:
                return beError;
            case 6:
                return state;
            case 7:
                return createTime;
            case 8:
                return updateTime;
            case 9:
                return createUser;
            case 10:
                return updateUser;
        }
        // Indices outside 0 to 10 give null.
        return null;
    }

    @Override
    public int getPropertyCount() {
        return 11;
    }

    @Override
    public void setProperty(int index, Object value) {
        switch (index) {
            case 0:
                id = value.toString();
                break;
            case 1:
                consultationRequestId = value.toString();
                break;
            case 2:
                // Flags and state are parsed from text: "1" gives 1 and "0" gives 0. Non-numeric
                // text throws NumberFormatException, and a null value throws NullPointerException.
                beWaiting = Integer.valueOf(value.toString());
                break;
            case 3:
                beRunning = Integer.valueOf(value.toString());
                break;
            case 4:
                beDone = Integer.valueOf(value.toString());
                break;
            case 5:
                beError = Integer.valueOf(value.toString());
                break;
            case 6:
                state = Integer.valueOf(value.toString());
                break;
            case 7:
                // Unlike the other indices, 7 and 8 are not parsed. The value must already be a
                // Date, or the cast throws ClassCastException, so a plain text timestamp fails
                // here.
                createTime = (Date) value;
                break;
            case 8:
                updateTime = (Date) value;
                break;
            case 9:
                // The user names are read through toString, like the ids at indices 0 and 1.
                createUser = value.toString();
                break;
            case 10:
                updateUser = value.toString();
                break;
        }
    }

    @Override
    public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
        switch (index) {
            case 0:
                info.name = "id";
                info.type = PropertyInfo.STRING_CLASS;
                break;
            case 1:
                info.name = "consultationRequestId";
                info.type = PropertyInfo.STRING_CLASS;
                break;
            case 2:
                info.name = "beWaiting";
                info.type = PropertyInfo.INTEGER_CLASS;
                break;
            case 3:
                info.name = "beRunning";
                info.type = PropertyInfo.INTEGER_CLASS;
                break;
            case 4:
                info.name = "beDone";
                info.type = PropertyInfo.INTEGER_CLASS;
                break;
            case 5:
                info.name = "beError";
                info.type = PropertyInfo.INTEGER_CLASS;
                break;
            case 6:
                info.name = "state";
                info.type = PropertyInfo.INTEGER_CLASS;
                break;
            case 7:
                info.name = "createTime";
                // Declaring Date.class tells the envelope which type to produce for createTime and
                // updateTime. register here adds no handler for Date, so the Date object that
                // setProperty casts to has to come from elsewhere on the envelope.
                info.type = Date.class;
                break;
            case 8:
                info.name = "updateTime";
                info.type = Date.class;
                break;
            case 9:
                info.name = "createUser";
                info.type = PropertyInfo.STRING_CLASS;
                break;
            case 10:
                info.name = "updateUser";
                info.type = PropertyInfo.STRING_CLASS;
                break;
        }
    }
}
