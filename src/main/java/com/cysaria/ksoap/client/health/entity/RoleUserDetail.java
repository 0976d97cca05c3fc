/*
 * Extends the role-user entity with four string role attributes placed at indices 6 to 9, after
 * the parent's six. Every other index is passed on to RoleUser. It inherits register, so it is
 * mapped under the parent's element name.
 */
package com.cysaria.ksoap.client.health.entity;

import java.util.Hashtable;

import org.ksoap2.serialization.PropertyInfo;

public class RoleUserDetail extends RoleUser {
	private String roleName;
	private String roleDesc;
	private String roleClassified;
	private String applicationCode;
	
	@Override
	public int getPropertyCount() {
		return super.getPropertyCount()+4;
	}

	@Override
	public Object getProperty(int index) {
		// Subtracts the parent count to get a local offset. Index 7 gives 1, which is
		// roleClassified, while index 3 gives -3, which matches no case and falls to the parent.
		switch (index - super.getPropertyCount()) {
		case 0:
			return applicationCode;
		case 1:
			return roleClassified;
		case 2:
			return roleDesc;
		case 3:
			return roleName;
		}
		return super.getProperty(index);
	}

	@Override
	public void setProperty(int index, Object value) {
		switch (index - super.getPropertyCount()) {
		case 0:
			// A null value throws NullPointerException here and in the other own cases.
			applicationCode = value.toString();
			break;
		case 1:
			roleClassified = value.toString();
			break;
		case 2:
			roleDesc = value.toString();
			break;
		case 3:
			roleName = value.toString();
			break;
		default:
			super.setProperty(index, value);
			break;
		}
	}

	@Override
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
		// own properties follow those of the parent
		int offset = index - super.getPropertyCount();
		// This is set before the switch. The default branch hands off to the parent, which sets
		// its own type.
		info.type = PropertyInfo.STRING_CLASS;
		switch (offset) {
		case 0:
			info.name = "applicationCode";
			break;
		case 1:
			info.name = "roleClassified";
			break;
		case 2:
			info.name = "roleDesc";
			break;
		case 3:
			info.name = "roleName";
			break;
		default:
			super.getPropertyInfo(index, properties, info);
			break;
		}
		
	}

}
