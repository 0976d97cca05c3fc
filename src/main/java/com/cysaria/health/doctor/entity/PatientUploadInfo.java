/*
 * Copies the service record's fields on construction, turning its text time into a Date through
 * parseTime. For a Parcel it writes the four strings and then the time as epoch milliseconds, with
 * -1 standing for no time. The Parcel constructor must read in exactly the order writeToParcel
 * writes, or values land in the wrong fields.
 */
package com.cysaria.health.doctor.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.cysaria.ksoap.client.health.entity.HumanEmrData;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * One data upload of a patient (title, description, time and the attachment holding its files),
 * built from the service's HumanEmrData and passed to the detail screen as an intent extra.
 */
public class PatientUploadInfo implements Parcelable {

    private String id;
    private String title;
    private String description;
    private String attachmentId;
    private Date dataSrcTime;

    public PatientUploadInfo(HumanEmrData emr) {
        id = emr.getId();
        title = emr.getTitle();
        description = emr.getDescription();
        attachmentId = emr.getAttachmentId();
        dataSrcTime = parseTime(emr.getDataSrcTime());
    }

    protected PatientUploadInfo(Parcel in) {
        id = in.readString();
        title = in.readString();
        description = in.readString();
        attachmentId = in.readString();
        long time = in.readLong();
        // -1 is the marker writeToParcel uses for a null dataSrcTime, so it maps back to null
        // here.
        dataSrcTime = time == -1 ? null : new Date(time);
    }

    /**
     * Returns null for null, empty or unparsable text instead of throwing. The text is read in the
     * device's default time zone, and parse(String) accepts text whose start matches the pattern,
     * ignoring anything after it. A new SimpleDateFormat is made on each call, so no formatter
     * instance is shared between calls.
     */
    private static Date parseTime(String text) {
        if (text == null || text.isEmpty()) {
            return null;
        }
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getAttachmentId() {
        return attachmentId;
    }

    public Date getDataSrcTime() {
        return dataSrcTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(attachmentId);
        dest.writeLong(dataSrcTime == null ? -1 : dataSrcTime.getTime());
    }

    public static final Creator<PatientUploadInfo> CREATOR = new Creator<PatientUploadInfo>() {
        @Override
        public PatientUploadInfo createFromParcel(Parcel in) {
            return new PatientUploadInfo(in);
        }

        @Override
        public PatientUploadInfo[] newArray(int size) {
            return new PatientUploadInfo[size];
        }
    };
}
