/*
 * A picker entry that carries a name inherited from TvItemInfo, plus a parent id, its own id, a
 * code and a sort order, and that can travel through an Android Parcel. writeToParcel writes the
 * fields in the order name, parentId, id, code, sortOrder. The Parcel constructor reads them back
 * in that same order, so the two must change together or values land in the wrong fields.
 */
package com.cysaria.health.common.widget.pickerview.laboratory;

import android.os.Parcel;
import android.os.Parcelable;

import com.cysaria.health.common.entity.TvItemInfo;

public class Laboratory extends TvItemInfo implements Parcelable {

    private int parentId;
    private int id;
    private String code;
    private int sortOrder;

    public Laboratory() {
    }

    public Laboratory(String name, int parentId, int id, String code, int sortOrder) {
        this.name = name;
        this.parentId = parentId;
        this.id = id;
        this.code = code;
        this.sortOrder = sortOrder;
    }

    /**
     * CREATOR calls this constructor to rebuild an entry, reading each field in the exact order
     * writeToParcel wrote it.
     */
    protected Laboratory(Parcel in) {
        name = in.readString();
        parentId = in.readInt();
        id = in.readInt();
        code = in.readString();
        sortOrder = in.readInt();
    }

    public static final Creator<Laboratory> CREATOR = new Creator<Laboratory>() {
        @Override
        public Laboratory createFromParcel(Parcel in) {
            return new Laboratory(in);
        }

        @Override
        public Laboratory[] newArray(int size) {
            return new Laboratory[size];
        }
    };

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    public int getParentId() {
        return parentId;
    }

    public int getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Both strings may be null, since Parcel.writeString accepts null and readString returns it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeInt(parentId);
        dest.writeInt(id);
        dest.writeString(code);
        dest.writeInt(sortOrder);
    }
}
