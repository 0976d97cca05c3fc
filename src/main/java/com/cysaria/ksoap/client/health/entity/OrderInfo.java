/*
 * Describes an order header, covering buyer, delivery region and address, amounts and status, as
 * eighteen indexed SOAP properties under the orderInfo element. getProperty, setProperty and
 * getPropertyInfo share one index table sorted by element name, from address at 0 to userId at 17,
 * with recordId sent as id. All three switches and getPropertyCount must change together. Most
 * fields travel as strings; state and totalFee are parsed as Integers, and createTime must arrive
 * as a Date object.
 */
package com.cysaria.ksoap.client.health.entity;

import java.util.Date;
import java.util.Hashtable;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapSerializationEnvelope;

public class OrderInfo extends BaseEntity {
    //userId	用户ID
    private String userId;

    //prepayId  预支付id
    private String prepayId;

    //orderType	类型
    private String orderType;

    /**
     * Region fields are sent as strings; town has no setter and is filled only through setProperty
     * at index 16.
     */
    private String province;
    private String city;
    private String district;
    private String town;

    //address	详细地址
    private String address;
    //  attach	透传参数（用户自定义）
    private String attach;
    /**
     * No setter; filled only through setProperty at index 6.
     */
    private String doctorId;
    //  createTime	创建时间
    private Date  createTime;

    // recordId	唯一id
    private String recordId;

    //  receiver	收货人姓名
    private String receiver;
    //orderDesc	订单描述
    private String orderDesc;
    //  mobile	手机号码
    private String mobile;

    //totalFee  订单总金额
    private Integer totalFee;

    //attachmentId	附件ID
    private String attachmentId;

    /**
     * Status at index 14, parsed as an Integer; it has no setter.
     */
    private Integer state;

    /**
     * Returns the value received under the id element at index 7.
     */
    public  String getRecordId(){
        return this.recordId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setPrepayId(String prepayId) {
        this.prepayId = prepayId;
    }


    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }



    public void setAddress(String address) {
        this.address = address;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public Integer getTotalFee() {
        return totalFee;
    }

    public void setTotalFee(Integer totalFee) {
        this.totalFee = totalFee;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    /**
     * Binds the orderInfo element in the service namespace to this class.
     */
    @Override
    public void register(SoapSerializationEnvelope cm) {
        //注册
        cm.addMapping("http://ws.service.example", "orderInfo", getClass());
    }

    @Override
    public int getPropertyCount() {
        // Eighteen gives indices 0 to 17, one per field.
        return 18;
    }

    @Override
    public Object getProperty(int index) {
        // An index outside 0 to 17 falls through to null.
        switch(index)
        {
            case 0:
                return this.address;

            case 1:
                return this.attach;

            case 2:
                return this.attachmentId;

            case 3:
                return this.city;

            case 4:
                return this.createTime;

            case 5:
                return this.district;

            case 6:
                return this.doctorId;

            case 7:
                return this.recordId;

            case 8:
                return this.mobile;

            case 9:
                return this.orderDesc;

            case 10:
                return this.orderType;

            case 11:
                return this.prepayId;

            case 12:
                return this.province;

            case 13:
                return this.receiver;

            case 14:
                return this.state;

            case 15:
                return this.totalFee;

            case 16:
                return this.town;

            case 17:
                return this.userId;

            default:
                break;
        }
        return null;
    }

    @Override
    public void setProperty(int index, Object value) {
        // Each case converts the raw value; a null value throws NullPointerException on toString,
        // except for createTime, where the cast stores null.
        switch(index)
        {

            case 0:
                address= value.toString();
                break;
            case 1:
                attach = value.toString();
                break;
            case 2:
                attachmentId = value.toString();
                break;
            case 3:
                city= value.toString();
                break;
            case 4:
                // createTime is cast, not parsed, so the value must already be a Date; text or any
                // other object throws ClassCastException.
                createTime = (Date) value;
                break;
            case 5:
                district = value.toString();
                break;
            case 6:
                doctorId = value.toString();
                break;
            case 7:
                recordId = value.toString();
                break;
            case 8:
                mobile = value.toString();
                break;
            case 9:
                orderDesc = value.toString();
                break;
            case 10:
                orderType = value.toString();
                break;
            case 11:
                prepayId = value.toString();
                break;
            case 12:
                province = value.toString();
                break;
            case 13:
                receiver = value.toString();
                break;
            case 14:
                state = Integer.parseInt(value.toString());
                break;
            case 15:
                // This is a whole-number parse, so "1999" becomes 1999, while "19.99" or empty
                // text throws NumberFormatException.
                totalFee =Integer.parseInt (value.toString());
                break;
            case 16:
                town = value.toString();
                break;
            case 17:
                userId = value.toString();
                break;
            default:
                break;
        }

    }

    @Override
    public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
        // String is the preset type; the createTime and integer cases overwrite it, and an unknown
        // index leaves the name unset.
        info.type = PropertyInfo.STRING_CLASS;
        switch(index)
        {
            case 0:
                info.name = "address";
                break;
            case 1:
                info.name =  "attach";
                break;
            case 2:
                info.name =  "attachmentId";
                break;
            case 3:
                info.name= "city";
                break;
            case 4:
                // new Date().getClass() is Date.class, which matches the cast in setProperty.
                info.type= new Date().getClass();
                info.name = "createTime";
                break;
            case 5:
                info.name = "district";
                break;
            case 6:
                info.name = "doctorId";
                break;
            case 7:
                // Index 7 uses the element name id, and its value is stored in recordId.
                info.name = "id";
                break;
            case 8:
                info.name = "mobile";
                break;
            case 9:
                info.name = "orderDesc";
                break;
            case 10:
                info.name = "orderType";
                break;
            case 11:
                info.name = "prepayId";
                break;
            case 12:
                info.name = "province";
                break;
            case 13:
                info.name = "receiver";
                break;
            case 14:
                info.type= PropertyInfo.INTEGER_CLASS;
                info.name = "state";
                break;
            case 15:
                info.type= PropertyInfo.INTEGER_CLASS;
                info.name = "totalFee";
                break;
            case 16:
                info.name = "town";
                break;
            case 17:
                info.name = "userId";
                break;
            default:
                break;
        }

    }

}
