/*
 * Describes a doctor's signature file (owner, display name, directory, original and unique stored
 * names, suffix) as a ksoap2 KvmSerializable. Seven string fields are addressed by indices 0 to 6.
 * getProperty, setProperty and getPropertyInfo must agree on that index order. register maps the
 * XML type "doctorSign" to this class so it can be sent and parsed.
 */
package com.cysaria.ksoap.client.diagnosis.entity;

import java.io.Serializable;
import java.util.Hashtable;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapSerializationEnvelope;

public class DoctorSign extends BaseObject implements Serializable {

    private String id;
    private String userId;// 用户id
    private String signName;// 签名名称
    private String directory;// 签名路径
    private String originalName;// 签名原名
    private String serialName;// 签名唯一命名
    private String suffix;// 后缀
    
    @Override
    public void register(SoapSerializationEnvelope envelope) {
        // Must be called on the envelope before a call that sends or receives this type, so
        // "doctorSign" elements become this class.
        envelope.addMapping(NAMESPACE, "doctorSign", getClass());
    }

    @Override
    public Object getProperty(int i) {
        // Index order matches field declaration order and the names in getPropertyInfo.
        switch (i) {
            case 0:
                return getId();
            case 1:
                return getUserId();
            case 2:
                return getSignName();
            case 3:
                return getDirectory();
            case 4:
                return getOriginalName();
            case 5:
                return getSerialName();
            case 6:
				return getSuffix();
        }
        // An index outside 0 to 6 yields null.
        return null;
    }

    @Override
    public int getPropertyCount() {
        // Must match the seven indexed cases; a larger count exposes indices with null values and
        // no names.
        return 7;
    }

    @Override
    public void setProperty(int i, Object arg1) {
        switch (i) {
            case 0:
                // Every value is stored as its toString text, so a null value throws
                // NullPointerException.
                setId(arg1.toString());
                break;
            case 1:
                setUserId(arg1.toString());
                break;
            case 2:
                setSignName(arg1.toString());
                break;
            case 3:
                setDirectory(arg1.toString());
                break;
            case 4:
                setOriginalName(arg1.toString());
                break;
            case 5:
                setSerialName(arg1.toString());
                break;
            case 6:
				setSuffix(arg1.toString());
                break;
            // Unknown indices are ignored.
            default:
                break;
        }
    }

    @Override
    public void getPropertyInfo(int i, Hashtable hashtable, PropertyInfo propertyInfo) {
        // All seven properties are strings, so the type is set once before choosing the name.
        propertyInfo.type= PropertyInfo.STRING_CLASS;
        switch (i) {
            case 0:
                propertyInfo.name = "id";
                break;
            case 1:
                propertyInfo.name = "userId";
                break;
            case 2:
                propertyInfo.name = "signName";
                break;
            case 3:
                propertyInfo.name = "directory";
                break;
            case 4:
                propertyInfo.name = "originalName";
                break;
            case 5:
                propertyInfo.name= "serialName";
                break;
            case 6:
                propertyInfo.name = "suffix";
                break;
            // An unknown index leaves the name unset.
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
