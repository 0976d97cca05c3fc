/*
 * Represents a link between an app user and a hospital account, copied from a UserHospitalRelation
 * and passed between Android components as a Parcelable. The relation constructor converts
 * auditing and state to int with ValueUtils.toInt and copies the other eight fields as strings.
 * writeToParcel and the Parcel constructor must list the fields in the same order (seven strings,
 * two ints, then updateUser), because a Parcel is read back strictly by position.
 */
package com.cysaria.health.doctor.entity.assoicated;

import android.os.Parcel;
import android.os.Parcelable;

import com.cysaria.health.common.utils.ValueUtils;
import com.cysaria.ksoap.client.health.entity.UserHospitalRelation;

public class AssociatedHospital implements Parcelable {
    /**
     * Public constant holding the class name, also returned by getTAG.
     */
    public static final String TAG = "AssociatedHospital";

    public static final Creator<AssociatedHospital> CREATOR = new Creator<AssociatedHospital>() {
        @Override
        public AssociatedHospital createFromParcel(Parcel in) {
            return new AssociatedHospital(in);
        }

        @Override
        public AssociatedHospital[] newArray(int size) {
            return new AssociatedHospital[size];
        }
    };
    private String id;              // 关联ID
    private String userId;          // APP用户ID
    private String hospitalUserId;  // 医院用户ID
    private String hospitalId;      // 所属医院ID
    private String hospitalName;    // 所属医院名称
    private String signId;          // 签约ID
    private String signName;        // 签约名称
    private int auditing;           // 是否需要审核
    private int state;              // 关联状态
    private String updateUser;      // 更新人

    public AssociatedHospital() {
    }

    /**
     * Only field copying happens here and no argument is checked, so a null relation throws a
     * NullPointerException on the first getter call.
     */
    public AssociatedHospital(UserHospitalRelation userHospitalRelation) {
        this.id = userHospitalRelation.getId();
        this.userId = userHospitalRelation.getUserId();
        this.hospitalUserId = userHospitalRelation.getHospitalUserId();
        this.hospitalId = userHospitalRelation.getHospitalId();
        this.hospitalName = userHospitalRelation.getHospitalName();
        this.signId = userHospitalRelation.getSignId();
        this.signName = userHospitalRelation.getSignName();
        this.auditing = ValueUtils.toInt(userHospitalRelation.getAuditing());
        this.state = ValueUtils.toInt(userHospitalRelation.getState());
        this.updateUser = userHospitalRelation.getUpdateUser();
    }

    protected AssociatedHospital(Parcel in) {
        this.id = in.readString();
        this.userId = in.readString();
        this.hospitalUserId = in.readString();
        this.hospitalId = in.readString();
        this.hospitalName = in.readString();
        this.signId = in.readString();
        this.signName = in.readString();
        // auditing and state are read with readInt to match writeInt in writeToParcel. Changing
        // either side to writeValue would shift every later field.
        this.auditing = in.readInt();
        this.state = in.readInt();
        this.updateUser = in.readString();
    }

    /**
     * Static accessor for the same TAG value; it needs no instance.
     */
    public static String getTAG() {
        return TAG;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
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

    public String getSignId() {
        return signId;
    }

    public void setSignId(String signId) {
        this.signId = signId;
    }

    public String getSignName() {
        return signName;
    }

    public void setSignName(String signName) {
        this.signName = signName;
    }

    public int getAuditing() {
        return auditing;
    }

    public void setAuditing(int auditing) {
        this.auditing = auditing;
    }

    /**
     * The int field is boxed on return, so this never returns null even though the type is
     * Integer.
     */
    public Integer getState() {
        return state;
    }

    /**
     * The Integer argument is unboxed into the int field, so passing null throws a
     * NullPointerException.
     */
    public void setState(Integer state) {
        this.state = state;
    }

    public String getUpdateUser() {
        return updateUser;
    }

    public void setUpdateUser(String updateUser) {
        this.updateUser = updateUser;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.userId);
        dest.writeString(this.hospitalUserId);
        dest.writeString(this.hospitalId);
        dest.writeString(this.hospitalName);
        dest.writeString(this.signId);
        dest.writeString(this.signName);
        dest.writeInt(this.auditing);
        dest.writeInt(this.state);
        dest.writeString(this.updateUser);
    }
}
