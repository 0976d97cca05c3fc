/*
 * Represents a skill category with a code, id, name, parent id and Integer state, exposed to
 * ksoap2 as five indexed properties under "skillType". getProperty and setProperty route through
 * the getters and setters. getPropertyInfo gives every index a string type except state at index
 * 4.
 */
package com.cysaria.ksoap.client.health.entity;

import java.util.Hashtable;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapSerializationEnvelope;

public class SkillType extends BaseEntity {
	
	private String code;
	
	private String id;
	private String name;
	private String parentId;
	private Integer state;
	
	
	
	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public Integer getState() {
		return state;
	}

	public void setState(Integer state) {
		this.state = state;
	}

	@Override
	public void register(SoapSerializationEnvelope envelope) {
		// Registers the runtime class under the element name. Call it on the envelope before
		// parsing a response that holds this type.
		envelope.addMapping("http://ws.service.example", "skillType", getClass());

	}

	@Override
	public Object getProperty(int index) {
		switch (index) {
		case 0:
			return getCode();
		case 1:
			return getId();
		case 2:
			return getName();
		case 3:
			return getParentId();
		case 4:
			return getState();
		}
		// Out-of-range indices return null.
		return null;
	}

	@Override
	public int getPropertyCount() {
			// Must equal the number of cases in each switch, since the envelope walks indices 0 to
			// 4 from it.
			return 5;
	}

	@Override
	public void setProperty(int index, Object value) {
		switch (index) {
		case 0:
			// Each string case calls toString, so a null value throws NullPointerException.
			this.setCode(value.toString());
			break;
		case 1:
			this.setId(value.toString());
			break;
		case 2:
			this.setName(value.toString());
			break;
		case 3:
			this.setParentId(value.toString());
			break;
		case 4:
			// Text such as "1" becomes 1. Non-numeric text throws NumberFormatException.
			this.setState(Integer.parseInt(value.toString()));
			break;
		}
		
	}

	@Override
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
		// This is the default type, and only state at index 4 overrides it. An unknown index keeps
		// this type along with the name info already had.
		info.type = PropertyInfo.STRING_CLASS;
		switch (index) {
		case 0:
			info.name = "code";
			break;
		case 1:
			info.name = "id";
			break;
		case 2:
			info.name = "name";
			break;
		case 3:
			info.name = "parentId";
			break;
		case 4:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "state";
			break;
		}
		
	}

}
