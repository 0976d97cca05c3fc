/*
 * Carries goods criteria as eight indexed SOAP properties: a goods id, a name, a goodsIds value,
 * three category ids, seller and tags. register maps the class to the orderProcessBO element, a
 * name that differs from the class name, so both sides must use that element name. Indices follow
 * the getProperty order, not the field order, and getProperty, setProperty and getPropertyInfo
 * must keep that order.
 */
package com.cysaria.ksoap.client.health.entity;

import java.util.Hashtable;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapSerializationEnvelope;

public class OrderProcessGoods extends BaseEntity {
    /**
     * Index 0; like seller, it has no setter and is filled only through setProperty.
     */
    private String goodsId;


    private String name;
    /**
     * A separate property at index 7, apart from goodsId at index 0; both are plain strings.
     */
    private String goodsIds;


    //catId1	分类ID1
    private Integer catId1;

    //catId2分类ID2
    private Integer catId2;

    //	catId3	分类ID3
    private Integer catId3;

    //	seller	经销商
    private String seller;

    //	tag	标签
    private String tags;

    public void setName(String name) {
        this.name = name;
    }

    public void setGoodsIds(String goodsIds) {
        this.goodsIds = goodsIds;
    }

    public void setCatId1(Integer catId1) {
        this.catId1 = catId1;
    }

    public void setCatId2(Integer catId2) {
        this.catId2 = catId2;
    }

    public void setCatId3(Integer catId3) {
        this.catId3 = catId3;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    /**
     * The element name is orderProcessBO rather than the class name, so a response element of that
     * name deserializes into this class.
     */
    @Override
    public void register(SoapSerializationEnvelope cm) {
        //注册
        cm.addMapping("http://ws.service.example", "orderProcessBO",
                getClass());
    }

    @Override
    public int getPropertyCount() {
        // Eight gives indices 0 to 7.
        return 8;
    }


    @Override
    public Object getProperty(int index) {
        // Any other index returns null.
        switch(index)
        {
            case 0:
                return this.goodsId;

            case 1:
                return this.name;

            case 2:
                return this.catId1;

            case 3:
                return this.catId2;
            case 4:
                return this.catId3;

            case 5:
                return this.seller;

            case 6:
                return this.tags;

            case 7:
                return this.goodsIds;

            default:
                break;
        }
        return null;
    }


    @Override
    public void setProperty(int index, Object value) {
        // Values become text first, so a null value throws NullPointerException.
        switch(index)
        {
            case 0:
                goodsId = value.toString();
                break;
            case 1:
                name = value.toString();
                break;
            case 2:
                // Category ids are whole numbers, so "15" becomes 15, while empty or non-numeric
                // text throws NumberFormatException.
                catId1 = Integer.parseInt(value.toString());
                break;
            case 3:
                catId2 = Integer.parseInt(value.toString());
                break;
            case 4:
                catId3 =Integer.parseInt(value.toString());
                break;
            case 5:
                seller = value.toString();
                break;
            case 6:
                tags = value.toString();
                break;
            case 7:
                goodsIds = value.toString();
                break;
            default:
                break;
        }

    }

    @Override
    public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
        // String is the preset type; the three category cases overwrite it with the integer type
        // that matches their Integer fields.
        info.type = PropertyInfo.STRING_CLASS;
        switch(index)
        {
            case 0:
                info.name = "goodsId";
                break;
            case 1:
                info.name =  "name";
                break;

            case 2:
                info.type= PropertyInfo.INTEGER_CLASS;
                info.name = "catId1";
                break;
            case 3:
                info.type= PropertyInfo.INTEGER_CLASS;
                info.name = "catId2";
                break;
            case 4:
                info.type= PropertyInfo.INTEGER_CLASS;
                info.name = "catId3";
                break;
            case 5:
                info.name = "seller";
                break;
            case 6:
                info.name = "tags";
                break;
            case 7:
                // Index 7 closes the table, so a new property needs case 8 in all three switches
                // and a count of 9.
                info.name = "goodsIds";
                break;
            default:
                break;
        }

    }
}
