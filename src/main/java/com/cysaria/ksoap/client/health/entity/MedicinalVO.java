/*
 * Describes a medicinal goods record for the kSOAP serializer as nineteen indexed properties that
 * the envelope reads and writes by position. register maps this class to the medicinalVO element
 * in the service namespace. getPropertyCount, getProperty, setProperty and getPropertyInfo then
 * share one index table, running from goodsId at 0 to medicinalState at 18. Incoming values are
 * turned into text and, for numeric fields, parsed, so all four methods must keep the same order
 * and types for a field to round-trip.
 */
package com.cysaria.ksoap.client.health.entity;

import java.util.Hashtable;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapSerializationEnvelope;

public class MedicinalVO extends BaseEntity {
    private String goodsId;

    //goodsName	商品名
    private String goodsName;

    //marketPrice	市场价格
    private String marketPrice;

    private String wpPrice;

    //originalImg	缩略图地址
    private String originalImg;

    //catId1	分类ID1
    private Integer catId1;

    //catId2分类ID2
    private Integer catId2;

    //	catId3	分类ID3
    private Integer catId3;

    //	goodsSn	商品编号
    private String goodsSn;

    /**
     * Goods status at index 9, parsed as an Integer from the incoming text.
     */
    private Integer state;

    //	seller	经销商
    private String seller;

    //	tag	标签
    private String tags;

    //	medicinalId	唯一编码
    private String medicinalId;

    //	medicinalType	类型
    private String medicinalType;

    //	medicinalCode	编码
    private String medicinalCode;

    //	medicinalName	名称
    private String medicinalName;

    //	medicinalProducer		生产商
    private String medicinalProducer;

    //	medicinalRetailPrice		价格
    private Float medicinalRetailPrice;

    /**
     * Status at index 18, kept apart from the goods state at index 9 and also parsed as an
     * Integer.
     */
    private Integer medicinalState;

    public String getGoodsId() {
        return goodsId;
    }

    public String getMedicinalId() {
        return medicinalId;
    }

    public String getWpPrice() {
        return wpPrice;
    }

    /**
     * Binds the medicinalVO element in the service namespace to this class, so a response element
     * of that name is built as MedicinalVO and filled through setProperty.
     */
    @Override
    public void register(SoapSerializationEnvelope cm) {
        //注册
        cm.addMapping("http://ws.service.example", "medicinalVO",
                getClass());

    }

    @Override
    public Object getProperty(int index) {
        // Indices follow the field declaration order, and any index outside 0 to 18 reaches the
        // default and yields null.
        switch(index)
        {
            case 0:
                return this.goodsId;

            case 1:
                return this.goodsName;

            case 2:
                return this.marketPrice;

            case 3:
                return this.wpPrice;
            case 4:
                return this.originalImg;

            case 5:
                return this.catId1;

            case 6:
                return this.catId2;

            case 7:
                return this.catId3;
            case 8:
                return this.goodsSn;

            case 9:
                return this.state;

            case 10:
                return this.seller;

            case 11:
                return this.tags;

            case 12:
                return this.medicinalId;

            case 13:
                return this.medicinalType;

            case 14:
                return this.medicinalCode;

            case 15:
                return this.medicinalName;

            case 16:
                return this.medicinalProducer;

            case 17:
                return this.medicinalRetailPrice;

            case 18:
                return this.medicinalState;

            default:
                break;
        }
        return null;
    }

    @Override
    public int getPropertyCount() {
        // This must equal the number of cases in the three index switches, because the serializer
        // only asks for indices from 0 up to this count minus one.
        return 19;
    }

    @Override
    public void setProperty(int index, Object value) {
        // Every value is turned into text first, so a null value throws NullPointerException, and
        // an index outside 0 to 18 is ignored.
        switch(index)
        {
            case 0:
                goodsId = value.toString();
                break;
            case 1:
                goodsName= value.toString();
                break;
            case 2:
                marketPrice = value.toString();
                break;
            case 3:
                wpPrice = value.toString();
                break;
            case 4:
                originalImg = value.toString();
                break;
            case 5:
                // Category ids are parsed from their text, so "12" becomes 12, while empty or
                // non-numeric text such as "12a" throws NumberFormatException.
                catId1 =  Integer.parseInt(value.toString());
                break;
            case 6:
                catId2 =  Integer.parseInt(value.toString());
                break;
            case 7:
                catId3 = Integer.parseInt(value.toString());
                break;
            case 8:
                goodsSn = value.toString();
                break;

            case 9:
                state = Integer.parseInt(value.toString());
                break;
            case 10:
                seller = value.toString();
                break;
            case 11:
                tags = value.toString();
                break;
            case 12:
                medicinalId = value.toString();
                break;
            case 13:
                medicinalType = value.toString();
                break;
            case 14:
                medicinalCode = value.toString();
                break;
            case 15:
                medicinalName = value.toString();
                break;
            case 16:
                medicinalProducer = value.toString();
                break;
            case 17:
                // The price is parsed as a Float, so "9.5" becomes 9.5f, and text that is not a
                // number throws NumberFormatException.
                medicinalRetailPrice = Float.parseFloat(value.toString());
                break;
            case 18:
                medicinalState = Integer.parseInt(value.toString());
                break;

            default:
                break;
        }

    }

    @Override
    public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
        // String is the preset type; only the integer and float cases overwrite it, and an unknown
        // index leaves the name unset.
        info.type = PropertyInfo.STRING_CLASS;
        switch(index)
        {
            case 0:
                info.name = "goodsId";
                break;
            case 1:
                info.name =  "goodsName";
                break;
            case 2:
                info.name =  "marketPrice";
                break;
            case 3:
                info.name = "wpPrice";
                break;
            case 4:
                info.name =  "originalImg";
                break;
            case 5:
                // The Integer type here matches the Integer field and the Integer.parseInt in
                // setProperty, so the value travels as a number.
                info.type= PropertyInfo.INTEGER_CLASS;
                info.name = "catId1";
                break;
            case 6:
                info.type= PropertyInfo.INTEGER_CLASS;
                info.name = "catId2";
                break;
            case 7:
                info.type= PropertyInfo.INTEGER_CLASS;
                info.name = "catId3";
                break;
            case 8:
                info.name = "goodsSn";
                break;

            case 9:
                info.type= PropertyInfo.INTEGER_CLASS;
                info.name = "state";
                break;
            case 10:
                info.name = "seller";
                break;
            case 11:
                info.name = "tags";
                break;
            case 12:
                info.name = "medicinalId";
                break;
            case 13:
                info.name = "medicinalType";
                break;
            case 14:
                info.name = "medicinalCode";
                break;
            case 15:
                info.name = "medicinalName";
                break;
            case 16:
                info.name = "medicinalProducer";
                break;
            case 17:
                // The Float type pairs with the Float field and with Float.parseFloat in
                // setProperty.
                info.type= Float.class;
                info.name = "medicinalRetailPrice";
                break;
            case 18:
                info.type= PropertyInfo.INTEGER_CLASS;
                info.name = "medicinalState";
                break;
            default:
                break;
        }

    }
}
