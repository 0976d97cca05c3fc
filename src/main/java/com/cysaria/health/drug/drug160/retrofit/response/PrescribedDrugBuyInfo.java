/*
 * A parcelable pair of goods id and quantity. Its private fields are set only by the constructors
 * and read only by writeToParcel.
 */
package com.cysaria.health.drug.drug160.retrofit.response;

import android.os.Parcel;
import android.os.Parcelable;

public class PrescribedDrugBuyInfo implements Parcelable {
    private String goods_id;
    private int num;

    public PrescribedDrugBuyInfo(String goods_id, int num) {
        this.goods_id = goods_id;
        this.num = num;
    }

    /**
     * Reads goods_id and then num, matching the write order in writeToParcel; a mismatch would
     * corrupt both values.
     */
    protected PrescribedDrugBuyInfo(Parcel in) {
        goods_id = in.readString();
        num = in.readInt();
    }

    public static final Creator<PrescribedDrugBuyInfo> CREATOR = new Creator<PrescribedDrugBuyInfo>() {
        @Override
        public PrescribedDrugBuyInfo createFromParcel(Parcel in) {
            return new PrescribedDrugBuyInfo(in);
        }

        @Override
        public PrescribedDrugBuyInfo[] newArray(int size) {
            return new PrescribedDrugBuyInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(goods_id);
        dest.writeInt(num);
    }
}
