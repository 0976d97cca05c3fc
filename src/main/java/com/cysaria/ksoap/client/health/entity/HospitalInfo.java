/*
 * Holds a hospital record that moves only through the ksoap2 property index, since the class has
 * no getters or setters of its own. Indices 0 to 16 follow the alphabetical order of the field
 * names, and 17 to 19 are appended after them. The same order is repeated in getProperty,
 * setProperty and getPropertyInfo, and getPropertyCount returns their total. Text fields carry
 * strings, state, beAudit and completed carry integers, and the two time fields carry Date
 * objects.
 */
package com.cysaria.ksoap.client.health.entity;

import java.util.Date;
import java.util.Hashtable;

import org.ksoap2.serialization.PropertyInfo;

public class HospitalInfo extends BaseEntity {

    /**
     * ID
     */
    private String id;
    /**
     * 区域ID
     */
    private String areaId;
    /**
     * 名称
     */
    private String name;
    /**
     * 等级
     */
    private String rank;
    /**
     * 性质
     */
    private String nature;
    /**
     * 地址
     */
    private String address;
    /**
     * 描述（简介）
     */
    private String description;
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
    /**
     * 创建人
     */
    private String createUser;
    /**
     * 修改人
     */
    private String updateUser;
    /**
     * 运行负责人
     */
    private String runningMaster;
    /**
     * 安装负责人
     */
    private String installPerson;

    /**
     * Province, city and town sit at indices 10, 2 and 14 of the property order, placed among the
     * documented fields by their names.
     */
    private String province;
    private String city;
    private String town;

    /**
     * beAudit and completed are the integer properties at indices 17 and 19; commissioner, between
     * them at 18, is text.
     */
    private Integer beAudit;
    private String commissioner;

    private Integer completed;

    @Override
    public void register(org.ksoap2.serialization.SoapSerializationEnvelope envelope) {
        // Maps the hospitalInfo element in the service namespace to this class, so responses that
        // contain it are built as HospitalInfo objects.
        envelope.addMapping("http://ws.service.example", "hospitalInfo", this.getClass());
    }

    @Override
    public Object getProperty(int i) {
        // Returns the field at the given index, or null for any index outside 0 to 19.
        switch (i) {
            case 0:
                return address;
            case 1:
                return areaId;
            case 2:
                return city;
            case 3:
                return createTime;
            case 4:
                return createUser;
            case 5:
                return description;
            case 6:
                return id;
            case 7:
                return installPerson;
            case 8:
                return name;
            case 9:
                return nature;
            case 10:
                return province;
            case 11:
                return rank;
            case 12:
                return runningMaster;
            case 13:
                return state;
            case 14:
                return town;
            case 15:
                return updateTime;
            case 16:
                return updateUser;

            case 17:
                return beAudit;
            case 18:
                return commissioner;
            case 19:
                return completed;
        }
        return null;
    }

    @Override
    public int getPropertyCount() {
        // Must equal the number of cases in the three index switches; raising it without adding
        // cases makes the extra index read as null and have no name.
        return 20;
    }

    @Override
    public void setProperty(int i, Object o) {
        // Text values are stored through toString, so a null value throws NullPointerException;
        // indices with no case are ignored.
        switch (i) {
            case 0:
                address = o.toString();
                break;
            case 1:
                areaId = o.toString();
                break;
            case 2:
                city = o.toString();
                break;
            case 3:
                // The value is cast, not parsed, so it must already be a Date; any other type
                // throws ClassCastException.
                createTime = (Date) o;
                break;
            case 4:
                createUser = o.toString();
                break;
            case 5:
                description = o.toString();
                break;
            case 6:
                id = o.toString();
                break;
            case 7:
                installPerson = o.toString();
                break;
            case 8:
                name = o.toString();
                break;
            case 9:
                nature = o.toString();
                break;
            case 10:
                this.province = o.toString();
                break;
            case 11:
                rank = o.toString();
                break;
            case 12:
                runningMaster = o.toString();
                break;
            case 13:
                // Parses the text form, so the Integer 1 and the string "1" both give 1, while
                // non-numeric text throws NumberFormatException.
                state = Integer.parseInt(o.toString());
                break;
            case 14:
                town = o.toString();
                break;
            case 15:
                updateTime = (Date) o;
                break;
            case 16:
                updateUser = o.toString();
                break;

            case 17:
                // Same parse as state: an Integer or its digit string is accepted.
                beAudit = Integer.parseInt(o.toString());
                break;
            case 18:
                commissioner = o.toString();
                break;
            case 19:
                completed = Integer.parseInt(o.toString());
                break;
        }

    }

    @Override
    public void getPropertyInfo(int i, Hashtable hashtable, PropertyInfo propertyInfo) {
        // String is set as the default before the switch, so only the date and integer cases need
        // to override it; an unknown index keeps this type, and its name is left as it was passed
        // in.
        propertyInfo.type = PropertyInfo.STRING_CLASS;
        switch (i) {
            case 0:
                propertyInfo.name = "address";
                break;
            case 1:
                propertyInfo.name = "areaId";
                break;
            case 2:
                propertyInfo.name = "city";
                break;
            case 3:
                propertyInfo.name = "createTime";
                // Declares the Date class as the type, matching the cast in setProperty.
                propertyInfo.type = new Date().getClass();
                break;
            case 4:
                propertyInfo.name = "createUser";
                break;
            case 5:
                propertyInfo.name = "description";
                break;
            case 6:
                propertyInfo.name = "id";
                break;
            case 7:
                propertyInfo.name = "installPerson";
                break;
            case 8:
                propertyInfo.name = "name";
                break;
            case 9:
                propertyInfo.name = "nature";
                break;
            case 10:
                propertyInfo.name = "province";
                break;
            case 11:
                propertyInfo.name = "rank";
                break;
            case 12:
                propertyInfo.name = "runningMaster";
                break;
            case 13:
                propertyInfo.name = "state";
                // Declared as integer to match the parseInt in setProperty.
                propertyInfo.type = PropertyInfo.INTEGER_CLASS;
                break;
            case 14:
                propertyInfo.name = "town";
                break;
            case 15:
                propertyInfo.name = "updateTime";
                propertyInfo.type = new Date().getClass();
                break;
            case 16:
                propertyInfo.name = "updateUser";
                break;

            // The appended indices 17 to 19 keep the same positions as in getProperty and
            // setProperty.
            case 17:
                propertyInfo.name = "beAudit";
                propertyInfo.type = PropertyInfo.INTEGER_CLASS;
                break;
            case 18:
                propertyInfo.name = "commissioner";
                break;
            case 19:
                propertyInfo.name = "completed";
                propertyInfo.type = PropertyInfo.INTEGER_CLASS;
                break;
        }
    }
}
