/*
 * Holds seven strings for a doctor signature record and maps the doctorSign element of the service
 * namespace to this class. The indexed property methods go through the public getters and setters,
 * not the fields, so indexed access and direct access read and write the same values. The index
 * order 0 to 6 is id, userId, signName, directory, originalName, serialName, suffix, and it must
 * stay the same in getProperty, setProperty and getPropertyInfo.
 */
package com.cysaria.ksoap.client.health.entity;

import java.io.Serializable;
import java.util.Hashtable;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapSerializationEnvelope;

public class DoctorSign extends BaseEntity implements Serializable {

    private String id;

    private String userId;

    private String signName;

    private String directory;

    private String originalName;

    private String serialName;

    private String suffix;

    /**
     * Takes no arguments and sets nothing, so every field starts null until setProperty or a
     * setter fills it.
     */
    public DoctorSign() {
    }

    @Override
    public void register(SoapSerializationEnvelope envelope) {
        envelope.addMapping("http://ws.service.cysaria.com", "doctorSign", this.getClass());
    }

    /**
     * Reads through the getters, so index 2 returns getSignName(); an index outside 0 to 6 returns
     * null.
     */
    @Override
    public Object getProperty(int index) {
        Object ret = null;
        switch (index) {
            case 0:
                ret = this.getId();
                break;
            case 1:
                ret = this.getUserId();
                break;
            case 2:
                ret = this.getSignName();
                break;
            case 3:
                ret = this.getDirectory();
                break;
            case 4:
                ret = this.getOriginalName();
                break;
            case 5:
                ret = this.getSerialName();
                break;
            case 6:
                ret = this.getSuffix();
                break;
            default:
                break;
        }
        return ret;
    }

    /**
     * Must equal the number of cases handled in getProperty, setProperty and getPropertyInfo;
     * raising it without adding cases makes the extra indexes read as null.
     */
    @Override
    public int getPropertyCount() {
        return 7;
    }

    /**
     * Converts each value with toString before calling the matching setter, so a null value throws
     * NullPointerException, and any check added to a setter also runs for values set by index.
     */
    @Override
    public void setProperty(int index, Object value) {
        switch (index) {
            case 0:
                this.setId(value.toString());
                break;
            case 1:
                this.setUserId(value.toString());
                break;
            case 2:
                this.setSignName(value.toString());
                break;
            case 3:
                this.setDirectory(value.toString());
                break;
            case 4:
                this.setOriginalName(value.toString());
                break;
            case 5:
                this.setSerialName(value.toString());
                break;
            case 6:
                this.setSuffix(value.toString());
                break;
            default:
                break;
        }
    }

    /**
     * The string type is set before the switch, so an index outside 0 to 6 still gets a type but
     * keeps whatever name the caller left in info.
     */
    @Override
    public void getPropertyInfo(int index, Hashtable table, PropertyInfo info) {
        info.type = PropertyInfo.STRING_CLASS;
        switch (index) {
            case 0:
                info.name = "id";
                break;
            case 1:
                info.name = "userId";
                break;
            case 2:
                info.name ="signName";
                break;
            case 3:
                info.name = "directory";
                break;
            case 4:
                info.name = "originalName";
                break;
            case 5:
                info.name = "serialName";
                break;
            case 6:
                info.name = "suffix";
                break;
            default:
                break;
        }
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getSignName() {
        return signName;
    }

    public void setSignName(String signName) {
        this.signName = signName;
    }

    public String getDirectory() {
        return directory;
    }

    public void setDirectory(String directory) {
        this.directory = directory;
    }

    public String getOriginalName() {
        return originalName;
    }

    public void setOriginalName(String originalName) {
        this.originalName = originalName;
    }

    public String getSerialName() {
        return serialName;
    }

    public void setSerialName(String serialName) {
        this.serialName = serialName;
    }

    public String getSuffix() {
        return suffix;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

}
