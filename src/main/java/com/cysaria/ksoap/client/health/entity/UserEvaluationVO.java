/*
 * Adds two serializable properties, the creator's name and photo ID, after those of
 * ExtendedEntity. Each index method subtracts the parent's property count first. With a parent
 * count of N, index N is createUserName, N+1 is createUserPhotoId, and every other index, lower or
 * higher, is handed to the parent. register maps the type name userEvaluationVO to this class.
 */
package com.cysaria.ksoap.client.health.entity;

import java.util.Hashtable;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapSerializationEnvelope;

/**用户评价的VO类*/
public class UserEvaluationVO extends ExtendedEntity{
	
	private String createUserName;
	
	private String createUserPhotoId;

	public String getCreateUserName() {
		return createUserName;
	}

	public void setCreateUserName(String createUserName) {
		this.createUserName = createUserName;
	}

	public String getCreateUserPhotoId() {
		return createUserPhotoId;
	}

	public void setCreateUserPhotoId(String createUserPhotoId) {
		this.createUserPhotoId = createUserPhotoId;
	}

	@Override
	public void register(SoapSerializationEnvelope rt) {
		rt.addMapping(NAMESPACE, "userEvaluationVO", this.getClass());
	}

	@Override
	public Object getProperty(int index) {
		switch(index- super.getPropertyCount()){
		case 0:
			return this.getCreateUserName();
		case 1:
			return this.getCreateUserPhotoId();
		default:
			return super.getProperty(index);
		}
	}

	@Override
	public int getPropertyCount() {
		// Two more than the parent, matching the two appended cases.
		return super.getPropertyCount()+2;
	}

	@Override
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo pi) {
		switch(index-super.getPropertyCount()){
		case 0:
			pi.type=PropertyInfo.STRING_CLASS;
			pi.name="createUserName";
			break;
		case 1:
			pi.type=PropertyInfo.STRING_CLASS;
			pi.name="createUserPhotoId";
			break;
		default:
			super.getPropertyInfo(index, properties, pi);
		}		
	}

	@Override
	public void setProperty(int index, Object value) {
		switch(index-super.getPropertyCount()){
		case 0:
			// toString requires a non-null value, and the same applies to the photo ID at the next
			// index.
			this.setCreateUserName(value.toString());
			break;
		case 1:
			this.setCreateUserPhotoId(value.toString());
			break;
		default:
			super.setProperty(index, value);
		}		
	}
}
