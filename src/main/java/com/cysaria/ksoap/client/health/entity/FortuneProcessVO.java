/*
 * Carries one record of a money operation between Java and a ksoap2 SOAP envelope, adding twelve
 * fields after those of FortuneBaseEntity. The envelope reads and writes the object by index.
 * getPropertyCount gives the total, getPropertyInfo names and types each slot, and getProperty and
 * setProperty read and write it. All three switches subtract the parent's count, so any index
 * outside this class's twelve slots falls to the parent. Their case numbers must stay in step.
 * register maps the element name to this class and also registers ApiResult on the same envelope.
 */
package com.cysaria.ksoap.client.health.entity;

import java.util.Hashtable;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapSerializationEnvelope;

public class FortuneProcessVO extends FortuneBaseEntity{

	private Integer isInOut;
	private Integer beforeMoney;
	private Integer afterMoney;
	private Integer operateMoney;
	private Integer beforeOperateCode;
	private Integer afterOperateCode;
	
	private String thirdId;
	private String userId;
	private String source;
	private String result;
	
	/**
	 * The only nested object field. Its slot (offset 10) is typed with the UserAllInfoVO class
	 * rather than a string or integer class.
	 */
	private UserAllInfoVO userDoctorVO;
	private String userWxName;
	
	public Integer getIsInOut() {
		return isInOut;
	}
	public void setIsInOut(Integer isInOut) {
		this.isInOut = isInOut;
	}
	public Integer getBeforeMoney() {
		return beforeMoney;
	}
	public void setBeforeMoney(Integer beforeMoney) {
		this.beforeMoney = beforeMoney;
	}
	public Integer getAfterMoney() {
		return afterMoney;
	}
	public void setAfterMoney(Integer afterMoney) {
		this.afterMoney = afterMoney;
	}
	public Integer getOperateMoney() {
		return operateMoney;
	}
	public void setOperateMoney(Integer operateMoney) {
		this.operateMoney = operateMoney;
	}
	public Integer getBeforeOperateCode() {
		return beforeOperateCode;
	}
	public void setBeforeOperateCode(Integer beforeOperateCode) {
		this.beforeOperateCode = beforeOperateCode;
	}
	public Integer getAfterOperateCode() {
		return afterOperateCode;
	}
	public void setAfterOperateCode(Integer afterOperateCode) {
		this.afterOperateCode = afterOperateCode;
	}
	public String getThirdId() {
		return thirdId;
	}
	public void setThirdId(String thirdId) {
		this.thirdId = thirdId;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getSource() {
		return source;
	}
	public void setSource(String source) {
		this.source = source;
	}
	public String getResult() {
		return result;
	}
	public void setResult(String result) {
		this.result = result;
	}

	public UserAllInfoVO getUserDoctorVO() {
		return userDoctorVO;
	}
	public void setUserDoctorVO(UserAllInfoVO userDoctorVO) {
		this.userDoctorVO = userDoctorVO;
	}
	public String getUserWxName() {
		return userWxName;
	}
	public void setUserWxName(String userWxName) {
		this.userWxName = userWxName;
	}
	
	@Override
	public void register(SoapSerializationEnvelope envelope) {
		// Binds the fortuneProcessVO element in this namespace to the runtime class, so a subclass
		// instance would map its own class under this name.
		envelope.addMapping("http://ws.service.cysaria.com", "fortuneProcessVO", this.getClass());
		
		// A throwaway ApiResult is created only to run its own register against the same envelope.
		ApiResult result = new ApiResult();
		result.register(envelope);
		
	}

	@Override
	public void getPropertyInfo(int index, @SuppressWarnings("rawtypes") Hashtable properties,PropertyInfo info) {
		// Integer is the default type, so cases 0 to 5 set only the name, and the string and
		// object cases overwrite it.
		info.type = PropertyInfo.INTEGER_CLASS;
		// Offsets are relative to the parent's count. If FortuneBaseEntity reported 4, index 7
		// gives offset 3 and the name operateMoney. Indices under 4 give negative offsets and land
		// in default.
		switch (index - super.getPropertyCount()) {
		case 0:
			info.name = "isInOut";
			break;
		case 1:
			info.name = "beforeMoney";
			break;
		case 2:
			info.name = "afterMoney";
			break;
		case 3:
			info.name = "operateMoney";
			break;
		case 4:
			info.name = "beforeOperateCode";
			break;
		case 5:
			info.name = "afterOperateCode";
			break;
		case 6:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "thirdId";
			break;
		case 7:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "userId";
			break;
		case 8:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "source";
			break;
		case 9:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "result";
			break;
		case 10:
			info.type = new UserAllInfoVO().getClass();
			info.name = "userDoctorVO";
			break;
		case 11:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "userWxName";
			break;
		default:
			// Here info.type already holds the integer default, so the parent sees that value
			// unless it sets its own type.
			super.getPropertyInfo(index, properties, info);
			break;
		}

	}

	@Override
	public int getPropertyCount() {
		// Twelve matches cases 0 to 11 in the three switches. Adding a field means raising this
		// number and adding the same case to each switch.
		return super.getPropertyCount() + 12;
	}

	@Override
	public Object getProperty(int index) {
		// Offsets must match getPropertyInfo case for case, or a value would travel under another
		// field's name.
		switch (index - super.getPropertyCount()) {
		case 0:
			return this.getIsInOut();
		case 1:
			return this.getBeforeMoney();
		case 2:
			return this.getAfterMoney();
		case 3:
			return this.getOperateMoney();
		case 4:
			return this.getBeforeOperateCode();
		case 5:
			return this.getAfterOperateCode();
		case 6:
			return this.getThirdId();
		case 7:
			return this.getUserId();
		case 8:
			return this.getSource();
		case 9:
			return this.getResult();
		case 10:
			return this.getUserDoctorVO();
		case 11:
			return this.getUserWxName();
		default:
			return super.getProperty(index);
		}
	}

	@Override
	public void setProperty(int index, Object value) {
		switch (index - super.getPropertyCount()) {
		case 0:
			// Numeric slots parse the value's text. A null value throws NullPointerException, and
			// text such as "1.5" throws NumberFormatException.
			this.setIsInOut(Integer.parseInt(value.toString()));
			break;
		case 1:
			this.setBeforeMoney(Integer.parseInt(value.toString()));
			break;
		case 2:
			this.setAfterMoney(Integer.parseInt(value.toString()));
			break;
		case 3:
			this.setOperateMoney(Integer.parseInt(value.toString()));
			break;
		case 4:
			this.setBeforeOperateCode(Integer.parseInt(value.toString()));
			break;
		case 5:
			this.setAfterOperateCode(Integer.parseInt(value.toString()));
			break;
		case 6:
			this.setThirdId(value.toString());
			break;
		case 7:
			this.setUserId(value.toString());
			break;
		case 8:
			this.setSource(value.toString());
			break;
		case 9:
			this.setResult(value.toString());
			break;
		case 10:
			// The value must already be a UserAllInfoVO or null; any other object type throws
			// ClassCastException.
			this.setUserDoctorVO((UserAllInfoVO)value);
			break;
		case 11:
			this.setUserWxName(value.toString());
			break;
		default:
			// Indices below the parent's count, or past offset 11, are handed to the parent
			// unchanged.
			super.setProperty(index, value);
			break;
		}
	}
	
}
