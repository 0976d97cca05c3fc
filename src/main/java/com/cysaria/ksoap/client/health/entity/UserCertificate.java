/*
 * Carries a doctor's certificate through ksoap2 as three string properties, numbered 0 userId, 1
 * path and 2 filePath. register binds the userCertificate element to this class. The four property
 * methods must keep that same numbering, or written requests and parsed responses will put values
 * in the wrong fields. From outside, only userId and filePath can be set and only path can be
 * read.
 */
package com.cysaria.ksoap.client.health.entity;

import java.util.Hashtable;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapSerializationEnvelope;

/**
 * A certificate picture of the doctor: filePath is sent by addCertificate, path comes back from
 * getCertificates.
 */
public class UserCertificate extends BaseEntity {

    private String userId;
    private String path;
    private String filePath;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPath() {
        return path;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    @Override
    public void register(SoapSerializationEnvelope envelope) {
        // Without this mapping ksoap2 would read a userCertificate element as a generic SoapObject
        // rather than as this class.
        envelope.addMapping(NAMESPACE, "userCertificate", getClass());
    }

    @Override
    public Object getProperty(int index) {
        switch (index) {
            case 0:
                return userId;
            case 1:
                return path;
            case 2:
                return filePath;
        }
        // Any index outside 0 to 2 gives null.
        return null;
    }

    @Override
    public int getPropertyCount() {
        // Must equal the number of cases handled by each of the index switches.
        return 3;
    }

    @Override
    public void setProperty(int index, Object value) {
        switch (index) {
            case 0:
                // value must not be null, because toString is called on it; an index outside 0 to
                // 2 is ignored.
                userId = value.toString();
                break;
            case 1:
                path = value.toString();
                break;
            case 2:
                filePath = value.toString();
                break;
        }
    }

    @Override
    public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
        switch (index) {
            case 0:
                info.name = "userId";
                info.type = PropertyInfo.STRING_CLASS;
                break;
            case 1:
                info.name = "path";
                info.type = PropertyInfo.STRING_CLASS;
                break;
            case 2:
                info.name = "filePath";
                info.type = PropertyInfo.STRING_CLASS;
                break;
        }
    }
}
