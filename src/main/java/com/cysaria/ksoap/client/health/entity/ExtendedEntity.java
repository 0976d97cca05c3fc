/*
 * Supplies the first three indexed properties, content, star and createTime, for evaluation types.
 * It defines no register, so each concrete subclass provides the element mapping. A subclass that
 * adds properties has to number them from 3, pass indices 0 to 2 to these methods and add its own
 * count to 3, or its fields and these would collide.
 */
package com.cysaria.ksoap.client.health.entity;

import java.util.Date;
import java.util.Hashtable;

import org.ksoap2.serialization.PropertyInfo;

/**
 * Base of an evaluation: its text, its star score and when it was written. Subclasses add their
 * properties after these three.
 */
public abstract class ExtendedEntity extends BaseEntity {

    private String content;
    private Float star;
    private Date createTime;

    public String getContent() {
        return content;
    }

    public Float getStar() {
        return star;
    }

    public Date getCreateTime() {
        return createTime;
    }

    @Override
    public Object getProperty(int index) {
        switch (index) {
            case 0:
                return content;
            case 1:
                return star;
            case 2:
                return createTime;
        }
        return null;
    }

    @Override
    public int getPropertyCount() {
        return 3;
    }

    @Override
    public void setProperty(int index, Object value) {
        switch (index) {
            case 0:
                content = value.toString();
                break;
            case 1:
                // "4.5" becomes 4.5f; text that is not a number throws NumberFormatException.
                star = Float.valueOf(value.toString());
                break;
            case 2:
                // Requires a Date object; any other type throws ClassCastException.
                createTime = (Date) value;
                break;
        }
    }

    @Override
    public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
        switch (index) {
            case 0:
                info.name = "content";
                info.type = PropertyInfo.STRING_CLASS;
                break;
            case 1:
                info.name = "star";
                info.type = Float.class;
                break;
            case 2:
                info.name = "createTime";
                info.type = Date.class;
                break;
        }
    }
}
