/*
 * Decodes a coupon element into five fields that the envelope fills by index through setProperty
 * and reads back through getProperty. getPropertyInfo gives each index its element name and type.
 * Text values are parsed into Float and Integer, while expireTime must already arrive as a Date.
 */
package com.cysaria.ksoap.client.health.entity;

import java.util.Date;
import java.util.Hashtable;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapSerializationEnvelope;

/**
 * A drug-store coupon: a discount rate (discount, 1 = none) or else a face value in yuan, and its
 * expiry.
 */
public class Coupon extends BaseEntity {

    private String id;
    private String couponCodeIds;
    /**
     * Nullable wrappers, so an element absent from the response leaves the field null rather than
     * 0.
     */
    private Float discount;
    private Date expireTime;
    private Integer faceValue;

    public String getId() {
        return id;
    }

    public String getCouponCodeIds() {
        return couponCodeIds;
    }

    public Float getDiscount() {
        return discount;
    }

    public Date getExpireTime() {
        return expireTime;
    }

    public Integer getFaceValue() {
        return faceValue;
    }

    @Override
    public void register(SoapSerializationEnvelope envelope) {
        envelope.addMapping(NAMESPACE, "coupon", getClass());
    }

    @Override
    public Object getProperty(int index) {
        switch (index) {
            case 0:
                return id;
            case 1:
                return couponCodeIds;
            case 2:
                return discount;
            case 3:
                return expireTime;
            case 4:
                return faceValue;
        }
        return null;
    }

    @Override
    public int getPropertyCount() {
        // Covers indices 0 to 4; adding a field needs a new case in all three switches and a
        // larger count.
        return 5;
    }

    @Override
    public void setProperty(int index, Object value) {
        switch (index) {
            case 0:
                id = value.toString();
                break;
            case 1:
                couponCodeIds = value.toString();
                break;
            case 2:
                // Parses the text form, for example "0.85" gives 0.85f; non-numeric text throws
                // NumberFormatException.
                discount = Float.valueOf(value.toString());
                break;
            case 3:
                // Only a Date is accepted; a String here throws ClassCastException, so the
                // envelope has to deliver a Date for this element.
                expireTime = (Date) value;
                break;
            case 4:
                // "20" gives 20; a decimal such as "20.5" throws NumberFormatException.
                faceValue = Integer.valueOf(value.toString());
                break;
        }
    }

    @Override
    public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
        switch (index) {
            case 0:
                info.name = "id";
                info.type = PropertyInfo.STRING_CLASS;
                break;
            case 1:
                info.name = "couponCodeIds";
                info.type = PropertyInfo.STRING_CLASS;
                break;
            case 2:
                info.name = "discount";
                info.type = Float.class;
                break;
            case 3:
                info.name = "expireTime";
                info.type = Date.class;
                break;
            case 4:
                info.name = "faceValue";
                info.type = PropertyInfo.INTEGER_CLASS;
                break;
        }
    }
}
