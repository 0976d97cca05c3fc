/*
 * Describes one consultation offering that a doctor can switch on or off: a Type value, a price
 * and an open flag, plus an id and a user id. Instances are made from a Type, from the enum name
 * as a string, or from all fields. getName maps the type to a Chinese label, and getCode returns
 * the enum name. transformConsultationCatalog turns the object into a ConsultationCatalog SOAP
 * entity, and the Parcelable methods carry it between components in a fixed field order.
 */
package com.cysaria.health.doctor.entity.consultation;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.cysaria.health.doctor.app.App;
import com.cysaria.ksoap.client.health.entity.ConsultationCatalog;

import java.io.Serializable;

/**
 * 会诊的类型实体类
 */
public class ConsultationType implements Parcelable {

    public static final String TAG = "ConsultationType";

    private String id;
    private String userID;
    // 价格
    private float price = 0;
    // 启用方式
    private boolean isOpen;
    // 类型
    private Type type;

    public ConsultationType(Type type) {
        this.type = type;
    }

    public ConsultationType(Type type, boolean isOpen) {
        this.type = type;
        this.isOpen = isOpen;
    }

    /**
     * Matches the text against each enum constant's name with a case-sensitive equals. For
     * example, "IMAGE" gives Type.IMAGE, while "image", an unknown name, null or an empty string
     * leaves type null, so getName and getCode then return null.
     */
    public ConsultationType(String type) {
        if (!TextUtils.isEmpty(type)) {
            if (type.equals(Type.ALL.toString())) {
                this.type = Type.ALL;
            } else if (type.equals(Type.VEDIO.toString())) {
                this.type = Type.VEDIO;
            }else if (type.equals(Type.IMAGE.toString())) {
                this.type = Type.IMAGE;
            }else if (type.equals(Type.FREE.toString())) {
                this.type = Type.FREE;
            }else if (type.equals(Type.REST.toString())) {
                this.type = Type.REST;
            }
        }
    }

    public ConsultationType(String id, String userID, float price, Type type, boolean isOpen) {
        this.id = id;
        this.userID = userID;
        this.price = price;
        this.type = type;
        this.isOpen = isOpen;
    }

    /**
     * Reads in writeToParcel order. The boolean comes back from one byte, where nonzero means
     * open, and the enum comes back as a Serializable.
     */
    protected ConsultationType(Parcel in) {
        id = in.readString();
        userID = in.readString();
        price = in.readFloat();
        isOpen = in.readByte() != 0;
        type = (Type) in.readSerializable();
    }

    /**
     * Requires a non-null type, because type.toString() is called. A negative price is sent as 0
     * (for example, -5 becomes 0), and open is sent as 1 or 0. The user id comes from the current
     * doctor in App, not from the userID field.
     */
    public ConsultationCatalog transformConsultationCatalog() {
        ConsultationCatalog consultationCatalog = new ConsultationCatalog();
        consultationCatalog.setId(id);
                consultationCatalog.setType(type.toString());
        consultationCatalog.setPrice(price < 0 ? 0 : price);
        consultationCatalog.setOpen(isOpen ? 1 : 0);
        consultationCatalog.setUserId(App.getInstance().getDoctor().getId());
        return consultationCatalog;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    /**
     * Returns the Chinese label for the type, or null when type is null.
     */
    public String getName() {
        String result = null;
        if (type != null) {
            switch (type) {
                case ALL:
                    result = "全部";
                    break;

                case VEDIO:
                    result = "视频";
                    break;

                case IMAGE:
                    result = "图文";
                    break;

                case FREE:
                    result = "义诊";
                    break;

                case REST:
                    result = "休息";
                    break;
            }
        }
        return result;
    }

    /**
     * Returns the enum constant name, such as "VEDIO". This is the same text the string
     * constructor accepts and transformConsultationCatalog sends.
     */
    public String getCode() {
        String result = null;
        if (type != null) {
            result = type.toString();
        }
        return result;
    }

    /**
     * 会诊的类型
     */
    public enum Type implements Serializable {
        // 全部
        ALL,
        // 视频
        VEDIO,
        // 图文
        IMAGE,
        // 义诊
        FREE,
        // 休息
        REST
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(userID);
        dest.writeFloat(price);
        dest.writeByte((byte) (isOpen ? 1 : 0));
        dest.writeSerializable(type);
    }

    public static final Creator<ConsultationType> CREATOR = new Creator<ConsultationType>() {
        @Override
        public ConsultationType createFromParcel(Parcel in) {
            return new ConsultationType(in);
        }

        @Override
        public ConsultationType[] newArray(int size) {
            return new ConsultationType[size];
        }
    };
}
