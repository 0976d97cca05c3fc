/*
 * Wraps a service reply made of a numeric code, a description and a nested AccountInfo as three
 * indexed SOAP properties. register maps both this class and AccountInfo, so the nested element is
 * built as an AccountInfo object that setProperty can cast.
 */
package com.cysaria.ksoap.client.health.entity;

import java.util.Hashtable;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapSerializationEnvelope;

public class MessageContent extends BaseEntity  {

    /*
     * {
     *  "code":"0",
     *  "desc":"null",
     *  "info" : { }
     *  }
     */

    private int code;
    private String desc;

    private AccountInfo  info;

    public void setCode(int code) {
        this.code = code;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public AccountInfo getInfo() {
        return info;
    }

    public void setInfo(AccountInfo info) {
        this.info = info;
    }

    @Override
    public void register(SoapSerializationEnvelope cm) {
        //注册
        cm.addMapping("http://ws.service.example", "messageContent", getClass());
        // Registering AccountInfo on the same envelope lets the info element deserialize as
        // AccountInfo; without it, the cast in setProperty would not receive that type.
        new AccountInfo().register(cm);
    }

    @Override
    public Object getProperty(int index) {
        switch(index)
        {
            case 0:
                // The int code is returned boxed as an Integer.
                return this.code;

            case 1:
                return this.desc;

            case 2:
                return this.getInfo();
        }
        return null;
    }

    @Override
    public int getPropertyCount() {
        return 3;
    }

    @Override
    public void setProperty(int index, Object value) {
        switch(index)
        {
            case 0:
                // The code is parsed from text, so "0" becomes 0, and a non-numeric value throws
                // NumberFormatException.
                this.setCode(Integer.parseInt(value.toString()));
                break;
            case 1:
                this.setDesc(value.toString());
                break;
            case 2:
                this.setInfo((AccountInfo)value);
                break;
        }
    }

    @Override
    public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
        // There is no default case and no preset type, so for an index outside 0 to 2 the info is
        // left unchanged.
        switch(index)
        {
            case 0:
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "code";
                break;
            case 1:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "desc";
                break;
            case 2:
                info.type = new AccountInfo().getClass();
                info.name = "info";
                break;
        };
    }




}
