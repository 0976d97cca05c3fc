/*
 * Describes a payment record to ksoap2 as twelve indexed properties under the "reward" element,
 * with ordinary getters and setters that the property methods route through. getPropertyInfo gives
 * each index its name and type, getProperty reads through the getter when sending, and setProperty
 * converts incoming values and calls the setter when receiving. Indices 0 to 6 are strings, 7, 8
 * and 10 are parsed Integers, and 9 and 11 are Dates. All four methods must keep this same order.
 */
package com.cysaria.ksoap.client.health.entity;

import java.util.Date;
import java.util.Hashtable;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapSerializationEnvelope;

public class Reward extends BaseEntity {
	private String id;
	private String type;
	private String payType;
	private String payState;
	private String fromId;
	private String toId;
	private String ip;
	/**
	 * The amounts are boxed Integers, so they stay null until set or received.
	 */
	private Integer amountPayable;
	private Integer amountPaid;
	private Date createTime;
	private Integer state;
	private Date paidTime;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getPayType() {
		return payType;
	}

	public void setPayType(String payType) {
		this.payType = payType;
	}

	public String getPayState() {
		return payState;
	}

	public void setPayState(String payState) {
		this.payState = payState;
	}

	public String getFromId() {
		return fromId;
	}

	public void setFromId(String fromId) {
		this.fromId = fromId;
	}

	public String getToId() {
		return toId;
	}

	public void setToId(String toId) {
		this.toId = toId;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public Integer getAmountPayable() {
		return amountPayable;
	}

	public void setAmountPayable(Integer amountPayable) {
		this.amountPayable = amountPayable;
	}

	public Integer getAmountPaid() {
		return amountPaid;
	}

	public void setAmountPaid(Integer amountPaid) {
		this.amountPaid = amountPaid;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public Integer getState() {
		return state;
	}

	public void setState(Integer state) {
		this.state = state;
	}

	public Date getPaidTime() {
		return paidTime;
	}

	public void setPaidTime(Date paidTime) {
		this.paidTime = paidTime;
	}

	@Override
	public void register(SoapSerializationEnvelope envelope) {
		// Registers the runtime class under the element name in the service namespace. This is
		// needed before a response holding this type is parsed.
		envelope.addMapping("http://ws.service.example", "reward", getClass());
	}

	@Override
	public Object getProperty(int index) {
		switch (index) {
		case 0:
			return getId();
		case 1:
			return getType();
		case 2:
			return getPayType();
		case 3:
			return getPayState();
		case 4:
			return getFromId();
		case 5:
			return getToId();
		case 6:
			return getIp();
		case 7:
			return getAmountPayable();
		case 8:
			return getAmountPaid();
		case 9:
			return getCreateTime();
		case 10:
			return getState();
		case 11:
			return getPaidTime();
		}
		// Any index outside 0 to 11 yields null.
		return null;
	}

	@Override
	public int getPropertyCount() {
		// Must equal the highest switch case plus one, because the envelope walks indices 0 to 11
		// from this count.
		return 12;
	}

	@Override
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
		// There is no default type here, so an index outside 0 to 11 leaves both the type and the
		// name of info exactly as they were passed in.
		switch (index) {
		case 0:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "id";
			break;
		case 1:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "type";
			break;
		case 2:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "payType";
			break;
		case 3:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "payState";
			break;
		case 4:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "fromId";
			break;
		case 5:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "toId";
			break;
		case 6:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "ip";
			break;
		case 7:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "amountPayable";
			break;
		case 8:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "amountPaid";
			break;
		case 9:
			info.type = new Date().getClass();
			info.name = "createTime";
			break;
		case 10:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "state";
			break;
		case 11:
			// new Date().getClass() is Date.class, and only the class of the temporary instance is
			// used.
			info.type = new Date().getClass();
			info.name = "paidTime";
			break;
		}
	}

	@Override
	public void setProperty(int index, Object value) {
		switch (index) {
		case 0:
			// A null value throws NullPointerException in the toString and parse cases.
			this.setId(value.toString());
			break;
		case 1:
			this.setType(value.toString());
			break;
		case 2:
			this.setPayType(value.toString());
			break;
		case 3:
			this.setPayState(value.toString());
			break;
		case 4:
			this.setFromId(value.toString());
			break;
		case 5:
			this.setToId(value.toString());
			break;
		case 6:
			this.setIp(value.toString());
			break;
		case 7:
			// Text such as "150" becomes 150. Non-numeric or blank text throws
			// NumberFormatException.
			this.setAmountPayable(Integer.parseInt(value.toString()));
			break;
		case 8:
			this.setAmountPaid(Integer.parseInt(value.toString()));
			break;
		case 9:
			// Expects a Date object already, so a string throws ClassCastException, while null
			// clears the field.
			this.setCreateTime((Date) value);
			break;
		case 10:
			this.setState(Integer.parseInt(value.toString()));
			break;
		case 11:
			this.setPaidTime((Date) value);
			break;
		}
	}

}
