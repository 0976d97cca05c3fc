/*
 * Value type for a patient group, identified only by its id. equals and hashCode ignore name, so
 * renaming a group changes neither its equality nor its place in a hash set. The no-argument
 * constructor builds the default group. A group can also be built from a service FriendGroup or
 * restored from a Parcel, and writeToParcel writes id and then name, the order the Parcel
 * constructor reads them.
 */
package com.cysaria.health.doctor.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.cysaria.ksoap.client.health.entity.FriendGroup;

/**
 * A group of signed patients (家庭医生分组). The default group, which holds the patients of no
 * group, has the id "-1". Groups are equal when their ids are.
 */
public class HomePatientGroup implements Parcelable {
    public static final String DEFAULT_ID = "-1";

    private String id;
    private String name;

    /**
     * The default group.
     */
    public HomePatientGroup() {
        id = DEFAULT_ID;
        name = "默认分组";
    }

    /**
     * group must be non-null. Its id is copied as is, so a FriendGroup whose id equals DEFAULT_ID
     * also counts as the default group.
     */
    public HomePatientGroup(FriendGroup group) {
        id = group.getId();
        name = group.getName();
    }

    protected HomePatientGroup(Parcel in) {
        id = in.readString();
        name = in.readString();
    }

    public static final Creator<HomePatientGroup> CREATOR = new Creator<HomePatientGroup>() {
        @Override
        public HomePatientGroup createFromParcel(Parcel in) {
            return new HomePatientGroup(in);
        }

        @Override
        public HomePatientGroup[] newArray(int size) {
            return new HomePatientGroup[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isDefaultHomePatientGroup() {
        return DEFAULT_ID.equals(id);
    }

    @Override
    public boolean equals(Object o) {
        // TextUtils.equals treats two null ids as equal, and hashCode maps a null id to 0 to stay
        // consistent with that.
        return o instanceof HomePatientGroup && TextUtils.equals(id, ((HomePatientGroup) o).id);
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
    }
}
