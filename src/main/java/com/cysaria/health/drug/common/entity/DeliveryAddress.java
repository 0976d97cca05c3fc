/*
 * Holds one delivery address with separate codes and names for province, city and district, and
 * converts to and from the service's UserReceivingInfo. Built from a UserReceivingInfo it keeps
 * only the codes and the area text, so getAreaAddress falls back to that text until names are set.
 * Parcel support lets it pass between screens; the Parcel constructor reads the fields in exactly
 * the order writeToParcel writes them, so a field added to one must go at the same place in the
 * other.
 */
package com.cysaria.health.drug.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.cysaria.ksoap.client.health.entity.UserReceivingInfo;

/**
 * A delivery address of the doctor, as the address screens and the order screens use it. On the
 * shopping service it is a UserReceivingInfo: province, city and district hold the area codes,
 * town the area's text (province, city and district names), address the street detail.
 */
public class DeliveryAddress implements Parcelable {
    private String id;
    private String name;
    private String phone;
    private String provinceCode;
    private String provinceName;
    private String cityCode;
    private String cityName;
    private String districtCode;
    private String districtName;
    /** The area's text when it came from the service, where the names are not kept apart. */
    private String area;
    private String deliveryAddressDetail;
    /**
     * Not read from or written to UserReceivingInfo; only the setter and the parcel carry it.
     */
    private boolean isDefault;

    public DeliveryAddress() {
    }

    /**
     * No names are set here, so getAreaAddress returns the area text for an address built this
     * way.
     */
    public DeliveryAddress(UserReceivingInfo info) {
        id = info.getId();
        name = info.getReceiver();
        phone = info.getMobile();
        provinceCode = info.getProvince();
        cityCode = info.getCity();
        districtCode = info.getDistrict();
        area = info.getTown();
        if (area == null || area.length() == 0) {
            // Without the area's text, the area is what the service keeps for province, city and
            // district.
            StringBuilder text = new StringBuilder();
            // Null codes are skipped; example: '11', null and '0105' give '110105'.
            for (String part : new String[]{provinceCode, cityCode, districtCode}) {
                if (part != null) {
                    text.append(part);
                }
            }
            area = text.toString();
        }
        deliveryAddressDetail = info.getAddress();
    }

    public UserReceivingInfo transformToUserReceivingInfo() {
        UserReceivingInfo info = new UserReceivingInfo();
        info.setId(id);
        info.setReceiver(name);
        info.setMobile(phone);
        info.setProvince(provinceCode);
        info.setCity(cityCode);
        info.setDistrict(districtCode);
        // Sends the names when any is set, otherwise the area text; an address built from a
        // non-empty town and not edited sends that same town back.
        info.setTown(getAreaAddress());
        info.setAddress(deliveryAddressDetail);
        return info;
    }

    /** Province, city and district names together; the service's area text when no names are set. */
    public String getAreaAddress() {
        // Names win as soon as any one is set: with only cityName 'B' the result is 'B' and area
        // is ignored.
        if (provinceName == null && cityName == null && districtName == null) {
            // Never returns null.
            return area == null ? "" : area;
        }
        StringBuilder text = new StringBuilder();
        for (String part : new String[]{provinceName, cityName, districtName}) {
            if (part != null) {
                text.append(part);
            }
        }
        return text.toString();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    /**
     * Setting any name switches getAreaAddress from the area text to the names.
     */
    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getDistrictCode() {
        return districtCode;
    }

    public void setDistrictCode(String districtCode) {
        this.districtCode = districtCode;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }

    public String getDeliveryAddressDetail() {
        return deliveryAddressDetail;
    }

    public void setDeliveryAddressDetail(String deliveryAddressDetail) {
        this.deliveryAddressDetail = deliveryAddressDetail;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    protected DeliveryAddress(Parcel in) {
        id = in.readString();
        name = in.readString();
        phone = in.readString();
        provinceCode = in.readString();
        provinceName = in.readString();
        cityCode = in.readString();
        cityName = in.readString();
        districtCode = in.readString();
        districtName = in.readString();
        area = in.readString();
        deliveryAddressDetail = in.readString();
        // The flag travels as one byte, 1 for true and 0 for false.
        isDefault = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(phone);
        dest.writeString(provinceCode);
        dest.writeString(provinceName);
        dest.writeString(cityCode);
        dest.writeString(cityName);
        dest.writeString(districtCode);
        dest.writeString(districtName);
        dest.writeString(area);
        dest.writeString(deliveryAddressDetail);
        dest.writeByte((byte) (isDefault ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Lets Android rebuild the object, or an array of them, from a Parcel.
     */
    public static final Creator<DeliveryAddress> CREATOR = new Creator<DeliveryAddress>() {
        @Override
        public DeliveryAddress createFromParcel(Parcel in) {
            return new DeliveryAddress(in);
        }

        @Override
        public DeliveryAddress[] newArray(int size) {
            return new DeliveryAddress[size];
        }
    };
}
