/*
 * Wraps one sign from the service as a Parcelable, so a list of signs and the current pick can
 * travel between Android components. The service constructor copies the id, name and image URL and
 * leaves selected false. The Parcel constructor and writeToParcel must read and write the same
 * four values in the same order.
 */
package com.cysaria.health.doctor.entity.assoicated;

import android.os.Parcel;
import android.os.Parcelable;

import com.cysaria.ksoap.client.health.entity.UserSign;

/**
 * One signature image of the doctor at an associated hospital, built from the service's UserSign.
 * The selected flag lives only in memory and marks the sign picked in the list.
 */
public class DoctorSign implements Parcelable {

    private String id;
    private String name;
    private String signImageUrl;
    private boolean selected;

    public DoctorSign(UserSign userSign) {
        id = userSign.getId();
        name = userSign.getName();
        signImageUrl = userSign.getImgUrl();
    }

    /**
     * Reads in exactly the order writeToParcel writes. Reordering either side alone would shift
     * every later value.
     */
    protected DoctorSign(Parcel in) {
        id = in.readString();
        name = in.readString();
        signImageUrl = in.readString();
        // selected travels as one byte, 1 for true and 0 for false, which matches writeToParcel.
        selected = in.readByte() != 0;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSignImageUrl() {
        return signImageUrl;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(signImageUrl);
        dest.writeByte((byte) (selected ? 1 : 0));
    }

    /**
     * CREATOR is the static field Android looks up to rebuild a DoctorSign or an array of them
     * from a Parcel.
     */
    public static final Creator<DoctorSign> CREATOR = new Creator<DoctorSign>() {
        @Override
        public DoctorSign createFromParcel(Parcel in) {
            return new DoctorSign(in);
        }

        @Override
        public DoctorSign[] newArray(int size) {
            return new DoctorSign[size];
        }
    };
}
