/*
 * Extends User with the patient's group id and identity card, filled from a HealthUserVO or from a
 * Parcel. writeToParcel appends these two fields after User's, in the order the Parcel constructor
 * reads them back.
 */
package com.cysaria.health.common.entity.user;

import android.os.Parcel;

import com.cysaria.ksoap.client.health.entity.HealthUserVO;

/**
 * A patient signed to the doctor, filed in one of the doctor's groups (groupID; empty for the
 * default group). The server sends the group id in appendData.
 */
public class HomePatient extends User {
    private String groupID;
    private String identityCard;

    public HomePatient(HealthUserVO user) {
        super(user);
        groupID = user.getAppendData();
        identityCard = user.getIdentityCard();
    }

    protected HomePatient(Parcel in) {
        super(in);
        // Must read in the order writeToParcel writes: User's fields first, then groupID, then
        // identityCard.
        groupID = in.readString();
        identityCard = in.readString();
    }

    /**
     * Its own CREATOR makes unparcelling yield a HomePatient rather than the plain User that
     * User's CREATOR builds.
     */
    public static final Creator<HomePatient> CREATOR = new Creator<HomePatient>() {
        @Override
        public HomePatient createFromParcel(Parcel in) {
            return new HomePatient(in);
        }

        @Override
        public HomePatient[] newArray(int size) {
            return new HomePatient[size];
        }
    };

    /**
     * The name shown for the patient, which is its nick name.
     */
    public String getName() {
        // Never null; an unset nick name shows as an empty string.
        return nickName == null ? "" : nickName;
    }

    public String getGroupID() {
        return groupID;
    }

    public void setGroupID(String groupID) {
        this.groupID = groupID;
    }

    public String getIdentityCard() {
        return identityCard;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(groupID);
        dest.writeString(identityCard);
    }
}
