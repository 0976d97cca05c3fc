/*
 * Carries both sides of a request, each with id, chat id, name, avatar and group id, plus reason,
 * time, status, type and an unread flag. The Parcel constructor and writeToParcel move all sixteen
 * fields in one fixed order, and compareTo orders by time alone. Group ids and the unread flag
 * have no setters: they are set only through the full constructor or a Parcel.
 */
package com.cysaria.health.common.entity.message;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A request between a patient and a doctor to join the doctor's patients, with its reason,
 * time (milliseconds), status and type. Sent as JSON over the signalling channel and kept in the
 * invite_message table. Lists sort newest first.
 */
public class InviteMessage implements Parcelable, Comparable<InviteMessage> {
    private String id;
    private String doctorID;
    private String doctorChatID;
    private String doctorName;
    private String doctorAvatar;
    private String doctorGroupID;
    private String patientID;
    private String patientChatID;
    private String patientName;
    private String patientAvatar;
    private String patientGroupID;
    private String reason;
    /**
     * Milliseconds; the only field compareTo looks at.
     */
    private long time;
    /**
     * Plain ints with no meaning fixed in this class; Parcels copy them as they are.
     */
    private int status;
    private int type;
    private boolean unread;

    /**
     * Leaves every field null, 0 or false; setters fill what the caller needs.
     */
    public InviteMessage() {
    }

    /**
     * The arguments follow the field order, the same order the Parcel uses.
     */
    public InviteMessage(String id, String doctorID, String doctorChatID, String doctorName, String doctorAvatar, String doctorGroupID, String patientID, String patientChatID, String patientName, String patientAvatar, String patientGroupID, String reason, long time, int status, int type, boolean unread) {
        this.id = id;
        this.doctorID = doctorID;
        this.doctorChatID = doctorChatID;
        this.doctorName = doctorName;
        this.doctorAvatar = doctorAvatar;
        this.doctorGroupID = doctorGroupID;
        this.patientID = patientID;
        this.patientChatID = patientChatID;
        this.patientName = patientName;
        this.patientAvatar = patientAvatar;
        this.patientGroupID = patientGroupID;
        this.reason = reason;
        this.time = time;
        this.status = status;
        this.type = type;
        this.unread = unread;
    }

    /**
     * Reads back in exactly the order writeToParcel writes. A new field must go in at the same
     * place in both, or every later field reads the wrong value.
     */
    protected InviteMessage(Parcel in) {
        id = in.readString();
        doctorID = in.readString();
        doctorChatID = in.readString();
        doctorName = in.readString();
        doctorAvatar = in.readString();
        doctorGroupID = in.readString();
        patientID = in.readString();
        patientChatID = in.readString();
        patientName = in.readString();
        patientAvatar = in.readString();
        patientGroupID = in.readString();
        reason = in.readString();
        time = in.readLong();
        status = in.readInt();
        type = in.readInt();
        // The flag travels as one byte: 1 for true, and any nonzero byte reads back as true.
        unread = in.readByte() != 0;
    }

    /**
     * Parcel reads and Intent extras look this field up to rebuild messages.
     */
    public static final Creator<InviteMessage> CREATOR = new Creator<InviteMessage>() {
        @Override
        public InviteMessage createFromParcel(Parcel in) {
            return new InviteMessage(in);
        }

        @Override
        public InviteMessage[] newArray(int size) {
            return new InviteMessage[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDoctorID() {
        return doctorID;
    }

    public void setDoctorID(String doctorID) {
        this.doctorID = doctorID;
    }

    public String getDoctorChatID() {
        return doctorChatID;
    }

    public void setDoctorChatID(String doctorChatID) {
        this.doctorChatID = doctorChatID;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public String getDoctorAvatar() {
        return doctorAvatar;
    }

    public void setDoctorAvatar(String doctorAvatar) {
        this.doctorAvatar = doctorAvatar;
    }

    public String getDoctorGroupID() {
        return doctorGroupID;
    }

    public String getPatientID() {
        return patientID;
    }

    public void setPatientID(String patientID) {
        this.patientID = patientID;
    }

    public String getPatientChatID() {
        return patientChatID;
    }

    public void setPatientChatID(String patientChatID) {
        this.patientChatID = patientChatID;
    }

    public String getPatientName() {
        return patientName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public String getPatientAvatar() {
        return patientAvatar;
    }

    public void setPatientAvatar(String patientAvatar) {
        this.patientAvatar = patientAvatar;
    }

    public String getPatientGroupID() {
        return patientGroupID;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isUnread() {
        return unread;
    }

    /**
     * Newer messages come first.
     */
    @Override
    public int compareTo(InviteMessage other) {
        // The arguments are swapped to sort newest first. For this.time 2000 and other.time 1000
        // it returns Long.compare(1000, 2000) = -1, so this message sorts first. Long.compare also
        // avoids the overflow a subtraction could hit, and equal times give 0.
        return Long.compare(other.time, time);
    }

    @Override
    public int describeContents() {
        // 0: no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must stay in step with the Parcel constructor.
        dest.writeString(id);
        dest.writeString(doctorID);
        dest.writeString(doctorChatID);
        dest.writeString(doctorName);
        dest.writeString(doctorAvatar);
        dest.writeString(doctorGroupID);
        dest.writeString(patientID);
        dest.writeString(patientChatID);
        dest.writeString(patientName);
        dest.writeString(patientAvatar);
        dest.writeString(patientGroupID);
        dest.writeString(reason);
        dest.writeLong(time);
        dest.writeInt(status);
        dest.writeInt(type);
        dest.writeByte((byte) (unread ? 1 : 0));
    }
}
