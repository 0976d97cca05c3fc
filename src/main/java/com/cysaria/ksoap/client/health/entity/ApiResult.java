/*
 * Receives a login result as ten ksoap2 properties at indices 0 to 9, in the same order in
 * getProperty, setProperty and getPropertyInfo: accid, four Integer audit values, data, id,
 * signature, token and userId. There are only getters, so setProperty, which the envelope calls
 * once per matched element, is the only writer. register maps the element "apiResult" in NAMESPACE
 * to this class.
 */
package com.cysaria.ksoap.client.health.entity;

import java.util.Hashtable;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapSerializationEnvelope;

/**
 * Result of a doctor login (loginByMobile, login): the account ids, the session token and
 * signature, and the audit state of the doctor.
 */
public class ApiResult extends BaseEntity {

    private String accid;
    /**
     * Four Integer values parsed from element text; each stays null when its element is missing.
     */
    private Integer auditState;
    private Integer auditStatus;
    private Integer auditing;
    private Integer beAuditing;
    /**
     * Text values stored as value.toString(); each stays null until its element is read.
     */
    private String data;
    private String id;
    private String signature;
    private String token;
    private String userId;

    public String getAccid() {
        return accid;
    }

    public Integer getAuditState() {
        return auditState;
    }

    public Integer getAuditStatus() {
        return auditStatus;
    }

    public Integer getAuditing() {
        return auditing;
    }

    public Integer getBeAuditing() {
        return beAuditing;
    }

    public String getData() {
        return data;
    }

    public String getId() {
        return id;
    }

    public String getSignature() {
        return signature;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    @Override
    public void register(SoapSerializationEnvelope envelope) {
        // Only this class is mapped, since every value here is plain text or an integer and no
        // nested type has to be built.
        envelope.addMapping(NAMESPACE, "apiResult", getClass());
    }

    @Override
    public Object getProperty(int index) {
        // Indices outside 0 to 9 give null.
        switch (index) {
            case 0:
                return accid;
            case 1:
                return auditState;
            case 2:
                return auditStatus;
            case 3:
                return auditing;
            case 4:
                return beAuditing;
            case 5:
                return data;
            case 6:
                return id;
            case 7:
                return signature;
            case 8:
                return token;
            case 9:
                return userId;
        }
        return null;
    }

    @Override
    public int getPropertyCount() {
        // Every index below this count needs a case in all three switches; an index without one
        // gets no name and reads as null.
        return 10;
    }

    @Override
    public void setProperty(int index, Object value) {
        // value must not be null, because every case calls toString() on it. Unknown indices are
        // ignored.
        switch (index) {
            case 0:
                accid = value.toString();
                break;
            case 1:
                // "0" gives 0 and "1" gives 1; text such as "" or "false" throws
                // NumberFormatException.
                auditState = Integer.valueOf(value.toString());
                break;
            case 2:
                auditStatus = Integer.valueOf(value.toString());
                break;
            case 3:
                auditing = Integer.valueOf(value.toString());
                break;
            case 4:
                beAuditing = Integer.valueOf(value.toString());
                break;
            case 5:
                data = value.toString();
                break;
            case 6:
                id = value.toString();
                break;
            case 7:
                signature = value.toString();
                break;
            case 8:
                token = value.toString();
                break;
            case 9:
                userId = value.toString();
                break;
        }
    }

    @Override
    public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
        // These names must equal the response's element names, including case, because the
        // envelope matches elements to indices by name.
        switch (index) {
            case 0:
                info.name = "accid";
                info.type = PropertyInfo.STRING_CLASS;
                break;
            case 1:
                info.name = "auditState";
                info.type = PropertyInfo.INTEGER_CLASS;
                break;
            case 2:
                info.name = "auditStatus";
                info.type = PropertyInfo.INTEGER_CLASS;
                break;
            case 3:
                info.name = "auditing";
                info.type = PropertyInfo.INTEGER_CLASS;
                break;
            case 4:
                info.name = "beAuditing";
                info.type = PropertyInfo.INTEGER_CLASS;
                break;
            case 5:
                info.name = "data";
                info.type = PropertyInfo.STRING_CLASS;
                break;
            case 6:
                info.name = "id";
                info.type = PropertyInfo.STRING_CLASS;
                break;
            case 7:
                info.name = "signature";
                info.type = PropertyInfo.STRING_CLASS;
                break;
            case 8:
                // token and signature are received as plain strings; nothing in this class checks
                // or decodes them.
                info.name = "token";
                info.type = PropertyInfo.STRING_CLASS;
                break;
            case 9:
                info.name = "userId";
                info.type = PropertyInfo.STRING_CLASS;
                break;
        }
    }
}
