/*
 * Maps a role-to-user link to ksoap2 as six indexed properties under "roleUser". The indices
 * follow the alphabetical order of the property names (createTime, id, roleId, state, updateTime,
 * userId) rather than the field order. RoleUserDetail appends its own indices after these six, so
 * changing this count or order shifts the subclass as well.
 */
package com.cysaria.ksoap.client.health.entity;

import java.util.Date;
import java.util.Hashtable;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapSerializationEnvelope;

public class RoleUser extends BaseEntity {

	private String id;
	private Integer state;
	private Date createTime;
	private Date updateTime;
	private String roleId;
	private String userId;

	@Override
	public void register(SoapSerializationEnvelope envelope) {
		// getClass() returns the runtime class, so a RoleUserDetail calling this is mapped to the
		// same element name.
		envelope.addMapping("http://ws.service.example", "roleUser", getClass());
	}

	@Override
	public int getPropertyCount() {
		// RoleUserDetail numbers its own properties starting from this value, at 6.
		return 6;
	}

	@Override
	public Object getProperty(int index) {
		switch (index) {
		case 0:
			return createTime;
		case 1:
			return id;
		case 2:
			return roleId;
		case 3:
			return state;
		case 4:
			return updateTime;
		case 5:
			return userId;
		}
		return null;
	}

	@Override
	public void setProperty(int index, Object value) {
		switch (index) {
		case 0:
			// Requires a Date object. Text throws ClassCastException.
			createTime = (Date) value;
			break;
		case 1:
			id = value.toString();
			break;
		case 2:
			roleId = value.toString();
			break;
		case 3:
			state = Integer.parseInt(value.toString());
			break;
		case 4:
			updateTime = (Date) value;
			break;
		case 5:
			userId = value.toString();
			break;
		}
	}

	@Override
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
		// This is the default type for the ids. The Date and Integer cases override it after
		// setting the name.
		info.type = PropertyInfo.STRING_CLASS;
		switch (index) {
		case 0:
			info.name = "createTime";
			info.type = new Date().getClass();
			break;
		case 1:
			info.name = "id";
			break;
		case 2:
			info.name = "roleId";
			break;
		case 3:
			info.name = "state";
			info.type = PropertyInfo.INTEGER_CLASS;
			break;
		case 4:
			info.name = "updateTime";
			info.type = new Date().getClass();
			break;
		case 5:
			info.name = "userId";
			break;
		}
		
	}

}
