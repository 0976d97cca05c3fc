/*
 * Parcels a first-level category as its id, the inherited name and the typed list of its
 * second-level categories. The Parcel constructor reads them back in that same order, and a change
 * to one side must be matched on the other.
 */
package com.cysaria.health.drug.drug160.entity.category;

import android.os.Parcel;
import android.os.Parcelable;

import com.cysaria.health.common.entity.TvItemInfo;

import java.util.List;

/**
 * A first-level drug category with its second-level categories (tmenu). name is the field
 * inherited from TvItemInfo.
 */
public class DrugFirstCategory extends TvItemInfo implements Parcelable {
    public static final String TAG = "DrugFirstCategory";
    private String id;
    private List<DrugSecondCategory> tmenu;

    public DrugFirstCategory() {
    }

    protected DrugFirstCategory(Parcel in) {
        id = in.readString();
        name = in.readString();
        // Uses DrugSecondCategory.CREATOR for each entry, and returns null when a null list was
        // written, so tmenu can be null after unparceling.
        tmenu = in.createTypedArrayList(DrugSecondCategory.CREATOR);
    }

    public static final Creator<DrugFirstCategory> CREATOR = new Creator<DrugFirstCategory>() {
        @Override
        public DrugFirstCategory createFromParcel(Parcel in) {
            return new DrugFirstCategory(in);
        }

        @Override
        public DrugFirstCategory[] newArray(int size) {
            return new DrugFirstCategory[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public List<DrugSecondCategory> getTmenu() {
        return tmenu;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as the Parcel constructor: id, name, then the list.
        dest.writeString(id);
        dest.writeString(name);
        dest.writeTypedList(tmenu);
    }
}
