/*
 * Parcelable pair of a hospital name and its District. The District rides inside the Parcel
 * through writeSerializable, and the Parcel constructor reads the two values back in the order
 * writeToParcel writes them.
 */
package com.cysaria.health.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A hospital by name and the district it lies in.
 */
public class Hospital implements Parcelable {
    private String name;
    private District district;

    public Hospital() {
    }

    public Hospital(String name, District district) {
        this.name = name;
        this.district = district;
    }

    /**
     * Must read name first and district second, matching writeToParcel; any other order mixes up
     * the values.
     */
    protected Hospital(Parcel in) {
        name = in.readString();
        // A district written as null comes back as null.
        district = (District) in.readSerializable();
    }

    public static final Creator<Hospital> CREATOR = new Creator<Hospital>() {
        @Override
        public Hospital createFromParcel(Parcel in) {
            return new Hospital(in);
        }

        @Override
        public Hospital[] newArray(int size) {
            return new Hospital[size];
        }
    };

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public District getDistrict() {
        return district;
    }

    public void setDistrict(District district) {
        this.district = district;
    }

    @Override
    public int describeContents() {
        // 0: no file descriptors are in the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeSerializable(district);
    }
}
