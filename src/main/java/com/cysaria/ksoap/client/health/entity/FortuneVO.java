/*
 * Carries twelve flat fields between Java and the fortuneVO element of a ksoap2 envelope: nine
 * Integer amounts and codes, two String ids and one Date. Indices 0 to 11 select the same field in
 * getPropertyInfo, getProperty and setProperty. getPropertyCount reports 12 so the envelope walks
 * exactly those slots. Indices outside the range yield no name, null, or no change.
 */
package com.cysaria.ksoap.client.health.entity;

import java.util.Date;
import java.util.Hashtable;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapSerializationEnvelope;

public class FortuneVO extends BaseEntity{

	private String id;
	private Integer rewardFee;
	private Integer consultationFee;
	private Integer orderFee;
	private Integer totalFee;
	private Integer expense;
	private Integer isLock;
	private Integer state;
	private Date createTime;
	private String userId;
	private Integer operateCode;
	private Integer currentTotalFee;
	
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public Integer getRewardFee() {
		return rewardFee;
	}

	public void setRewardFee(Integer rewardFee) {
		this.rewardFee = rewardFee;
	}

	public Integer getConsultationFee() {
		return consultationFee;
	}

	public void setConsultationFee(Integer consultationFee) {
		this.consultationFee = consultationFee;
	}

	public Integer getOrderFee() {
		return orderFee;
	}

	public void setOrderFee(Integer orderFee) {
		this.orderFee = orderFee;
	}

	public Integer getTotalFee() {
		return totalFee;
	}

	public void setTotalFee(Integer totalFee) {
		this.totalFee = totalFee;
	}

	public Integer getExpense() {
		return expense;
	}

	public void setExpense(Integer expense) {
		this.expense = expense;
	}

	public Integer getIsLock() {
		return isLock;
	}

	public void setIsLock(Integer isLock) {
		this.isLock = isLock;
	}

	public Integer getState() {
		return state;
	}

	public void setState(Integer state) {
		this.state = state;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public Integer getOperateCode() {
		return operateCode;
	}

	public void setOperateCode(Integer operateCode) {
		this.operateCode = operateCode;
	}

	public Integer getCurrentTotalFee() {
		return currentTotalFee;
	}

	public void setCurrentTotalFee(Integer currentTotalFee) {
		this.currentTotalFee = currentTotalFee;
	}

	@Override
	public void register(SoapSerializationEnvelope envelope) {
		// Registers only this class, since every slot here is a String, Integer or Date.
		envelope.addMapping("http://ws.service.cysaria.com", "fortuneVO", this.getClass());
	}

	@Override
	public void getPropertyInfo(int index, @SuppressWarnings("rawtypes") Hashtable properties,PropertyInfo info) {
		// Integer is the default type; only cases 0, 8 and 9 replace it.
		info.type = PropertyInfo.INTEGER_CLASS;
		switch (index) {
		case 0:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "id";
			break;
		case 1:
			info.name = "rewardFee";
			break;
		case 2:
			info.name = "consultationFee";
			break;
		case 3:
			info.name = "orderFee";
			break;
		case 4:
			info.name = "totalFee";
			break;
		case 5:
			info.name = "expense";
			break;
		case 6:
			info.name = "isLock";
			break;
		case 7:
			info.name = "state";
			break;
		case 8:
			info.name = "createTime";
			// The Date slot type is the runtime class of a new Date, which is java.util.Date.
			info.type = new Date().getClass();
			break;
		case 9:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "userId";
			break;
		case 10:
			info.name = "operateCode";
			break;
		case 11:
			info.name = "currentTotalFee";
			break;
		// Out-of-range indices keep the Integer default and leave the name unset.
		default:
			break;
		}

	}

	@Override
	public int getPropertyCount() {
		// Must equal the number of cases (0 to 11) shared by the three switch statements.
		return 12;
	}

	@Override
	public Object getProperty(int index) {
		switch (index) {
		case 0:
			return this.getId();
		case 1:
			return this.getRewardFee();
		case 2:
			return this.getConsultationFee();
		case 3:
			return this.getOrderFee();
		case 4:
			return this.getTotalFee();
		case 5:
			return this.getExpense();
		case 6:
			return this.getIsLock();
		case 7:
			return this.getState();
		case 8:
			return this.getCreateTime();
		case 9:
			return this.getUserId();
		case 10:
			return this.getOperateCode();
		case 11:
			return this.getCurrentTotalFee();
		default:
			return null;
		}
	}

	@Override
	public void setProperty(int index, Object value) {
		switch (index) {
		case 0:
			this.setId(value.toString());
			break;
		case 1:
			// Integer slots go through the value's text, so an Integer 12, a String "12" or any
			// object whose toString gives "12" all store 12. Null throws NullPointerException, and
			// "1.5" throws NumberFormatException.
			this.setRewardFee(Integer.parseInt(value.toString()));
			break;
		case 2:
			this.setConsultationFee(Integer.parseInt(value.toString()));
			break;
		case 3:
			this.setOrderFee(Integer.parseInt(value.toString()));
			break;
		case 4:
			this.setTotalFee(Integer.parseInt(value.toString()));
			break;
		case 5:
			this.setExpense(Integer.parseInt(value.toString()));
			break;
		case 6:
			this.setIsLock(Integer.parseInt(value.toString()));
			break;
		case 7:
			this.setState(Integer.parseInt(value.toString()));
			break;
		case 8:
			// The Date slot is cast, not parsed, so the value must already be a java.util.Date or
			// a ClassCastException follows. A null value is stored as null.
			this.setCreateTime((Date)value);
			break;
		case 9:
			this.setUserId(value.toString());
			break;
		case 10:
			this.setOperateCode(Integer.parseInt(value.toString()));
			break;
		case 11:
			this.setCurrentTotalFee(Integer.parseInt(value.toString()));
			break;
		default:
			// Unknown indices are ignored without error.
			break;
		}
	}
	
}
