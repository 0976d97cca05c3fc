/*
 * Carries a user's relation to a hospital, with the hospital's name, a sign ID and name, and
 * auditing and state flags, and exchanges it over SOAP as userHospitalRelation. The fields have
 * only getters, so only setProperty, driven by the envelope while parsing, writes them. The same
 * alphabetical index order, 0 auditing to 9 userId, runs through getProperty, setProperty and
 * getPropertyInfo, and getPropertyCount returns its size.
 */
package com.cysaria.ksoap.client.health.entity;

import java.util.Hashtable;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapSerializationEnvelope;

public class UserHospitalRelation extends BaseEntity{
	private String id;
	private String userId;
	private String hospitalUserId;
	private String hospitalId;
	private String hospitalName;
	private String signId;
	private String signName;
	private Integer auditing;
	private Integer state;
	private String updateUser;
	public String getId() {
		return id;
	}
	public String getUserId() {
		return userId;
	}
	public String getHospitalUserId() {
		return hospitalUserId;
	}
	public String getHospitalId() {
		return hospitalId;
	}
	public String getHospitalName() {
		return hospitalName;
	}
	public String getSignId() {
		return signId;
	}
	public String getSignName() {
		return signName;
	}
	public Integer getAuditing() {
		return auditing;
	}
	public Integer getState() {
		return state;
	}
	public String getUpdateUser() {
		return updateUser;
	}
	@Override
	public void register(SoapSerializationEnvelope rt) {
		rt.addMapping(NAMESPACE, "userHospitalRelation", this.getClass());		
	}
	@Override
	public int getPropertyCount() {
		// Ten slots, indices 0 to 9.
		return 10;
	}
	@Override
	public Object getProperty(int index) {
		switch(index){
		case 0:
			return auditing;
		case 1:
			return this.hospitalId;
		case 2:
			return this.hospitalName;
		case 3:
			return this.hospitalUserId;
		case 4:
			return this.id;
		case 5:
			return this.signId;
		case 6:
			return this.signName;
		case 7:
			return this.state;
		case 8:
			return this.updateUser;
		case 9:
			return this.userId;
		default:
			// Any other index gives null.
			return null;
		}
	}
	@Override
	public void setProperty(int index, Object value) {
		// The value must be non-null since toString is called on it. Out-of-range indices are
		// ignored.
		switch(index){
		case 0:
			// Parses the text form, so "0" gives 0 and non-integer text throws
			// NumberFormatException; state at index 7 works the same way.
			this.auditing= Integer.parseInt(value.toString());
			break;
		case 1:
			this.hospitalId=value.toString();
			break;
		case 2:
			this.hospitalName=value.toString();
			break;
		case 3:
			this.hospitalUserId=value.toString();
			break;
		case 4:
			this.id=value.toString();
			break;
		case 5:
			this.signId=value.toString();
			break;
		case 6:
			this.signName=value.toString();
			break;
		case 7:
			this.state=Integer.parseInt(value.toString());
			break;
		case 8:
			this.updateUser=value.toString();
			break;
		case 9:
			this.userId=value.toString();
			break;
		}
		
	}
	@Override
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo pi) {
		// Type defaults to String, and only auditing and state switch it to Integer.
		pi.type=PropertyInfo.STRING_CLASS;
		switch(index){
		case 0:
			pi.type=PropertyInfo.INTEGER_CLASS;
			pi.name="auditing";
			break;
		case 1:
			pi.name="hospitalId";
			break;
		case 2:
			pi.name="hospitalName";
			break;
		case 3:
			pi.name="hospitalUserId";
			break;
		case 4:
			pi.name="id";
			break;
		case 5:
			pi.name="signId";
			break;
		case 6:
			pi.name="signName";
			break;
		case 7:
			pi.type=PropertyInfo.INTEGER_CLASS;
			pi.name="state";
			break;
		case 8:
			pi.name="updateUser";
			break;
		case 9:
			pi.name="userId";
			break;
		}		
	}

}
