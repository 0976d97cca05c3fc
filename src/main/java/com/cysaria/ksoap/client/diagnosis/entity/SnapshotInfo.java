/*
 * Holds one snapshot record and lets ksoap2 read and write it as 24 indexed properties. register
 * maps the snapshotInfo element of the service namespace to this class. getPropertyInfo names each
 * index for the envelope, getProperty reads a field through its getter, and setProperty converts
 * incoming text into the field. All three switches and getPropertyCount share one index table from
 * 0 to 23, so adding or reordering a field means changing all four together.
 */
package com.cysaria.ksoap.client.diagnosis.entity;

import java.io.Serializable;
import java.util.Hashtable;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapSerializationEnvelope;

/**
 * <h2>业务描述：<h2>
 * <p>
 * 快照基本信息
 * </p>
 * 
 */

public class SnapshotInfo extends BaseObject implements Serializable {
	/**
	 * The only non-string field: property 0, typed INTEGER_CLASS in getPropertyInfo and parsed
	 * from text by setProperty.
	 */
	private Integer beComplete;
	private String createTimeStr;
	private String diagnosisReason;
	private String diagnosisResult;
	private String diagnosisSign;
	private String diagnosisUser;
	private String humanAddress;
	private String humanAge;
	private String humanBirthday;
	private String humanEmail;
	private String humanIdentityCard;
	private String humanMobile;
	private String humanRealName;
	private String humanSex;
	private String id;
	private String localHospitalName;
	private String remoteHospitalName;
	private String typeCode;
	private String updateTimeStr;
	
	/**
	 * Serialized at index 23, after the extend fields, so it sits outside the alphabetical run
	 * that the other indices follow.
	 */
	private String data;

	// 保留扩展字段4
	private String extendFour;
	// 保留扩展字段1
	private String extendOne;
	// 保留扩展字段3
	private String extendThree;
	// 保留扩展字段2
	private String extendTwo;
	
	
	/**
	 * Maps the snapshotInfo element of the service namespace to the runtime class, so the envelope
	 * builds these objects from matching elements; it must run before parsing.
	 */
	@Override
	public void register(SoapSerializationEnvelope envelope) {
		envelope.addMapping("http://ws.service.cysaria.com", "snapshotInfo",
				getClass());
	}

	@Override
	public int getPropertyCount() {
		// 24 is the fields at indices 0 to 18, plus the four extend fields at 19 to 22, plus data
		// at 23. The count must equal the highest switch case plus one: a smaller count leaves the
		// last properties unread and unwritten, and a larger one reaches the default branches.
		return 24;
	}

	@Override
	public Object getProperty(int arg0) {
		Object o;
		// Indices 0 to 18 follow the alphabetical order of the field names. Indices 19 to 22 are
		// the extend fields, also in alphabetical order (Four, One, Three, Two).
		switch (arg0) {
		// Each case calls the getter rather than reading the field, so a subclass that overrides a
		// getter changes what is serialized.
		case 0:
			o = getBeComplete();
			break;
		case 1:
			o = getCreateTimeStr();
			break;
		case 2:
			o = getDiagnosisReason();
			break;
		case 3:
			o = getDiagnosisResult();
			break;
		case 4:
			o = getDiagnosisSign();
			break;
		case 5:
			o = getDiagnosisUser();
			break;
		case 6:
			o = getHumanAddress();
			break;
		case 7:
			o = getHumanAge();
			break;
		case 8:
			o = getHumanBirthday();
			break;
		case 9:
			o = getHumanEmail();
			break;
		case 10:
			o = getHumanIdentityCard();
			break;
		case 11:
			o = getHumanMobile();
			break;
		case 12:
			o = getHumanRealName();
			break;
		case 13:
			o = getHumanSex();
			break;
		case 14:
			o = getId();
			break;
		case 15:
			o = getLocalHospitalName();
			break;
		case 16:
			o = getRemoteHospitalName();
			break;
		case 17:
			o = getTypeCode();
			break;
		case 18:
			o = getUpdateTimeStr();
			break;
		case 19:
			o = getExtendFour();
			break;
		case 20:
			o = getExtendOne();
			break;
		case 21:
			o = getExtendThree();
			break;
		case 22:
			o = getExtendTwo();
			break;
		case 23:
			o = getData();
			break;
		// Any index outside 0 to 23, for example 24 or -1, returns null.
		default:
			o = null;
			break;
		}
		return o;
	}

	@Override
	public void setProperty(int arg0, Object arg1) {
		// Every value is converted through toString, so a null arg1 throws NullPointerException.
		// Indices outside 0 to 23 fall through the switch and change nothing.
		switch (arg0) {
		case 0:
			// The value's text is parsed, so "1" becomes 1. Text that is not a decimal integer
			// throws NumberFormatException.
			this.beComplete = Integer.parseInt(arg1.toString());;
			break;
		case 1:
			this.createTimeStr = arg1.toString();;
			break;
		case 2:
			this.diagnosisReason = arg1.toString();;
			break;
		case 3:
			this.diagnosisResult = arg1.toString();;
			break;
		case 4:
			this.diagnosisSign = arg1.toString();;
			break;
		case 5:
			this.diagnosisUser = arg1.toString();;
			break;
		case 6:
			this.humanAddress = arg1.toString();;
			break;
		case 7:
			this.humanAge = arg1.toString();;
			break;
		case 8:
			this.humanBirthday = arg1.toString();;
			break;
		case 9:
			this.humanEmail = arg1.toString();;
			break;
		case 10:
			this.humanIdentityCard = arg1.toString();;
			break;
		case 11:
			this.humanMobile = arg1.toString();;
			break;
		case 12:
			this.humanRealName = arg1.toString();;
			break;
		case 13:
			this.humanSex = arg1.toString();;
			break;
		case 14:
			// id is index 14, between humanSex and localHospitalName, in keeping with the
			// alphabetical order of the first nineteen names.
			this.id = arg1.toString();;
			break;
		case 15:
			this.localHospitalName = arg1.toString();;
			break;
		case 16:
			this.remoteHospitalName = arg1.toString();;
			break;
		case 17:
			this.typeCode = arg1.toString();;
			break;
		case 18:
			this.updateTimeStr = arg1.toString();;
			break;
		case 19:
			this.extendFour = arg1.toString();;
			break;
		case 20:
			this.extendOne = arg1.toString();;
			break;
		case 21:
			this.extendThree = arg1.toString();;
			break;
		case 22:
			this.extendTwo = arg1.toString();;
			break;
		case 23:
			this.data = arg1.toString();;
			break;
		}
	}

	@Override
	public void getPropertyInfo(int propertyIndex, Hashtable arg1,
			PropertyInfo info) {
		// String is the default type for every index, and only case 0 replaces it with
		// INTEGER_CLASS. An unknown index leaves info.name as it was but still sets the string
		// type.
		info.type = PropertyInfo.STRING_CLASS;
		switch (propertyIndex) {
		case 0:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "beComplete";
			break;
		case 1:
			info.name = "createTimeStr";
			break;
		case 2:
			info.name = "diagnosisReason";
			break;
		case 3:
			info.name = "diagnosisResult";
			break;
		case 4:
			info.name = "diagnosisSign";
			break;
		case 5:
			info.name = "diagnosisUser";
			break;
		case 6:
			info.name = "humanAddress";
			break;
		case 7:
			info.name = "humanAge";
			break;
		case 8:
			info.name = "humanBirthday";
			break;
		case 9:
			info.name = "humanEmail";
			break;
		case 10:
			info.name = "humanIdentityCard";
			break;
		case 11:
			info.name = "humanMobile";
			break;
		case 12:
			info.name = "humanRealName";
			break;
		case 13:
			info.name = "humanSex";
			break;
		case 14:
			info.name = "id";
			break;
		case 15:
			info.name = "localHospitalName";
			break;
		case 16:
			info.name = "remoteHospitalName";
			break;
		case 17:
			info.name = "typeCode";
			break;
		case 18:
			info.name = "updateTimeStr";
			break;
		case 19:
			info.name = "extendFour";
			break;
		case 20:
			info.name = "extendOne";
			break;
		case 21:
			info.name = "extendThree";
			break;
		case 22:
			info.name = "extendTwo";
			break;
		case 23:
			info.name = "data";
			break;
		}

	}

	/**
	 * Returns the boxed value, which is null until set; getProperty passes it on as property 0.
	 */
	public Integer getBeComplete() {
		return beComplete;
	}

	/**
	 * Accepts null, unlike setProperty case 0, which always stores a parsed non-null value.
	 */
	public void setBeComplete(Integer beComplete) {
		this.beComplete = beComplete;
	}

	public String getCreateTimeStr() {
		return createTimeStr;
	}

	public void setCreateTimeStr(String createTimeStr) {
		this.createTimeStr = createTimeStr;
	}

	public String getDiagnosisReason() {
		return diagnosisReason;
	}

	public void setDiagnosisReason(String diagnosisReason) {
		this.diagnosisReason = diagnosisReason;
	}

	public String getDiagnosisResult() {
		return diagnosisResult;
	}

	public void setDiagnosisResult(String diagnosisResult) {
		this.diagnosisResult = diagnosisResult;
	}

	public String getDiagnosisSign() {
		return diagnosisSign;
	}

	public void setDiagnosisSign(String diagnosisSign) {
		this.diagnosisSign = diagnosisSign;
	}

	public String getDiagnosisUser() {
		return diagnosisUser;
	}

	public void setDiagnosisUser(String diagnosisUser) {
		this.diagnosisUser = diagnosisUser;
	}

	public String getHumanAddress() {
		return humanAddress;
	}

	public void setHumanAddress(String humanAddress) {
		this.humanAddress = humanAddress;
	}

	public String getHumanAge() {
		return humanAge;
	}

	public void setHumanAge(String humanAge) {
		this.humanAge = humanAge;
	}

	public String getHumanBirthday() {
		return humanBirthday;
	}

	public void setHumanBirthday(String humanBirthday) {
		this.humanBirthday = humanBirthday;
	}

	public String getHumanEmail() {
		return humanEmail;
	}

	public void setHumanEmail(String humanEmail) {
		this.humanEmail = humanEmail;
	}

	public String getHumanIdentityCard() {
		return humanIdentityCard;
	}

	public void setHumanIdentityCard(String humanIdentityCard) {
		this.humanIdentityCard = humanIdentityCard;
	}

	public String getHumanMobile() {
		return humanMobile;
	}

	public void setHumanMobile(String humanMobile) {
		this.humanMobile = humanMobile;
	}

	public String getHumanRealName() {
		return humanRealName;
	}

	public void setHumanRealName(String humanRealName) {
		this.humanRealName = humanRealName;
	}

	public String getHumanSex() {
		return humanSex;
	}

	public void setHumanSex(String humanSex) {
		this.humanSex = humanSex;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getLocalHospitalName() {
		return localHospitalName;
	}

	public void setLocalHospitalName(String localHospitalName) {
		this.localHospitalName = localHospitalName;
	}

	public String getRemoteHospitalName() {
		return remoteHospitalName;
	}

	public void setRemoteHospitalName(String remoteHospitalName) {
		this.remoteHospitalName = remoteHospitalName;
	}

	public String getTypeCode() {
		return typeCode;
	}

	public void setTypeCode(String typeCode) {
		this.typeCode = typeCode;
	}

	public String getUpdateTimeStr() {
		return updateTimeStr;
	}

	public void setUpdateTimeStr(String updateTimeStr) {
		this.updateTimeStr = updateTimeStr;
	}

	public String getExtendFour() {
		return extendFour;
	}

	public void setExtendFour(String extendFour) {
		this.extendFour = extendFour;
	}

	public String getExtendOne() {
		return extendOne;
	}

	public void setExtendOne(String extendOne) {
		this.extendOne = extendOne;
	}

	public String getExtendThree() {
		return extendThree;
	}

	public void setExtendThree(String extendThree) {
		this.extendThree = extendThree;
	}

	public String getExtendTwo() {
		return extendTwo;
	}

	public void setExtendTwo(String extendTwo) {
		this.extendTwo = extendTwo;
	}

	/**
	 * Property 23, the last index that getProperty reads.
	 */
	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
}
