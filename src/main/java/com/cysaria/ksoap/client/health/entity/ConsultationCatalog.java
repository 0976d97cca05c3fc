/*
 * Describes one consultation type in the consultationCatalog element, both when sent and when
 * received. Setters for id, type, price, userId and open prepare an outgoing entry, while code and
 * status have getters only and are filled by setProperty when a response is parsed. Seven indices
 * from 0 to 6 tie each field to its element name and type, and getPropertyCount returns 7 to bound
 * them.
 */
package com.cysaria.ksoap.client.health.entity;

import java.util.Hashtable;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapSerializationEnvelope;

/**
 * A consultation type the doctor offers (image, video...): its code, price and whether it is
 * open.
 */
public class ConsultationCatalog extends BaseEntity {

    /**
     * The only field with both a getter and a setter.
     */
    private String id;
    private String code;
    private String type;
    /**
     * Held as a Float and parsed from text, so "12.5" becomes 12.5f. getPropertyInfo declares it
     * as Float.class rather than a PropertyInfo constant.
     */
    private Float price;
    private Integer status;
    /**
     * Written through setOpen and sent at index 5. There is no getter, so the value can be read
     * back only through getProperty(5).
     */
    private Integer open;
    private String userId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Float getPrice() {
        return price;
    }

    public void setPrice(Float price) {
        this.price = price;
    }

    public Integer getStatus() {
        return status;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setOpen(Integer open) {
        this.open = open;
    }

    @Override
    public void register(SoapSerializationEnvelope envelope) {
        envelope.addMapping(NAMESPACE, "consultationCatalog", getClass());
    }

    @Override
    public Object getProperty(int index) {
        switch (index) {
            case 0:
                return id;
            case 1:
                return code;
            case 2:
                return type;
            case 3:
                return price;
            case 4:
                return status;
            case 5:
                return open;
            case 6:
                return userId;
        }
        return null;
    }

    @Override
    public int getPropertyCount() {
        return 7;
    }

    @Override
    public void setProperty(int index, Object value) {
        switch (index) {
            case 0:
                id = value.toString();
                break;
            case 1:
                code = value.toString();
                break;
            case 2:
                type = value.toString();
                break;
            case 3:
                // If value is null, toString throws NullPointerException first. Otherwise
                // Float.valueOf throws NumberFormatException on text that is not a number.
                price = Float.valueOf(value.toString());
                break;
            case 4:
                // status and open are parsed as whole numbers: "1" gives 1, while "1.0" throws
                // NumberFormatException.
                status = Integer.valueOf(value.toString());
                break;
            case 5:
                open = Integer.valueOf(value.toString());
                break;
            case 6:
                userId = value.toString();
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
                info.name = "code";
                info.type = PropertyInfo.STRING_CLASS;
                break;
            case 2:
                info.name = "type";
                info.type = PropertyInfo.STRING_CLASS;
                break;
            case 3:
                info.name = "price";
                info.type = Float.class;
                break;
            case 4:
                info.name = "status";
                info.type = PropertyInfo.INTEGER_CLASS;
                break;
            case 5:
                info.name = "open";
                info.type = PropertyInfo.INTEGER_CLASS;
                break;
            case 6:
                info.name = "userId";
                info.type = PropertyInfo.STRING_CLASS;
                break;
        }
    }
}
