/*
 * A parcelable record for one courier option, holding a shipping code, a display name, a money
 * amount and a free_fee value. Instances are rebuilt from a Parcel through CREATOR and flattened
 * back with writeToParcel. The two must read and write the same four values in the same order:
 * string, string, double, int.
 */
package com.cysaria.health.drug.drug160.entity.transport;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 快递
 */
public class DrugExpress implements Parcelable {

    private String shipping_code;
    private String name;

    private double money;
    private int free_fee;

    /**
     * Reads the values in exactly the order writeToParcel writes them. Swapping any two reads
     * would shift every later value into the wrong field.
     */
    protected DrugExpress(Parcel in) {
        setShipping_code(in.readString());
        setName(in.readString());
        setMoney(in.readDouble());
        setFree_fee(in.readInt());
    }

    /**
     * Required by the Android Parcelable contract so that intents and bundles can recreate
     * DrugExpress objects and arrays of them.
     */
    public static final Creator<DrugExpress> CREATOR = new Creator<DrugExpress>() {
        @Override
        public DrugExpress createFromParcel(Parcel in) {
            return new DrugExpress(in);
        }

        @Override
        public DrugExpress[] newArray(int size) {
            return new DrugExpress[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because the parcel never carries file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getShipping_code());
        dest.writeString(getName());
        dest.writeDouble(getMoney());
        dest.writeInt(getFree_fee());
    }

    public String getShipping_code() {
        return shipping_code;
    }

    public void setShipping_code(String shipping_code) {
        this.shipping_code = shipping_code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public int getFree_fee() {
        return free_fee;
    }

    public void setFree_fee(int free_fee) {
        this.free_fee = free_fee;
    }
}
