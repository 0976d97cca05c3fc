/*
 * Exposes a reservation record to ksoap2 as nineteen indexed properties so a SOAP envelope can
 * write and read it as a "reservationInfo" element. getPropertyInfo names and types each index,
 * getProperty supplies the value when sending, and setProperty stores a converted value when
 * receiving. All three methods and getPropertyCount must agree on the same index order, 0 to 18.
 * Strings pass through toString, the three Date fields are cast directly and the two Integer
 * fields are parsed from text.
 */
package com.cysaria.ksoap.client.health.entity;

import java.util.Date;
import java.util.Hashtable;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapSerializationEnvelope;

/**
 * The fields have no accessors in this class, so values move through the indexed property methods
 * below.
 */
public class ReservationInfo extends BaseEntity {
	private String id;
	private String appUserId;
	private String hospitalId;
	private String doctorId;
	private String realName;
	private String identityCard;
	private String sex;
	private String birthday;
	private String age;
	private String mobile;
	private String address;
	private String socialNumber;
	private Date reservationTime;
	private String reservationDate;
	private Integer reservationState;
	private String reservationType;
	private Date createTime;
	private Date updateTime ;
	private Integer state;

	@Override
	public void register(SoapSerializationEnvelope envelope) {
		// Binds the element name in the service namespace to the runtime class, which means a
		// subclass calling this is mapped in its place. It must run on the envelope before a
		// response holding this type is parsed.
		envelope.addMapping("http://ws.service.example", "reservationInfo", getClass());
	}

	@Override
	public int getPropertyCount() {
		// Must equal the number of cases in the switches below. A higher count without a matching
		// case gives null values, and leaves the property name as it was passed in.
		return 19;
	}

	@Override
	public Object getProperty(int index) {
		switch (index) {
		case 0:
			return id;
		case 1:
			return appUserId;
		case 2:
			return hospitalId;
		case 3:
			return doctorId;
		case 4:
			return realName;
		case 5:
			return identityCard;
		case 6:
			return sex;
		case 7:
			return birthday;
		case 8:
			return age;
		case 9:
			return mobile;
		case 10:
			return address;
		case 11:
			return socialNumber;
		case 12:
			return reservationTime;
		case 13:
			return reservationDate;
		case 14:
			return reservationState;
		case 15:
			return reservationType;
		case 16:
			return createTime;
		case 17:
			return updateTime;
		case 18:
			return state;
		}
		// Indices outside 0 to 18 fall through to null.
		return null;
	}

	@Override
	public void setProperty(int index, Object value) {
		switch (index) {
		case 0:
			// A null value throws NullPointerException here and in each case that calls toString
			// or parses.
			id = value.toString();
			break;
		case 1:
			appUserId = value.toString();
			break;
		case 2:
			hospitalId = value.toString();
			break;
		case 3:
			doctorId = value.toString();
			break;
		case 4:
			realName = value.toString();
			break;
		case 5:
			identityCard = value.toString();
			break;
		case 6:
			sex = value.toString();
			break;
		case 7:
			birthday = value.toString();
			break;
		case 8:
			age = value.toString();
			break;
		case 9:
			mobile = value.toString();
			break;
		case 10:
			address = value.toString();
			break;
		case 11:
			socialNumber = value.toString();
			break;
		case 12:
			// The incoming object must already be a Date, and raw text throws ClassCastException.
			// A null value casts fine and clears the field.
			reservationTime = (Date) value;
			break;
		case 13:
			reservationDate = value.toString();
			break;
		case 14:
			// Text such as "2" becomes 2. Non-numeric or blank text throws NumberFormatException.
			reservationState = Integer.parseInt(value.toString());
			break;
		case 15:
			reservationType = value.toString();
			break;
		case 16:
			createTime = (Date) value;
			break;
		case 17:
			updateTime = (Date) value;
			break;
		case 18:
			state = Integer.parseInt(value.toString());
			break;
		}
	}

	@Override
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {

		// This is the default type for every index, and only the Date and Integer cases below
		// override it. An unknown index keeps this type along with whatever name info already had.
		info.type = PropertyInfo.STRING_CLASS;
		switch (index) {
		case 0:
			info.name = "id";
			break;
		case 1:
			info.name = "appUserId";
			break;
		case 2:
			info.name = "hospitalId";
			break;
		case 3:
			info.name = "doctorId";
			break;
		case 4:
			info.name = "realName";
			break;
		case 5:
			info.name = "identityCard";
			break;
		case 6:
			info.name = "sex";
			break;
		case 7:
			info.name = "birthday";
			break;
		case 8:
			info.name = "age";
			break;
		case 9:
			info.name = "mobile";
			break;
		case 10:
			info.name = "address";
			break;
		case 11:
			info.name = "socialNumber";
			break;
		case 12:
			// This is the same as Date.class, because the temporary instance only supplies its
			// class.
			info.type = new Date().getClass();
			info.name = "reservationTime";
			break;
		case 13:
			info.name = "reservationDate";
			break;
		case 14:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "reservationState";
			break;
		case 15:
			info.name = "reservationType";
			break;
		case 16:
			info.type = new Date().getClass();
			info.name = "createTime";
			break;
		case 17:
			info.type = new Date().getClass();
			info.name = "updateTime";
			break;
		case 18:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "state";
			break;
		}
	}

}
