/*
 * Holds one pushed notice: id, action code, content, time and read status. Every field has a
 * setter, so a message can be filled field by field after the no-argument constructor. compareTo
 * sorts by time descending, newest first, and writeToParcel and the Parcel constructor share one
 * field order. The read state is only an int that isUnread checks.
 */
package com.cysaria.health.doctor.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 系统消息: a notice pushed to the doctor and kept in the system_message table. Newest first.
 */
public class SystemMessage implements Parcelable, Comparable<SystemMessage> {

    /** status of a message not yet read */
    public static final int STATUS_UNREAD = 0;
    /**
     * isUnread tests only for STATUS_UNREAD, so any status other than 0 counts as read, not just
     * this value.
     */
    public static final int STATUS_READ = 1;

    public static final Parcelable.Creator<SystemMessage> CREATOR = new Parcelable.Creator<SystemMessage>() {
        @Override
        public SystemMessage createFromParcel(Parcel source) {
            return new SystemMessage(source);
        }

        @Override
        public SystemMessage[] newArray(int size) {
            return new SystemMessage[size];
        }
    };

    private String id;
    private int actionCode;
    private String content;
    private long time;
    /**
     * Starts at 0 after the no-argument constructor, so a new message is unread until its status
     * is set.
     */
    private int status;

    public SystemMessage() {
    }

    public SystemMessage(String id, int actionCode, String content, long time, int status) {
        this.id = id;
        this.actionCode = actionCode;
        this.content = content;
        this.time = time;
        this.status = status;
    }

    protected SystemMessage(Parcel in) {
        id = in.readString();
        actionCode = in.readInt();
        content = in.readString();
        time = in.readLong();
        status = in.readInt();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getActionCode() {
        return actionCode;
    }

    public void setActionCode(int actionCode) {
        this.actionCode = actionCode;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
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

    public boolean isUnread() {
        return status == STATUS_UNREAD;
    }

    @Override
    public int compareTo(SystemMessage other) {
        // The same reversed comparison as PersonalMessage: with times 5 and 9, the 9 message comes
        // first. Equal times compare as 0.
        return Long.compare(other.time, time);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeInt(actionCode);
        dest.writeString(content);
        dest.writeLong(time);
        dest.writeInt(status);
    }
}
