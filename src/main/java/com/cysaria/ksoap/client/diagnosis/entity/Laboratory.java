/*
 * Maps a two-string record, identifyingCode at index 0 and roleName at index 1, to and from SOAP
 * properties. register adds one envelope mapping and nothing nested, because both properties are
 * strings. The index order must match across getProperty, getPropertyInfo and setProperty.
 */
package com.cysaria.ksoap.client.diagnosis.entity;

import java.util.Hashtable;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapSerializationEnvelope;

public class Laboratory extends BaseObject {

	private String identifyingCode;
	private String roleName;
	
	@Override
	public Object getProperty(int index) {
		Object obj = null;
		
		switch (index) {
		case 0:
			obj = getIdentifyingCode();
			break;
		case 1:
			obj = getRoleName();
			break;
		}
		return obj;
	}

	@Override
	public int getPropertyCount() {
		return 2;
	}

	@Override
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
		// Both indexes are strings; any other index keeps the string type with no name.
		info.type = PropertyInfo.STRING_CLASS;
		
		switch (index) {
		case 0:
			info.name = "identifyingCode";
			break;
		case 1:
			info.name = "roleName";
			break;
		}
	}

	@Override
	public void register(SoapSerializationEnvelope env) {
		env.addMapping("http://ws.service.example", "laboratory", this.getClass());
	}

	@Override
	public void setProperty(int index, Object value) {
		switch (index) {
		case 0:
			// A null value throws NullPointerException through toString.
			setIdentifyingCode(value.toString());
			break;
		case 1:
			setRoleName(value.toString());
			break;
		}
	}

	public String getIdentifyingCode() {
		return identifyingCode;
	}

	public void setIdentifyingCode(String identifyingCode) {
		this.identifyingCode = identifyingCode;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}
	
}
