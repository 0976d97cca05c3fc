/*
 * Carries an account's id, name and token through the ksoap2 envelope as three string properties.
 * The envelope works by index: getPropertyCount bounds the range, getPropertyInfo names each
 * index, getProperty reads a value when a request is written, and setProperty fills it when a
 * response is parsed. All three switches must therefore keep the same index order.
 */
package com.cysaria.ksoap.client.health.entity;

import java.util.Hashtable;

import org.ksoap2.serialization.PropertyInfo;

public class AccountInfo extends BaseEntity {

    private String accid;  //用户id
    private String name;
    private String token;

    public String getAccid() {
        return accid;
    }

    public void setAccid(String accid) {
        this.accid = accid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }


    @Override
    public void register(org.ksoap2.serialization.SoapSerializationEnvelope envelope) {
        // Maps the info element in the service namespace to this class, so the envelope builds an
        // AccountInfo when it parses that element.
        envelope.addMapping("http://ws.service.example", "info", this.getClass());

    }

    @Override
    public Object getProperty(int i) {
        switch (i){
            case 0:
                return accid;
            case 1:
                return name;
            case 2:
                return token;
        }
        return null;
    }

    @Override
    public int getPropertyCount() {
        return 3;
    }

    @Override
    public void setProperty(int i, Object o) {
        // Each value is turned into text with toString, so a null value throws before any field
        // changes; an index outside 0 to 2 is ignored.
        switch (i){
            case 0:
                setAccid(o.toString());
                break;
            case 1:
                setName(o.toString());
                break;
            case 2:
                setToken(o.toString());
                break;
        }
    }

    @Override
    public void getPropertyInfo(int i, Hashtable hashtable, PropertyInfo propertyInfo) {
        propertyInfo.type = PropertyInfo.STRING_CLASS;
        switch (i){
            case 0:
                propertyInfo.name = "accid";
                break;
            case 1:
                propertyInfo.name = "name";
                break;
            case 2:
                propertyInfo.name = "token";
                break;
        }
    }
}
