/*
 * Holds one consultation field row: its own id, the id of the consultation request it belongs to,
 * a title and a value. It is copied from a ConsultationRequestData SOAP entity and passed between
 * Android components as a Parcelable. The Parcel constructor reads the four strings in the same
 * order that writeToParcel writes them, so the two must change together. getImageValue treats
 * value as a relative image path and prefixes it with the upload URL.
 */
package com.cysaria.health.doctor.entity.consultation;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.cysaria.health.common.utils.AttachmentUtils;
import com.cysaria.ksoap.client.health.entity.ConsultationRequestData;

/**
 * 会诊数据实体类
 */
public class ConsultationData implements Parcelable {
    public static final String TAG = "ConsultationData";

    private String id;

    // 会诊表id
    private String consultationRequestId;

    // 名称
    private String title;

    // 数据id或者输入的数据
    private String value;

    public ConsultationData() {
    }

    public ConsultationData(ConsultationRequestData consultationRequestData) {
        this.id = consultationRequestData.getId();
        this.consultationRequestId = consultationRequestData.getConsultationRequestId();
        this.title = consultationRequestData.getTitle();
        this.value = consultationRequestData.getValue();
    }

    /**
     * Reads in the exact order of writeToParcel: id, consultationRequestId, title, value.
     * Reordering either side would put strings into the wrong fields.
     */
    protected ConsultationData(Parcel in) {
        id = in.readString();
        consultationRequestId = in.readString();
        title = in.readString();
        value = in.readString();
    }

    /**
     * Builds a full image address by appending value to AttachmentUtils.getImageUploadUrl(). A
     * null or empty value returns null rather than the bare prefix, so callers must check for
     * null.
     */
    public String getImageValue() {
        if (!TextUtils.isEmpty(value)) {
            return AttachmentUtils.getImageUploadUrl() + value;
        }

        return null;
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

    public String getTitle() {

        return title;
    }

    public void setTitle(String title) {

        this.title = title;
    }

    public String getValue() {

        return value;
    }

    public void setValue(String value) {

        this.value = value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(consultationRequestId);
        dest.writeString(title);
        dest.writeString(value);
    }

    public static final Creator<ConsultationData> CREATOR = new Creator<ConsultationData>() {
        @Override
        public ConsultationData createFromParcel(Parcel in) {

            return new ConsultationData(in);
        }

        @Override
        public ConsultationData[] newArray(int size) {

            return new ConsultationData[size];
        }
    };
}
