/*
 * Records one processing step of an order as eight indexed SOAP properties under the orderProcess
 * element: result and error codes, status, creator and time. The three index switches follow the
 * alphabetical order of the element names, with recordId sent as id. They must change together
 * with getPropertyCount. state is parsed as an Integer, and createTime must arrive as a Date
 * object.
 */
package com.cysaria.ksoap.client.health.entity;

import java.util.Date;
import java.util.Hashtable;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapSerializationEnvelope;

public class OrderProcess extends BaseEntity {
    // recordId	唯一id
    private String recordId;

    private String orderId;

    //resultCode	结果码
    private String resultCode;

    //errorCode	错误码
    private String errorCode;

    //errorDesc	错误描述
    private String errorDesc;

    /**
     * Status at index 7, parsed as an Integer.
     */
    private Integer state;

    //createTime	创建时间
    private Date createTime;

    //createUser	创建人
    private String createUser;

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    /**
     * Binds the orderProcess element in the service namespace to this class.
     */
    @Override
    public void register(SoapSerializationEnvelope cm) {
        //注册
        cm.addMapping("http://ws.service.example", "orderProcess", getClass());

    }

    @Override
    public int getPropertyCount() {
        // Eight gives indices 0 to 7; larger indices return null when read and are ignored when
        // written.
        return 8;
    }

    @Override
    public Object getProperty(int index) {
        switch(index)
        {
            case 0:
                return this.createTime;

            case 1:
                return this.createUser;

            case 2:
                return this.errorCode;
            case 3:
                return this.errorDesc;
            case 4:
                return this.recordId;

            case 5:
                return this.orderId;

            case 6:
                return this.resultCode;

            case 7:
                return this.state;

            default:
                break;
        }
        return null;
    }

    @Override
    public void setProperty(int index, Object value) {
        // A null value throws NullPointerException, except at index 0, where the Date cast stores
        // null.
        switch(index)
        {
            case 0:
                // The value must already be a Date; any other object throws ClassCastException.
                createTime = (Date) value;
                break;
            case 1:
                createUser = value.toString();
                break;
            case 2:
                errorCode = value.toString();
                break;
            case 3:
                errorDesc = value.toString();
                break;
            case 4:
                recordId= value.toString();
                break;
            case 5:
                orderId = value.toString();
                break;
            case 6:
                resultCode = value.toString();
                break;
            case 7:
                // "2" parses to 2, while non-numeric or empty text throws NumberFormatException.
                state = Integer.parseInt(value.toString());
                break;

            default:
                break;
        }

    }

    @Override
    public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
        // String is the preset type; the createTime and state cases overwrite it, and an unknown
        // index leaves the name unset.
        info.type = PropertyInfo.STRING_CLASS;
        switch(index)
        {
            case 0:
                info.type= new Date().getClass();
                info.name = "createTime";
                break;
            case 1:
                info.name =  "createUser";
                break;

            case 2:
                info.name =  "errorCode";
                break;
            case 3:
                info.name= "errorDesc";
                break;
            case 4:
                // recordId is sent and read under the element name id.
                info.name = "id";
                break;
            case 5:
                info.name = "orderId";
                break;
            case 6:
                info.name = "resultCode";
                break;
            case 7:
                info.type= PropertyInfo.INTEGER_CLASS;
                info.name = "state";
                break;
            default:
                break;
        }

    }

}
