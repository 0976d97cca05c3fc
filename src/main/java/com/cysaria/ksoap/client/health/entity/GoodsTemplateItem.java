/*
 * Holds one drug entry of a goods template and lets ksoap2 move it to and from SOAP XML by
 * position. register maps the element name goodsTemplateItem to this class. The four property
 * methods address the same ten fields by index 0 to 9: getPropertyCount bounds the range,
 * getPropertyInfo names and types each slot, getProperty reads a slot when writing XML, and
 * setProperty fills it while parsing. A field must have the same index in all three switches, or
 * values land in the wrong field.
 */
package com.cysaria.ksoap.client.health.entity;

import java.util.Hashtable;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapSerializationEnvelope;

/**
 * One drug of a goods template (medication guide): drugInfo and usageInfo are JSON.
 */
public class GoodsTemplateItem extends BaseEntity {

    /**
     * The ten fields below are properties 0 to 9 in declaration order. drugId, drugName and
     * quantity have setters but no getters, and status has a getter but no setter, so Java code
     * reaches those only through the property methods.
     */
    private String id;
    private String drugId;
    private String drugName;
    private String drugInfo;
    private String usageInfo;
    private String goodsSource;
    private String goodsType;
    private String guideId;
    private Integer quantity;
    private Integer status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setDrugId(String drugId) {
        this.drugId = drugId;
    }

    public void setDrugName(String drugName) {
        this.drugName = drugName;
    }

    public String getDrugInfo() {
        return drugInfo;
    }

    public void setDrugInfo(String drugInfo) {
        this.drugInfo = drugInfo;
    }

    public String getUsageInfo() {
        return usageInfo;
    }

    public void setUsageInfo(String usageInfo) {
        this.usageInfo = usageInfo;
    }

    public String getGoodsSource() {
        return goodsSource;
    }

    public void setGoodsSource(String goodsSource) {
        this.goodsSource = goodsSource;
    }

    public String getGoodsType() {
        return goodsType;
    }

    public void setGoodsType(String goodsType) {
        this.goodsType = goodsType;
    }

    public String getGuideId() {
        return guideId;
    }

    public void setGuideId(String guideId) {
        this.guideId = guideId;
    }

    public void setQuantity(Integer quantity) {
        this.quantity = quantity;
    }

    public Integer getStatus() {
        return status;
    }

    /**
     * Uses getClass() rather than a class literal, so a subclass instance is mapped under this
     * same element name as its own runtime class.
     */
    @Override
    public void register(SoapSerializationEnvelope envelope) {
        envelope.addMapping(NAMESPACE, "goodsTemplateItem", getClass());
    }

    /**
     * Any index outside 0 to 9 falls through the switch and returns null, the same value an unset
     * field gives.
     */
    @Override
    public Object getProperty(int index) {
        switch (index) {
            case 0:
                return id;
            case 1:
                return drugId;
            case 2:
                return drugName;
            case 3:
                return drugInfo;
            case 4:
                return usageInfo;
            case 5:
                return goodsSource;
            case 6:
                return goodsType;
            case 7:
                return guideId;
            case 8:
                return quantity;
            case 9:
                return status;
        }
        return null;
    }

    /**
     * Must equal the number of cases in the switches, because ksoap2 only asks for indices from 0
     * up to this count minus one.
     */
    @Override
    public int getPropertyCount() {
        return 10;
    }

    /**
     * Every slot converts through toString, so parsed text 3 becomes "3" in the string slots and
     * Integer 3 in quantity or status. A null value throws NullPointerException, non-numeric text
     * in slot 8 or 9 throws NumberFormatException, and unknown indices are ignored.
     */
    @Override
    public void setProperty(int index, Object value) {
        switch (index) {
            case 0:
                id = value.toString();
                break;
            case 1:
                drugId = value.toString();
                break;
            case 2:
                drugName = value.toString();
                break;
            case 3:
                drugInfo = value.toString();
                break;
            case 4:
                usageInfo = value.toString();
                break;
            case 5:
                goodsSource = value.toString();
                break;
            case 6:
                goodsType = value.toString();
                break;
            case 7:
                guideId = value.toString();
                break;
            case 8:
                quantity = Integer.valueOf(value.toString());
                break;
            case 9:
                status = Integer.valueOf(value.toString());
                break;
        }
    }

    /**
     * Slots 8 and 9 are declared INTEGER_CLASS and the rest STRING_CLASS. For an index outside 0
     * to 9, info is left exactly as the caller passed it.
     */
    @Override
    public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
        switch (index) {
            case 0:
                info.name = "id";
                info.type = PropertyInfo.STRING_CLASS;
                break;
            case 1:
                info.name = "drugId";
                info.type = PropertyInfo.STRING_CLASS;
                break;
            case 2:
                info.name = "drugName";
                info.type = PropertyInfo.STRING_CLASS;
                break;
            case 3:
                info.name = "drugInfo";
                info.type = PropertyInfo.STRING_CLASS;
                break;
            case 4:
                info.name = "usageInfo";
                info.type = PropertyInfo.STRING_CLASS;
                break;
            case 5:
                info.name = "goodsSource";
                info.type = PropertyInfo.STRING_CLASS;
                break;
            case 6:
                info.name = "goodsType";
                info.type = PropertyInfo.STRING_CLASS;
                break;
            case 7:
                info.name = "guideId";
                info.type = PropertyInfo.STRING_CLASS;
                break;
            case 8:
                info.name = "quantity";
                info.type = PropertyInfo.INTEGER_CLASS;
                break;
            case 9:
                info.name = "status";
                info.type = PropertyInfo.INTEGER_CLASS;
                break;
        }
    }
}
