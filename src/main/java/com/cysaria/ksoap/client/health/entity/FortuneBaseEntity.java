/*
 * Supplies indices 0 to 2, id, createTime and failReason, as the shared head of wallet operation
 * types. It defines no register, leaving the element mapping to each subclass. Subclasses number
 * their own properties from 3 and pass lower indices here, so renumbering these three would shift
 * every subclass.
 */
package com.cysaria.ksoap.client.health.entity;

import java.util.Date;
import java.util.Hashtable;

import org.ksoap2.serialization.PropertyInfo;

/**
 * Base of a wallet operation: id, time and, for a failed one, the reason. Subclasses add their
 * properties after these three.
 */
public abstract class FortuneBaseEntity extends BaseEntity {

    private String id;
    private Date createTime;
    private String failReason;

    public String getId() {
        return id;
    }

    public Date getCreateTime() {
        return createTime;
    }

    /**
     * Stays null unless setProperty received index 2.
     */
    public String getFailReason() {
        return failReason;
    }

    @Override
    public Object getProperty(int index) {
        switch (index) {
            case 0:
                return id;
            case 1:
                return createTime;
            case 2:
                return failReason;
        }
        return null;
    }

    @Override
    public int getPropertyCount() {
        // Subclass counts are built on this 3.
        return 3;
    }

    @Override
    public void setProperty(int index, Object value) {
        switch (index) {
            case 0:
                id = value.toString();
                break;
            case 1:
                // The value must already be a Date; anything else throws ClassCastException.
                createTime = (Date) value;
                break;
            case 2:
                // Because of toString, a null value throws NullPointerException.
                failReason = value.toString();
                break;
        }
    }

    @Override
    public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
        switch (index) {
            case 0:
                info.name = "id";
                info.type = PropertyInfo.STRING_CLASS;
                break;
            case 1:
                info.name = "createTime";
                info.type = Date.class;
                break;
            case 2:
                info.name = "failReason";
                info.type = PropertyInfo.STRING_CLASS;
                break;
        }
    }
}
