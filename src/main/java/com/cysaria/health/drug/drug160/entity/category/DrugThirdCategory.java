/*
 * Parcels a third-level category as its id followed by the inherited name, and the Parcel
 * constructor reads them back in that order. The category has no child list, unlike the first
 * level.
 */
package com.cysaria.health.drug.drug160.entity.category;

import android.os.Parcel;
import android.os.Parcelable;

import com.cysaria.health.common.entity.TvItemInfo;

/**
 * A third-level drug category (an entry of a second level's sub_menu). name is the field inherited
 * from TvItemInfo.
 */
public class DrugThirdCategory extends TvItemInfo implements Parcelable {
    public static final String TAG = "DrugThirdCategory";
    private String id;

    public DrugThirdCategory() {
    }

    /**
     * The read order must match writeToParcel: id first, then name.
     */
    protected DrugThirdCategory(Parcel in) {
        id = in.readString();
        name = in.readString();
    }

    public static final Creator<DrugThirdCategory> CREATOR = new Creator<DrugThirdCategory>() {
        @Override
        public DrugThirdCategory createFromParcel(Parcel in) {
            return new DrugThirdCategory(in);
        }

        @Override
        public DrugThirdCategory[] newArray(int size) {
            return new DrugThirdCategory[size];
        }
    };

    public String getId() {
        return id;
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
