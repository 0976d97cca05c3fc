/*
 * Holds an attribute record tied to a user id (id, duty, state and two timestamps) and exposes it
 * only through the ksoap2 property index. The six indices follow the alphabetical order of the
 * field names and must line up across getProperty, setProperty and getPropertyInfo.
 */
package com.cysaria.ksoap.client.health.entity;

import java.util.Date;
import java.util.Hashtable;

import org.ksoap2.serialization.PropertyInfo;

public class HospitalUserAttr extends BaseEntity {

    /**
     * ID
     */
    private String id;

    /**
     * Index 5, the last position in the property order, carried as text.
     */
    private String userId;

    /**
     * 职务
     */
    private String duty;
    /**
     * 状态
     */
    private Integer state;
    /**
     * 创建时间
     */
    private Date createTime;
    /**
     * 修改时间
     */
    private Date updateTime;

    @Override
    public void register(org.ksoap2.serialization.SoapSerializationEnvelope envelope) {
        // Registers the hospitalUserAttr element so the envelope creates this class when that
        // element appears.
        envelope.addMapping("http://ws.service.example", "hospitalUserAttr", this.getClass());
    }

    @Override
    public Object getProperty(int i) {
        switch (i) {
            case 0:
                return createTime;
            case 1:
                return duty;
            case 2:
                return id;
            case 3:
                return state;
            case 4:
                return updateTime;
            case 5:
                return userId;
        }
        return null;
    }

    @Override
    public int getPropertyCount() {
        return 6;
    }

    @Override
    public void setProperty(int i, Object o) {
        // The dates at indices 0 and 4 are cast and must already be Date objects, state at 3 is
        // parsed from its text form, and the rest are stored through toString; indices outside 0
        // to 5 are ignored.
        switch (i) {
            case 0:
                createTime = (Date) o;
                break;
            case 1:
                duty = o.toString();
                break;
            case 2:
                id = o.toString();
                break;
            case 3:
                state = Integer.parseInt(o.toString());
                break;
            case 4:
                updateTime = (Date) o;
                break;
            case 5:
                userId = o.toString();
                break;
        }
    }

    @Override
    public void getPropertyInfo(int i, Hashtable hashtable, PropertyInfo propertyInfo) {
        // Defaults to string, then switches indices 0 and 4 to Date and index 3 to integer to
        // match setProperty.
        propertyInfo.type = PropertyInfo.STRING_CLASS;
        switch (i) {
            case 0:
                propertyInfo.name = "createTime";
                propertyInfo.type = new Date().getClass();
                break;
            case 1:
                propertyInfo.name = "duty";
                break;
            case 2:
                propertyInfo.name = "id";
                break;
            case 3:
                propertyInfo.name = "state";
                propertyInfo.type = PropertyInfo.INTEGER_CLASS;
                break;
            case 4:
                propertyInfo.name = "updateTime";
                propertyInfo.type = new Date().getClass();
                break;
            case 5:
                propertyInfo.name = "userId";
                break;
        }
    }
}
