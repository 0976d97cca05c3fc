/*
 * Carries a user account's thirteen fields, from ids and contact details to state, sex and
 * birthday, between Java and the healthUser element of a ksoap2 envelope. HealthUserVO extends
 * this class and stacks its own slot after these thirteen, so the index order here is also the
 * base of that subclass. Slots 0 to 8 run in alphabetical order of field name, and slots 9 to 12
 * follow them. getPropertyInfo, getProperty, setProperty and the count of 13 must stay in step.
 */
package com.cysaria.ksoap.client.health.entity;

import java.util.Date;
import java.util.Hashtable;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapSerializationEnvelope;

public class HealthUser extends BaseEntity{
	/**
	 * The fields are protected, so subclasses can reach them directly. The wire order comes from
	 * the switches, not from this declaration order.
	 */
	protected String id;
	protected String identityCard;
	protected String mobile;
	protected String name;
	protected String password;
	protected String realName;
	protected Integer state;
	protected String mail;
	protected String referral;
	protected Integer sex;//'性别',
	protected Date birthday;//'生日',
	public Integer getSex() {
		return sex;
	}
	public void setSex(Integer sex) {
		this.sex = sex;
	}
	public Date getBirthday() {
		return birthday;
	}
	public void setBirthday(Date birthday) {
		this.birthday = birthday;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getIdentityCard() {
		return identityCard;
	}
	public void setIdentityCard(String identityCard) {
		this.identityCard = identityCard;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public String getRealName() {
		return realName;
	}
	public void setRealName(String realName) {
		this.realName = realName;
	}
	public Integer getState() {
		return state;
	}
	public void setState(Integer state) {
		this.state = state;
	}
	/**
	 * Declared after the other fields, yet these take slots 0 and 1 on the wire.
	 */
	protected String chatId;
	protected String headPhotoId;

	public String getChatId() {
		return chatId;
	}

	public void setChatId(String chatId) {
		this.chatId = chatId;
	}

	public String getHeadPhotoId() {
		return headPhotoId;
	}
	public void setHeadPhotoId(String headPhotoId) {
		this.headPhotoId = headPhotoId;
	}
	
	public String getMail() {
		return mail;
	}
	public void setMail(String mail) {
		this.mail = mail;
	}
	public String getReferral() {
		return referral;
	}
	public void setReferral(String referral) {
		this.referral = referral;
	}
	@Override
	public void register(SoapSerializationEnvelope envelope) {
		envelope.addMapping("http://ws.service.cysaria.com", "healthUser", this.getClass());
	}
	
	@Override
	public void getPropertyInfo(int index, @SuppressWarnings("rawtypes") Hashtable properties, PropertyInfo info) {
		// String is the default type; state and sex switch to Integer, and birthday to Date.
		info.type = PropertyInfo.STRING_CLASS;
		switch (index) {
		case 0:
			info.name = "chatId";
			break;
		case 1:
			info.name = "headPhotoId";
			break;
		case 2:
			info.name = "id";
			break;
		case 3:
			info.name = "identityCard";
			break;
		case 4:
			info.name = "mobile";
			break;
		case 5:
			info.name = "name";
			break;
		case 6:
			info.name = "password";
			break;
		case 7:
			info.name = "realName";
			break;
		case 8:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "state";
			break;
		case 9:
			info.name = "mail";
			break;
		case 10:
			info.name = "referral";
			break;
		case 11:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "sex";
			break;
		case 12:
			info.type = new Date().getClass();
			info.name = "birthday";
			break;
		default:
			break;
		}
	}

	@Override
	public int getPropertyCount() {
		// HealthUserVO uses this value as the offset for its own slots, so changing it moves those
		// slots too.
		return 13;
	}

	@Override
	public Object getProperty(int index) {
		switch (index) {
		case 0:
			return this.getChatId();
		case 1:
			return this.getHeadPhotoId();
		case 2:
			return this.getId();
		case 3:
			return this.getIdentityCard();
		case 4:
			return this.getMobile();
		case 5:
			return this.getName();
		case 6:
			return this.getPassword();
		case 7:
			return this.getRealName();
		case 8:
			return this.getState();
		case 9:
			return this.getMail();
		case 10:
			return this.getReferral();
		case 11:
			return this.getSex();
		case 12:
			return this.getBirthday();
		default:
			return null;
		}
	}

	@Override
	public void setProperty(int index, Object value) {
		switch (index) {
		case 0:
			this.setChatId(value.toString());
			break;
		case 1:
			this.setHeadPhotoId(value.toString());
			break;
		case 2:
			this.setId(value.toString());
			break;
		case 3:
			this.setIdentityCard(value.toString());
			break;
		case 4:
			this.setMobile(value.toString());
			break;
		case 5:
			this.setName(value.toString());
			break;
		case 6:
			this.setPassword(value.toString());
			break;
		case 7:
			this.setRealName(value.toString());
			break;
		case 8:
			// State (8) and sex (11) are parsed from the value's text. Null throws
			// NullPointerException, and non-numeric text throws NumberFormatException.
			this.setState(Integer.parseInt(value.toString()));
			break;
		case 9:
			this.setMail(value.toString());
			break;
		case 10:
			this.setReferral(value.toString());
			break;
		case 11:
			this.setSex(Integer.parseInt(value.toString()));
			break;
		case 12:
			// Birthday is cast, not parsed, so the value must already be a Date or null.
			this.setBirthday((Date)value);
			break;
		default:
			break;
		}
	}
}
