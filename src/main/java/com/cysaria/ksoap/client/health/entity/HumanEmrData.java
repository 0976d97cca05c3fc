/*
 * Describes one record tied to a person, with id, type, title, owner id, description, attachment
 * id, source time and state, and moves it through the ksoap2 property index. Each index goes
 * through the public getter or setter rather than the field directly, so logic added to an
 * accessor also applies during serialization. Indices 0 to 7 follow the alphabetical order of the
 * field names.
 */
package com.cysaria.ksoap.client.health.entity;

import java.util.Hashtable;

import org.ksoap2.serialization.PropertyInfo;

public class HumanEmrData extends BaseEntity {
    /**
     * 主键id
     */
    private String id;
    /**
     * 病历类型
     */
    private String type;
    /**
     * 标题
     */
    private String title;
    /**
     * 病历所属人ID
     */
    private String humanId;
    /**
     * 数据简要说明（描述）
     */
    private String description;
    /**
     * 附件ID
     */
    private String attachmentId;
    /**
     * 数据来源时间
     */
    private String dataSrcTime;
    /**
     * 数据状态
     */
    private Integer state;


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getHumanId() {
        return humanId;
    }

    public void setHumanId(String humanId) {
        this.humanId = humanId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAttachmentId() {
        return attachmentId;
    }

    public void setAttachmentId(String attachmentId) {
        this.attachmentId = attachmentId;
    }

    /**
     * The source time is kept as a String, so it passes through setProperty's toString and
     * getPropertyInfo's string type rather than being handled as a Date.
     */
    public String getDataSrcTime() {
        return dataSrcTime;
    }

    public void setDataSrcTime(String dataSrcTime) {
        this.dataSrcTime = dataSrcTime;
    }

    public Integer getState() {
        return state;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    @Override
    public void register(org.ksoap2.serialization.SoapSerializationEnvelope envelope) {
        // Maps the humanEmrData element in a namespace that differs from the one the other
        // entities in this package use, so a response must use that namespace for the mapping to
        // apply.
        envelope.addMapping("http://ws.service.cysaria.com", "humanEmrData", this.getClass());
    }

    @Override
    public Object getProperty(int i) {
        // Reads through the getters, so index 5 yields the state Integer, and any index outside 0
        // to 7 yields null.
        switch (i) {
            case 0:
                return getAttachmentId();
            case 1:
                return getDataSrcTime();
            case 2:
                return getDescription();
            case 3:
                return getHumanId();
            case 4:
                return getId();
            case 5:
                return getState();
            case 6:
                return getTitle();
            case 7:
                return getType();
        }
        return null;
    }

    @Override
    public int getPropertyCount() {
        // Must match the eight cases in each switch.
        return 8;
    }

    @Override
    public void setProperty(int i, Object o) {
        // Index 5 parses the text form of the value into an Integer, so 2 and "2" both store 2,
        // and other text throws NumberFormatException. Every other index stores the value's
        // toString, which throws on null.
        switch (i){
            case 0:
                setAttachmentId(o.toString());
                break;
            case 1:
                setDataSrcTime(o.toString());
                break;
            case 2:
                setDescription(o.toString());
                break;
            case 3:
                setHumanId(o.toString());
                break;
            case 4:
                setId(o.toString());
                break;
            case 5:
                setState(Integer.parseInt(o.toString()));
                break;
            case 6:
                setTitle(o.toString());
                break;
            case 7:
                setType(o.toString());
                break;
        }
    }

    @Override
    public void getPropertyInfo(int i, Hashtable hashtable, PropertyInfo propertyInfo) {
        // String is the default type, and only the state index is changed to integer.
        propertyInfo.type = PropertyInfo.STRING_CLASS;
        switch (i){
            case 0:
                propertyInfo.name = "attachmentId";
                break;
            case 1:
                propertyInfo.name = "dataSrcTime";
                break;
            case 2:
                propertyInfo.name = "description";
                break;
            case 3:
                propertyInfo.name = "humanId";
                break;
            case 4:
                propertyInfo.name = "id";
                break;
            case 5:
                propertyInfo.type = PropertyInfo.INTEGER_CLASS;
                propertyInfo.name = "state";
                break;
            case 6:
                propertyInfo.name = "title";
                break;
            case 7:
                propertyInfo.name = "type";
                break;
        }
    }
}
