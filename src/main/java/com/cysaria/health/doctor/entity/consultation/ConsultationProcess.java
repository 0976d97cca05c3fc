/*
 * Carries the progress of one consultation request: four stage counters (waiting, running, done,
 * error), a state code, and creation and update timestamps and users. It is built either from a
 * ConsultationProcessData SOAP entity, whose counter and state values are converted to int through
 * ValueUtils.toInt, or from a full typed argument list. It travels between Android components as a
 * Parcelable. Reading and writing use a fixed field order that differs from the declaration order,
 * with both user strings placed before the two dates.
 */
package com.cysaria.health.doctor.entity.consultation;

import android.os.Parcel;
import android.os.Parcelable;

import com.cysaria.health.common.utils.ValueUtils;
import com.cysaria.ksoap.client.health.entity.ConsultationProcessData;

import java.util.Date;

/**
 * 患者会诊进度实体类
 */
public class ConsultationProcess implements Parcelable {

    private String id;
    private String consultationRequestId;
    /**
     * The four stage counters are stored as given. Nothing here checks that they are non-negative
     * or that they add up to any total.
     */
    private int beWaiting;
    private int beRunning;
    private int beDone;
    private int beError;
    /**
     * Numeric state code, taken as is from the source data; no allowed range is enforced here.
     */
    private int state;
    private Date createTime;
    private Date updateTime;
    private String createUser;
    private String updateUser;

    /**
     * Only the five numeric fields pass through ValueUtils.toInt. The Date and user fields are
     * assigned directly from the entity, so the same Date objects are shared with it.
     */
    public ConsultationProcess(ConsultationProcessData consultationProcessData) {
        this.id = consultationProcessData.getId();
        this.consultationRequestId = consultationProcessData.getConsultationRequestId();
        this.beWaiting = ValueUtils.toInt(consultationProcessData.getBeWaiting());
        this.beRunning = ValueUtils.toInt( consultationProcessData.getBeRunning());
        this.beDone = ValueUtils.toInt(consultationProcessData.getBeDone());
        this.beError = ValueUtils.toInt(consultationProcessData.getBeError());
        this.state = ValueUtils.toInt(consultationProcessData.getState());
        this.createTime = consultationProcessData.getCreateTime();
        this.updateTime = consultationProcessData.getUpdateTime();
        this.createUser = consultationProcessData.getCreateUser();
        this.updateUser = consultationProcessData.getUpdateUser();
    }

    /**
     * Assigns every field directly, with no conversion or validation, for callers that already
     * hold typed values.
     */
    public ConsultationProcess(String id, String consultationRequestId, int beWaiting, int beRunning, int beDone, int beError, int state, Date createTime, Date updateTime, String createUser, String updateUser) {
        this.id = id;
        this.consultationRequestId = consultationRequestId;
        this.beWaiting = beWaiting;
        this.beRunning = beRunning;
        this.beDone = beDone;
        this.beError = beError;
        this.state = state;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.createUser = createUser;
        this.updateUser = updateUser;
    }

    /**
     * Mirrors writeToParcel in this order: id, consultationRequestId, beWaiting, beRunning,
     * beDone, beError, state, createUser, updateUser, createTime, updateTime. Any change here must
     * be made there too.
     */
    protected ConsultationProcess(Parcel in) {
        this.id = in.readString();
        this.consultationRequestId = in.readString();
        this.beWaiting = in.readInt();
        this.beRunning = in.readInt();
        this.beDone = in.readInt();
        this.beError = in.readInt();
        this.state = in.readInt();
        this.createUser = in.readString();
        this.updateUser = in.readString();
        // The casts rely on writeToParcel having put java.util.Date objects in these two slots.
        // Any other type would fail with ClassCastException.
        this.createTime = (Date) in.readSerializable();
        this.updateTime = (Date) in.readSerializable();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getConsultationRequestId() {
        return consultationRequestId;
    }

    public void setConsultationRequestId(String consultationRequestId) {
        this.consultationRequestId = consultationRequestId;
    }

    public int getBeWaiting() {
        return beWaiting;
    }

    public void setBeWaiting(int beWaiting) {
        this.beWaiting = beWaiting;
    }

    public int getBeRunning() {
        return beRunning;
    }

    public void setBeRunning(int beRunning) {
        this.beRunning = beRunning;
    }

    public int getBeDone() {
        return beDone;
    }

    public void setBeDone(int beDone) {
        this.beDone = beDone;
    }

    public int getBeError() {
        return beError;
    }

    public void setBeError(int beError) {
        this.beError = beError;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }

    public String getCreateUser() {
        return createUser;
    }

    public void setCreateUser(String createUser) {
        this.createUser = createUser;
    }

    public String getUpdateUser() {
        return updateUser;
    }

    public void setUpdateUser(String updateUser) {
        this.updateUser = updateUser;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The dates are written last as Serializable objects, after the two user strings, to match the
     * read order in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(consultationRequestId);
        dest.writeInt(beWaiting);
        dest.writeInt(beRunning);
        dest.writeInt(beDone);
        dest.writeInt(beError);
        dest.writeInt(state);
        dest.writeString(createUser);
        dest.writeString(updateUser);
        dest.writeSerializable(createTime);
        dest.writeSerializable(updateTime);
    }

    /**
     * Android uses this to rebuild instances through the protected Parcel constructor and to
     * allocate typed arrays.
     */
    public static final Creator<ConsultationProcess> CREATOR = new Creator<ConsultationProcess>() {
        @Override
        public ConsultationProcess createFromParcel(Parcel in) {
            return new ConsultationProcess(in);
        }

        @Override
        public ConsultationProcess[] newArray(int size) {
            return new ConsultationProcess[size];
        }
    };
}
