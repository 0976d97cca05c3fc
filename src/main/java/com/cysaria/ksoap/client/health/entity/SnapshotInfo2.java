/*
 * Carries a snapshot summary record to ksoap2 as sixteen indexed properties under the
 * "snapshotInfo" element, with getters and setters that the property methods call. All fields are
 * strings except beComplete, which is an Integer parsed from text. The create and update times
 * travel as preformatted strings rather than Dates. setProperty, getProperty and getPropertyInfo
 * must list the same sixteen names in the same order, 0 to 15, matching getPropertyCount.
 */
package com.cysaria.ksoap.client.health.entity;

import java.util.Hashtable;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapSerializationEnvelope;

public class SnapshotInfo2 extends BaseEntity {
	/**
	 * 标识
	 */
	private String id;
	/**
	 * 所属板块
	 */
	private String typeCode;
	/**
	 * 完成状态
	 */
	private Integer beComplete;
	/**
	 * The human-prefixed fields hold personal details. Birthday and age are kept as text, so no
	 * date or number parsing happens on receipt.
	 */
	private String humanRealName;
	private String humanSex;
	private String humanBirthday;
	private String humanAge;
	private String humanIdentityCard;
	private String humanEmail;
	private String humanMobile;
	private String humanAddress;
	/**
	 * The two hospital names are stored only as display strings.
	 */
	private String localHospitalName;
	private String remoteHospitalName;
	/**
	 * 创建时间
	 */
	private String createTimeStr;
	/**
	 * 更新时间
	 */
	private String updateTimeStr;
	/**
	 * 诊断信息
	 */
	private String diagnosisResult;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTypeCode() {
		return typeCode;
	}

	public void setTypeCode(String typeCode) {
		this.typeCode = typeCode;
	}

	public Integer getBeComplete() {
		return beComplete;
	}

	public void setBeComplete(Integer beComplete) {
		this.beComplete = beComplete;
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

	
	public String getHumanBirthday() {
		return humanBirthday;
	}

	public void setHumanBirthday(String humanBirthday) {
		this.humanBirthday = humanBirthday;
	}

	
	public String getHumanAge() {
		return humanAge;
	}

	public void setHumanAge(String humanAge) {
		this.humanAge = humanAge;
	}

	
	public String getHumanIdentityCard() {
		return humanIdentityCard;
	}

	public void setHumanIdentityCard(String humanIdentityCard) {
		this.humanIdentityCard = humanIdentityCard;
	}

	
	public String getHumanEmail() {
		return humanEmail;
	}

	public void setHumanEmail(String humanEmail) {
		this.humanEmail = humanEmail;
	}

	
	public String getHumanMobile() {
		return humanMobile;
	}

	public void setHumanMobile(String humanMobile) {
		this.humanMobile = humanMobile;
	}

	
	public String getHumanAddress() {
		return humanAddress;
	}

	public void setHumanAddress(String humanAddress) {
		this.humanAddress = humanAddress;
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

	public String getCreateTimeStr() {
		return createTimeStr;
	}

	public void setCreateTimeStr(String createTimeStr) {
		this.createTimeStr = createTimeStr;
	}

	public String getUpdateTimeStr() {
		return updateTimeStr;
	}

	public void setUpdateTimeStr(String updateTimeStr) {
		this.updateTimeStr = updateTimeStr;
	}

	public String getDiagnosisResult() {
		return diagnosisResult;
	}

	public void setDiagnosisResult(String diagnosisResult) {
		this.diagnosisResult = diagnosisResult;
	}

	@Override
	public void register(SoapSerializationEnvelope envelope) {
		// The element name lacks this class's trailing digit. Once registered, this class is what
		// the envelope builds for that element.
		envelope.addMapping("http://ws.service.example", "snapshotInfo", getClass());
	}

	@Override
	public void setProperty(int index, Object obj) {
		// Index 2 parses text such as "1" into 1 for beComplete. Every other index stores the
		// toString of the value through its setter.
		switch (index) {
		case 0:
			this.setId(obj.toString());
			break;
		case 1:
			this.setTypeCode(obj.toString());
			break;
		case 2:
			// Non-numeric text throws NumberFormatException. A null value throws
			// NullPointerException here and in every other case, since each one calls toString.
			this.setBeComplete(Integer.parseInt(obj.toString()));
			break;
		case 3:
			this.setHumanRealName(obj.toString());
			break;
		case 4:
			this.setHumanSex(obj.toString());
			break;
		case 5:
			this.setHumanBirthday(obj.toString());
			break;
		case 6:
			this.setHumanAge(obj.toString());
			break;
		case 7:
			this.setHumanIdentityCard(obj.toString());
			break;
		case 8:
			this.setHumanEmail(obj.toString());
			break;
		case 9:
			this.setHumanMobile(obj.toString());
			break;
		case 10:
			this.setHumanAddress(obj.toString());
			break;
		case 11:
			this.setLocalHospitalName(obj.toString());
			break;
		case 12:
			this.setRemoteHospitalName(obj.toString());
			break;
		case 13:
			// The timestamp stays whatever text the service sent, with no date conversion applied.
			this.setCreateTimeStr(obj.toString());
			break;
		case 14:
			this.setUpdateTimeStr(obj.toString());
			break;
		case 15:
			this.setDiagnosisResult(obj.toString());
			break;
		}
	}

	@Override
	public Object getProperty(int index) {
		// This mirrors setProperty, and indices outside 0 to 15 return null.
		switch (index) {
		case 0:
			return this.getId();
		case 1:
			return this.getTypeCode();
		case 2:
			return this.getBeComplete();
		case 3:
			return this.getHumanRealName();
		case 4:
			return this.getHumanSex();
		case 5:
			return this.getHumanBirthday();
		case 6:
			return this.getHumanAge();
		case 7:
			return this.getHumanIdentityCard();
		case 8:
			return this.getHumanEmail();
		case 9:
			return this.getHumanMobile();
		case 10:
			return this.getHumanAddress();
		case 11:
			return this.getLocalHospitalName();
		case 12:
			return this.getRemoteHospitalName();
		case 13:
			return this.getCreateTimeStr();
		case 14:
			return this.getUpdateTimeStr();
		case 15:
			return this.getDiagnosisResult();
		}
		return null;
	}

	@Override
	public int getPropertyCount() {
		// Must equal the number of cases, because the envelope walks indices 0 to 15 from it.
		return 16;
	}

	@Override
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
		// This is the default type for every string field, and only beComplete at index 2
		// overrides it. An unknown index keeps this type along with the name info already had.
		info.type = PropertyInfo.STRING_CLASS;
		switch (index) {
		case 0:
			info.name = "id";
			break;
		case 1:
			info.name = "typeCode";
			break;
		case 2:
			// Declared as Integer so the value is written and read as a number rather than as
			// text.
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "beComplete";
			break;
		case 3:
			info.name = "humanRealName";
			break;
		case 4:
			info.name = "humanSex";
			break;
		case 5:
			info.name = "humanBirthday";
			break;
		case 6:
			info.name = "humanAge";
			break;
		case 7:
			info.name = "humanIdentityCard";
			break;
		case 8:
			info.name = "humanEmail";
			break;
		case 9:
			info.name = "humanMobile";
			break;
		case 10:
			info.name = "humanAddress";
			break;
		case 11:
			info.name = "localHospitalName";
			break;
		case 12:
			info.name = "remoteHospitalName";
			break;
		case 13:
			info.name = "createTimeStr";
			break;
		case 14:
			info.name = "updateTimeStr";
			break;
		case 15:
			info.name = "diagnosisResult";
			break;
		}
	}

}
