/*
 * Holds one conversation summary: both sides' ids, chat ids, names, avatars and group ids, plus
 * the last message text, its time and the unread count. Everything but unreadCount is fixed once
 * the object is built, either by the full constructor or from a Parcel; the no-argument
 * constructor leaves all strings null and both numbers zero. compareTo orders by time descending,
 * so a plain sort lists the newest conversation first. writeToParcel and the Parcel constructor
 * must keep the same field order.
 */
package com.cysaria.health.doctor.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 私信: the latest chat message with one patient and its unread count, kept in the
 * personal_message table. Newest first.
 */
public class PersonalMessage implements Parcelable, Comparable<PersonalMessage> {

    public static final Parcelable.Creator<PersonalMessage> CREATOR = new Parcelable.Creator<PersonalMessage>() {
        @Override
        public PersonalMessage createFromParcel(Parcel source) {
            return new PersonalMessage(source);
        }

        @Override
        public PersonalMessage[] newArray(int size) {
            return new PersonalMessage[size];
        }
    };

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
    private String lastMessage;
    /**
     * Used here only by compareTo, where larger values sort earlier.
     */
    private long time;
    /**
     * The only field with a setter, so the count can change without rebuilding the message.
     */
    private int unreadCount;

    public PersonalMessage() {
    }

    public PersonalMessage(String id, String doctorID, String doctorChatID, String doctorName, String doctorAvatar,
                           String doctorGroupID, String patientID, String patientChatID, String patientName,
                           String patientAvatar, String patientGroupID, String lastMessage, long time, int unreadCount) {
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
        this.lastMessage = lastMessage;
        this.time = time;
        this.unreadCount = unreadCount;
    }

    /**
     * Reads the twelve strings, then time as a long and unreadCount as an int, in exactly the
     * order writeToParcel writes them. Reordering either side would shift every later field.
     */
    protected PersonalMessage(Parcel in) {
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
        lastMessage = in.readString();
        time = in.readLong();
        unreadCount = in.readInt();
    }

    public String getId() {
        return id;
    }

    public String getDoctorID() {
        return doctorID;
    }

    public String getDoctorChatID() {
        return doctorChatID;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public String getDoctorAvatar() {
        return doctorAvatar;
    }

    public String getDoctorGroupID() {
        return doctorGroupID;
    }

    public String getPatientID() {
        return patientID;
    }

    public String getPatientChatID() {
        return patientChatID;
    }

    public String getPatientName() {
        return patientName;
    }

    public String getPatientAvatar() {
        return patientAvatar;
    }

    public String getPatientGroupID() {
        return patientGroupID;
    }

    public String getLastMessage() {
        return lastMessage;
    }

    public long getTime() {
        return time;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    @Override
    public int compareTo(PersonalMessage other) {
        // The arguments are swapped to reverse the natural order. For times 100 and 200, comparing
        // the 100 message with the 200 message gives Long.compare(200, 100) = 1, so the 200
        // message sorts first. Long.compare avoids the overflow that subtracting the longs could
        // cause. Messages with equal times compare as 0 even when they differ, so this ordering
        // does not match equals.
        return Long.compare(other.time, time);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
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
        dest.writeString(lastMessage);
        dest.writeLong(time);
        dest.writeInt(unreadCount);
    }
}
