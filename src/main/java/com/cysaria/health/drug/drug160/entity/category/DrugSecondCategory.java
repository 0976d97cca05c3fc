/*
 * Holds one second-level drug category with its id, parent id, level and child third-level
 * categories, and moves it between Android components as a Parcelable. The Parcel constructor
 * reads id, name, parent_id, level and sub_menu in exactly the order writeToParcel writes them.
 * name is the field inherited from TvItemInfo. getDrugThirdCategoryList exposes the children as
 * TvItemInfo items and builds that list lazily from sub_menu.
 */
package com.cysaria.health.drug.drug160.entity.category;

import android.os.Parcel;
import android.os.Parcelable;

import com.cysaria.health.common.entity.TvItemInfo;

import java.util.ArrayList;
import java.util.List;

public class DrugSecondCategory extends TvItemInfo implements Parcelable{
    public static final String TAG="DrugSecondCategory";
    private String id;
    private String parent_id;
    private int level;
    private List<DrugThirdCategory> sub_menu;//子类别

    /**
     * Cache of sub_menu viewed as TvItemInfo; it is not parcelled, so it is rebuilt on first use
     * after unparcelling.
     */
    private List<TvItemInfo> mDrugThirdCategoryList;

    protected DrugSecondCategory(Parcel in) {
        id = in.readString();
        name = in.readString();
        parent_id = in.readString();
        level = in.readInt();
        // createTypedArrayList uses DrugThirdCategory.CREATOR to rebuild each child, matching
        // writeTypedList in writeToParcel.
        sub_menu = in.createTypedArrayList(DrugThirdCategory.CREATOR);
    }

    public static final Creator<DrugSecondCategory> CREATOR = new Creator<DrugSecondCategory>() {
        @Override
        public DrugSecondCategory createFromParcel(Parcel in) {
            return new DrugSecondCategory(in);
        }

        @Override
        public DrugSecondCategory[] newArray(int size) {
            return new DrugSecondCategory[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getParent_id() {
        return parent_id;
    }

    public void setParent_id(String parent_id) {
        this.parent_id = parent_id;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public List<DrugThirdCategory> getSub_menu() {
        return sub_menu;
    }

    public List<TvItemInfo> getDrugThirdCategoryList(){
        // The cache is rebuilt whenever it is null or empty, so a category with no children gets a
        // new empty list on every call. A filled cache is kept as it is, even if sub_menu is later
        // replaced through setSub_menu.
        if (mDrugThirdCategoryList==null || mDrugThirdCategoryList.size()==0) {
            mDrugThirdCategoryList = new ArrayList<>();
            if (sub_menu != null && sub_menu.size()>0) {
                mDrugThirdCategoryList.addAll(sub_menu);
            }
        }
        return mDrugThirdCategoryList;
    }

    public void setSub_menu(List<DrugThirdCategory> sub_menu) {
        this.sub_menu = sub_menu;
    }

    @Override
    public int describeContents() {
        return 0;
    }



    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(parent_id);
        dest.writeInt(level);
        dest.writeTypedList(sub_menu);
    }
}
