/*
 * Holds a delivery address for a user, split into province, city, district, town and street
 * address, with receiver, mobile and state, and maps it to SOAP as userReceivingInfo. The envelope
 * creates instances from that mapping and fills them with setProperty. Writing uses
 * getPropertyCount, getPropertyInfo and getProperty. All index switches follow the alphabetical
 * wire-name order, 0 address to 9 userId. userId and state have no Java accessors, so they are
 * only set and read through the index methods.
 */
package com.cysaria.ksoap.client.health.entity;

import java.util.Hashtable;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapSerializationEnvelope;

/**用户收货信息*/
public class UserReceivingInfo extends BaseEntity{

	private String id;
	/** 用户ID */
	private String userId;
	/** 省 */
	private String province;
	/** 市 */
	private String city;
	/** 区 */
	private String district;
	/** 镇 */
	private String town;
	/** 地址 */
	private String address;
	/** 收货人 */
	private String receiver;
	/** 手机号码 */
	private String mobile;
	/** 状态*/
	private Integer state;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getProvince() {
		return province;
	}
	public void setProvince(String province) {
		this.province = province;
	}
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public String getDistrict() {
		return district;
	}
	public void setDistrict(String district) {
		this.district = district;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getReceiver() {
		return receiver;
	}
	public void setReceiver(String receiver) {
		this.receiver = receiver;
	}
	public String getTown() {
		return town;
	}
	public void setTown(String town) {
		this.town = town;
	}
	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	@Override
	public void register(SoapSerializationEnvelope rt) {
		rt.addMapping(NAMESPACE, "userReceivingInfo", this.getClass());
	}

	@Override
	public int getPropertyCount() {
		// Ten slots, matching cases 0 to 9.
		return 10;
	}

	@Override
	public Object getProperty(int index) {
		switch(index){
		case 0:
			return this.address;
		case 1:
			return this.city;
		case 2:
			return this.district;
		case 3:
			return this.id;
		case 4:
			return this.mobile;
		case 5:
			return this.province;
		case 6:
			return this.receiver;
		case 7:
			return this.state;
		case 8:
			return this.town;
		case 9:
			return this.userId;
		}	
		// Indices outside 0 to 9 return null.
		return null;
	}

	@Override
	public void setProperty(int index, Object value) {
		// Every branch calls toString, so the value must be non-null. Out-of-range indices are
		// ignored.
		switch(index){
		case 0:
			this.address=value.toString();
			break;
		case 1:
			this.city=value.toString();
			break;
		case 2:
			this.district=value.toString();
			break;
		case 3:
			this.id=value.toString();
			break;
		case 4:
			this.mobile=value.toString();
			break;
		case 5:
			this.province=value.toString();
			break;
		case 6:
			this.receiver=value.toString();
			break;
		case 7:
			// Only state is numeric. Its text is parsed, so "1" yields 1 and non-integer text
			// throws NumberFormatException.
			this.state=Integer.parseInt(value.toString());
			break;
		case 8:
			this.town=value.toString();
			break;
		case 9:
			this.userId=value.toString();
			break;
		}
		
	}

	@Override
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo pi) {
		// All slots are String except state at index 7, which is Integer.
		pi.type=PropertyInfo.STRING_CLASS;
		switch(index){
		case 0:
			pi.name="address";
			break;
		case 1:
			pi.name="city";
			break;
		case 2:
			pi.name="district";
			break;
		case 3:
			pi.name="id";
			break;
		case 4:
			pi.name="mobile";
			break;
		case 5:
			pi.name="province";
			break;
		case 6:
			pi.name="receiver";
			break;
		case 7:
			pi.type=PropertyInfo.INTEGER_CLASS;
			pi.name="state";
			break;
		case 8:
			pi.name="town";
			break;
		case 9:
			pi.name="userId";
			break;		
		}
	}
	

}
