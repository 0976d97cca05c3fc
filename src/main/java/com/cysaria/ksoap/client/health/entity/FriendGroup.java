/*
 * Carries seven fields (two ids, name, type, state and two timestamps) between Java and the
 * friendGroup element of a ksoap2 envelope. The public getters give read-only access; values
 * arrive only through setProperty, which writes the fields directly. Slots are ordered
 * alphabetically by field name. The three switches and the count of 7 must keep that same order.
 */
package com.cysaria.ksoap.client.health.entity;

import java.util.Date;
import java.util.Hashtable;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapSerializationEnvelope;

public class FriendGroup extends BaseEntity{

	private String id;

	private String userId;
	
	private String name;

	private String type;

	private Integer state;

	private Date createTime;

	private Date updateTime;

	public String getId() {
		return id;
	}

	public String getUserId() {
		return userId;
	}

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}

	public Integer getState() {
		return state;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public Date getUpdateTime() {
		return updateTime;
	}

	@Override
	public void register(SoapSerializationEnvelope envelope) {
		envelope.addMapping("http://ws.service.cysaria.com", "friendGroup", this.getClass());
	}
	
	@Override
	public int getPropertyCount() {
		// Seven matches cases 0 to 6. Higher indices read as null and are ignored on write.
		return 7;
	}

	@Override
	public Object getProperty(int index) {
		switch (index) {
		case 0:
			return this.createTime;
		case 1:
			return this.id;
		case 2:
			return this.name;
		case 3:
			return this.state;
		case 4:
			return this.type;
		case 5:
			return this.updateTime;
		case 6:
			return this.userId;
		default:
			return null;
		}
	}

	@Override
	public void setProperty(int index, Object value) {
		switch (index) {
		case 0:
			// Both timestamp slots (0 and 5) cast the value, so it must already be a Date. State
			// at slot 3 is parsed from text and throws on null or non-numeric input.
			this.createTime=(Date)value;
			break;
		case 1:
			this.id=value.toString();
			break;
		case 2:
			this.name=value.toString();
			break;
		case 3:
			this.state=Integer.parseInt(value.toString());
			break;
		case 4:
			this.type=value.toString();
			break;
		case 5:
			this.updateTime=(Date)value;
			break;
		case 6:
			this.userId=value.toString();
			break;
		default:
			break;
		}

	}

	@Override
	public void getPropertyInfo(int index,@SuppressWarnings("rawtypes") Hashtable properties,PropertyInfo info) {
		// String is the default type; only createTime, updateTime and state override it.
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
			info.name = "name";
			break;
		case 3:
			info.name = "state";
			info.type = PropertyInfo.INTEGER_CLASS;
			break;
		case 4:
			info.name = "type";
			break;
		case 5:
			info.name = "updateTime";
			info.type = new Date().getClass();
			break;
		case 6:
			info.name = "userId";
			break;
		default:
			break;
		}

	}
	
}
