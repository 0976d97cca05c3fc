/*
 * Links a user to an area, with creator, modifier, timestamps and a state, and serializes it over
 * SOAP as userManageArea via ksoap2's KvmSerializable contract. It has no accessors, so its values
 * are set and read only through the index methods. Those methods share the alphabetical order 0
 * areaId to 7 userId.
 */
package com.cysaria.ksoap.client.health.entity;

import java.util.Date;
import java.util.Hashtable;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapSerializationEnvelope;

public class UserManageArea extends BaseEntity {
	
	private String id;
	
	/** 用户ID */
	private String userId;
	/** 地区ID */
	private String areaId;
	/** 创建人 */
	private String createUser;
	/** 修改人 */
	private String updateUser;
	/** 创建时间 */
	private Date createTime;
	/** 修改时间 */
	private Date updateTime;
	/** 状态 */
	private Integer state;

	@Override
	public void register(SoapSerializationEnvelope rt) {
		rt.addMapping(NAMESPACE, "userManageArea", this.getClass());
	}

	@Override
	public int getPropertyCount() {
		// Must stay equal to the eight index cases.
		return 8;
	}

	@Override
	public Object getProperty(int index) {
		switch(index){
		case 0:
			return this.areaId;
		case 1:
			return this.createTime;
		case 2:
			return this.createUser;
		case 3:
			return this.id;
		case 4:
			return this.state;
		case 5:
			return this.updateTime;
		case 6:
			return this.updateUser;
		case 7:
			return this.userId;		
		}
		return null;
	}

	@Override
	public void setProperty(int index, Object value) {
		switch(index){
		case 0:
			this.areaId=value.toString();
			break;
		case 1:
			// createTime and updateTime are cast, so the envelope must supply Date objects for
			// indices 1 and 5.
			this.createTime=(Date) value;
			break;
		case 2:
			this.createUser=value.toString();
			break;
		case 3:
			this.id=value.toString();
			break;
		case 4:
			// The text form is parsed, so a null value or non-integer text throws.
			this.state=Integer.parseInt(value.toString());
			break;
		case 5:
			this.updateTime=(Date) value;
			break;
		case 6:
			this.updateUser=value.toString();
			break;
		case 7:
			this.userId=value.toString();
			break;
		}
		
	}

	@Override
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo pi) {
		// Every slot is a String unless its case sets Date (indices 1 and 5) or Integer (index 4).
		pi.type=PropertyInfo.STRING_CLASS;
		switch(index){
		case 0:
			pi.name="areaId";
			break;
		case 1:
			pi.name="createTime";
			pi.type=(new Date().getClass());
			break;
		case 2:
			pi.name="createUser";
			break;
		case 3:
			pi.name="id";
			break;
		case 4:
			pi.name="state";
			pi.type=PropertyInfo.INTEGER_CLASS;
			break;
		case 5:
			pi.name="updateTime";
			pi.type=(new Date().getClass());
			break;
		case 6:
			pi.name="updateUser";
			break;
		case 7:
			pi.name="userId";
			break;
		}	
		
	}

	

}
