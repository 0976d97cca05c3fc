/*
 * Represents a hospital account with its list of DoctorSign entries, built from a HospitalUserInfo
 * and passed between Android components as a Parcelable. The HospitalUserInfo constructor copies
 * three strings and converts each UserSign into a DoctorSign, keeping the list order.
 * writeToParcel and the Parcel constructor use the same order (three strings, then the typed
 * list), and the list is rebuilt through DoctorSign.CREATOR.
 */
package com.cysaria.health.doctor.entity.assoicated;

import android.os.Parcel;
import android.os.Parcelable;

import com.cysaria.ksoap.client.health.entity.HospitalUserInfo;
import com.cysaria.ksoap.client.health.entity.UserSign;

import java.util.ArrayList;
import java.util.List;

public class AssociatedHospitalAccount implements Parcelable {
    public static final String TAG = "AssociatedHospitalAccount";

    public static final Creator<AssociatedHospitalAccount> CREATOR = new Creator<AssociatedHospitalAccount>() {
        @Override
        public AssociatedHospitalAccount createFromParcel(Parcel in) {
            return new AssociatedHospitalAccount(in);
        }

        @Override
        public AssociatedHospitalAccount[] newArray(int size) {
            return new AssociatedHospitalAccount[size];
        }
    };
    private String hospitalUserId;
    private String hospitalId;
    private String hospitalName;
    private List<DoctorSign> doctorSignList;

    public AssociatedHospitalAccount() {
    }

    public AssociatedHospitalAccount(HospitalUserInfo hospitalUserInfo) {
        this.hospitalUserId = hospitalUserInfo.getHospitalUserId();
        this.hospitalId = hospitalUserInfo.getHospitalId();
        this.hospitalName = hospitalUserInfo.getHospitalName();

        List<UserSign> userSignList = hospitalUserInfo.getUserSignList();
        // A null or empty sign list returns early and leaves doctorSignList null rather than
        // empty, so callers of getDoctorSignList must check for null.
        if (userSignList == null || userSignList.size() == 0) {
            return;
        }

        doctorSignList = new ArrayList<DoctorSign>();
        for (UserSign userSign : userSignList) {
            doctorSignList.add(new DoctorSign(userSign));
        }
    }

    protected AssociatedHospitalAccount(Parcel in) {
        this.hospitalUserId = in.readString();
        this.hospitalId = in.readString();
        this.hospitalName = in.readString();
        // createTypedArrayList returns null when writeTypedList was given null, so a null
        // doctorSignList stays null after a round trip. Non-null lists come back as new ArrayList
        // instances.
        this.doctorSignList = in.createTypedArrayList(DoctorSign.CREATOR);
    }

    public String getHospitalUserId() {
        return hospitalUserId;
    }

    public void setHospitalUserId(String hospitalUserId) {
        this.hospitalUserId = hospitalUserId;
    }

    public String getHospitalId() {
        return hospitalId;
    }

    public void setHospitalId(String hospitalId) {
        this.hospitalId = hospitalId;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public List<DoctorSign> getDoctorSignList() {
        return doctorSignList;
    }

    public void setDoctorSignList(List<DoctorSign> doctorSignList) {
        this.doctorSignList = doctorSignList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.hospitalUserId);
        dest.writeString(this.hospitalId);
        dest.writeString(this.hospitalName);
        // Each DoctorSign writes itself through its own writeToParcel, and the reading side relies
        // on DoctorSign.CREATOR matching that format.
        dest.writeTypedList(this.doctorSignList);
    }
}
