/*
 * Wraps a day count for an expiry period, turns the known counts into localized text, and travels
 * between components as a Parcelable holding that single int.
 */
package com.cysaria.health.drug.drug160.entity.drug;

import android.content.res.Resources;
import android.os.Parcel;
import android.os.Parcelable;

import com.cysaria.health.drug.R;

public class ExpiryDate implements Parcelable{
    public static final String TAG="ExpiryDate";

    /**
     * 半个月  15
     * 一个月   30
     */
    public final static int THREE_DAY=3;
    public final static int A_DAY=1;
    public final static int A_WEEK=7;
    public final static int HALF_A_MONTH=15;
    public final static int A_MONTH=30;

    private int expiryDate;

    /**
     * Any int is accepted; values outside the five constants are stored but have no matching text.
     */
    public ExpiryDate(int expiryDate) {
        this.expiryDate = expiryDate;
    }

    /**
     * Reads the single int written by writeToParcel.
     */
    protected ExpiryDate(Parcel in) {
        expiryDate = in.readInt();
    }

    public String transformToStringTime(Resources resources) {
        // result starts as null and the switch has no default branch, so a count outside the five
        // constants, such as 10, returns null, while 7 returns the a_week string.
        String result = null;
        switch (expiryDate) {
            case THREE_DAY:
                result=resources.getString(R.string.three_day);
                break;
            case A_DAY:
                result=resources.getString(R.string.a_day);
                break;
            case A_WEEK:
                result=resources.getString(R.string.a_week);
                break;
            case HALF_A_MONTH:
                result=resources.getString(R.string.half_a_month);
                break;
            case A_MONTH:
                result=resources.getString(R.string.a_month);
                break;
        }
        return result;
    }

    public int getExpiryDate() {
        return expiryDate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(expiryDate);
    }

    /**
     * CREATOR rebuilds an ExpiryDate from that one int, so a round trip keeps the same day count.
     */
    public static final Creator<ExpiryDate> CREATOR = new Creator<ExpiryDate>() {
        @Override
        public ExpiryDate createFromParcel(Parcel in) {
            return new ExpiryDate(in);
        }

        @Override
        public ExpiryDate[] newArray(int size) {
            return new ExpiryDate[size];
        }
    };
}
