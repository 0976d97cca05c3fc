/*
 * Describes one goods line of an order as eleven indexed SOAP properties mapped to the
 * orderGoodsInfo element. The index order in getProperty, setProperty and getPropertyInfo follows
 * the alphabetical order of the element names, not the field declaration order. recordId is sent
 * as id, and goodsNum, goodsPrice and state are parsed as Integers. The three switches and
 * getPropertyCount must be changed together.
 */
package com.cysaria.ksoap.client.health.entity;

import java.util.Hashtable;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapSerializationEnvelope;

public class OrderGoodsInfo extends BaseEntity  {
    // recordId	唯一id
    private String recordId;

//	orderId	订单ID
private String orderId;

    //goodsId	商品ID
    private String goodsId;

    //goodsName	商品名
    private String goodsName;

    //	goodsType	商品类型
    private String goodsType;

    //	goodsPrice	商品价格
    private Integer goodsPrice;

    //	goodsNum	商品数量
    private Integer goodsNum;

    /**
     * Index 7; it has no setter and is filled only through setProperty.
     */
    private String goodsUsage;

    //	goodsSource	商品来源
    private String goodsSource;

    //	goodsDetail	商品详情
    private String goodsDetail;

    //	state	状态
    private Integer state;


    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setGoodsType(String goodsType) {
        this.goodsType = goodsType;
    }

    public Integer getGoodsPrice() {
        return goodsPrice;
    }

    public void setGoodsPrice(Integer goodsPrice) {
        this.goodsPrice = goodsPrice;
    }

    public void setGoodsNum(Integer goodsNum) {
        this.goodsNum = goodsNum;
    }

    public void setGoodsSource(String goodsSource) {
        this.goodsSource = goodsSource;
    }

    /**
     * Binds the orderGoodsInfo element in the service namespace to this class.
     */
    @Override
    public void register(SoapSerializationEnvelope cm) {
        //注册
        cm.addMapping("http://ws.service.example", "orderGoodsInfo", getClass());
    }


    @Override
    public int getPropertyCount() {
        // Raising this without adding cases makes the extra indices return null when read and be
        // skipped when written.
        return 11;
    }

    @Override
    public Object getProperty(int index) {
        // Any index outside 0 to 10 returns null.
        switch(index)
        {
            case 0:
                return this.goodsDetail;

            case 1:
                return this.goodsId;

            case 2:
                return this.goodsName;

            case 3:
                return this.goodsNum;

            case 4:
                return this.goodsPrice;

            case 5:
                return this.goodsSource;

            case 6:
                return this.goodsType;

            case 7:
                return this.goodsUsage;

            case 8:
                return this.recordId;

            case 9:
                return this.orderId;

            case 10:
                return this.state;

            default:
                break;
        }
        return null;
    }

    @Override
    public void setProperty(int index, Object value) {
        // Values are converted from text, so a null value throws NullPointerException before any
        // field changes.
        switch(index)
        {

            case 0:
                goodsDetail = value.toString();
                break;
            case 1:
                goodsId = value.toString();
                break;
            case 2:
                goodsName = value.toString();
                break;
            case 3:
                // goodsNum and goodsPrice are whole numbers, so "3" parses to 3, but a decimal
                // price such as "12.50" throws NumberFormatException.
                goodsNum = Integer.parseInt(value.toString());
                break;
            case 4:
                goodsPrice = Integer.parseInt(value.toString());
                break;
            case 5:
                goodsSource = value.toString();
                break;
            case 6:
                goodsType = value.toString();
                break;
            case 7:
                goodsUsage = value.toString();
                break;
            case 8:
                recordId = value.toString();
                break;
            case 9:
                orderId = value.toString();
                break;
            case 10:
                state = Integer.parseInt(value.toString());
                break;
            default:
                break;
        }

    }

    @Override
    public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
        // String is the preset type; the integer cases overwrite it, and an unknown index leaves
        // the name unset.
        info.type = PropertyInfo.STRING_CLASS;
        switch(index)
        {
            case 0:
                info.name = "goodsDetail";
                break;
            case 1:
                info.name =  "goodsId";
                break;
            case 2:
                info.name =  "goodsName";
                break;
            case 3:
                info.type= PropertyInfo.INTEGER_CLASS;
                info.name = "goodsNum";
                break;
            case 4:
                info.type= PropertyInfo.INTEGER_CLASS;
                info.name = "goodsPrice";
                break;
            case 5:
                info.name = "goodsSource";
                break;
            case 6:
                info.name = "goodsType";
                break;
            case 7:
                info.name= "goodsUsage";
                break;
            case 8:
                // recordId travels under the element name id, so an incoming id element lands in
                // recordId through index 8.
                info.name = "id";
                break;
            case 9:
                info.name = "orderId";
                break;
            case 10:
                info.type= PropertyInfo.INTEGER_CLASS;
                // The integer type pairs with the Integer.parseInt used for state at index 10.
                info.name = "state";
                break;
            default:
                break;
        }

    }


}
