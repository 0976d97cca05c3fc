/*
 * Carries a knowledge question's id, title and update time as ksoap2 properties 0 to 2, mapped to
 * the element knowledgeQuestion. Only title can be set from Java; id and updateTime are filled by
 * setProperty while a response is parsed.
 */
package com.cysaria.ksoap.client.health.entity;

import java.util.Date;
import java.util.Hashtable;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapSerializationEnvelope;

/**
 * A knowledge question. Subclasses add their properties after these.
 */
public class KnowledgeQuestion extends BaseEntity implements java.io.Serializable {

    private String id;
    private String title;
    private Date updateTime;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    @Override
    public void register(SoapSerializationEnvelope envelope) {
        envelope.addMapping(NAMESPACE, "knowledgeQuestion", getClass());
    }

    @Override
    public Object getProperty(int index) {
        switch (index) {
            case 0:
                return id;
            case 1:
                return title;
            case 2:
                return updateTime;
        }
        return null;
    }

    @Override
    public int getPropertyCount() {
        // Indices 0 to 2 are used here, so properties appended after these begin at 3.
        return 3;
    }

    @Override
    public void setProperty(int index, Object value) {
        switch (index) {
            case 0:
                id = value.toString();
                break;
            case 1:
                // Goes through toString, so a null value throws NullPointerException.
                title = value.toString();
                break;
            case 2:
                // Cast, not converted: a value that is not a Date throws ClassCastException, while
                // null leaves updateTime null.
                updateTime = (Date) value;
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
                info.name = "title";
                info.type = PropertyInfo.STRING_CLASS;
                break;
            case 2:
                info.name = "updateTime";
                info.type = Date.class;
                break;
        }
    }
}
