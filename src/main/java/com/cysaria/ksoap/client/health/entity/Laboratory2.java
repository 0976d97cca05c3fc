/*
 * Holds a record with ids, an identifying code, order and level numbers, scope, reference code,
 * state and timestamps. It exposes them only through the ksoap2 property index, since the class
 * has no accessors. The twelve indices follow the alphabetical order of the field names, from
 * beDir at 0 to updateTime at 11, and must stay aligned across getProperty, setProperty and
 * getPropertyInfo. Five fields are integers parsed from text, two are Dates passed as objects, and
 * five are strings.
 */
package com.cysaria.ksoap.client.health.entity;

import java.util.Date;
import java.util.Hashtable;

import org.ksoap2.serialization.PropertyInfo;

public class Laboratory2 extends BaseEntity {

    /**
     * 主键ID
     */
    private String roleId;
    /**
     * 父主键ID
     */
    private String parentRoleId;
    /**
     * 标识码
     */
    private String identifyingCode;
    /**
     * 排序
     */
    private Integer orderNum;
    /**
     * 等级
     */
    private Integer levelNum;
    /**
     * Index 0; like the other Integer fields, it is parsed from the value's text form in
     * setProperty.
     */
    private Integer beDir;
    /**
     * 模块编号
     */
    private Integer beModule;
    /**
     * 范围
     */
    private String scope;
    /**
     * 关联表格
     */
    private String refCode;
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
        // The class is mapped to the element name laboratory rather than a name derived from its
        // own, so parsed laboratory elements become Laboratory2 objects.
        envelope.addMapping("http://ws.service.example", "laboratory", this.getClass());
    }

    @Override
    public int getPropertyCount() {
        // Twelve, one for each case in each of the three switches.
        return 12;
    }

    @Override
    public Object getProperty(int i) {
        // Returns the boxed field, so an unset Integer or Date comes back as null; indices outside
        // 0 to 11 also return null.
        switch (i) {
            case 0:
                return beDir;
            case 1:
                return beModule;
            case 2:
                return createTime;
            case 3:
                return identifyingCode;
            case 4:
                return levelNum;
            case 5:
                return orderNum;
            case 6:
                return parentRoleId;
            case 7:
                return refCode;
            case 8:
                return roleId;
            case 9:
                return scope;
            case 10:
                return state;
            case 11:
                return updateTime;
        }
        return null;
    }

    @Override
    public void setProperty(int i, Object o) {
        switch (i) {
            case 0:
                // parseInt on the text form accepts an Integer or a digit string, so 3 and "3"
                // both store 3; other text throws NumberFormatException.
                beDir = Integer.parseInt(o.toString());
                break;
            case 1:
                beModule = Integer.parseInt(o.toString());
                break;
            case 2:
                // Cast, not parsed: the value must already be a Date.
                createTime = (Date) o;
                break;
            case 3:
                identifyingCode = o.toString();
                break;
            case 4:
                levelNum = Integer.parseInt(o.toString());
                break;
            case 5:
                orderNum = Integer.parseInt(o.toString());
                break;
            case 6:
                parentRoleId = o.toString();
                break;
            case 7:
                refCode = o.toString();
                break;
            case 8:
                roleId = o.toString();
                break;
            case 9:
                scope = o.toString();
                break;
            case 10:
                state = Integer.parseInt(o.toString());
                break;
            case 11:
                updateTime = (Date) o;
                break;
        }

    }

    @Override
    public void getPropertyInfo(int i, Hashtable hashtable, PropertyInfo propertyInfo) {
        // Starts every index as string, then changes the type to integer for indices 0, 1, 4, 5
        // and 10 and to Date for 2 and 11, the same split setProperty uses.
        propertyInfo.type = PropertyInfo.STRING_CLASS;
        switch (i) {
            case 0:
                propertyInfo.name = "beDir";
                propertyInfo.type = PropertyInfo.INTEGER_CLASS;
                break;
            case 1:
                propertyInfo.name = "beModule";
                propertyInfo.type = PropertyInfo.INTEGER_CLASS;
                break;
            case 2:
                propertyInfo.name = "createTime";
                propertyInfo.type = new Date().getClass();
                break;
            case 3:
                propertyInfo.name = "identifyingCode";
                break;
            case 4:
                propertyInfo.name = "levelNum";
                propertyInfo.type = PropertyInfo.INTEGER_CLASS;
                break;
            case 5:
                propertyInfo.name = "orderNum";
                propertyInfo.type = PropertyInfo.INTEGER_CLASS;
                break;
            case 6:
                propertyInfo.name = "parentRoleId";
                break;
            case 7:
                propertyInfo.name = "refCode";
                break;
            case 8:
                propertyInfo.name = "roleId";
                break;
            case 9:
                propertyInfo.name = "scope";
                break;
            case 10:
                propertyInfo.name = "state";
                propertyInfo.type = PropertyInfo.INTEGER_CLASS;
                break;
            case 11:
                propertyInfo.name = "updateTime";
                propertyInfo.type = new Date().getClass();
                break;
        }
    }
}
