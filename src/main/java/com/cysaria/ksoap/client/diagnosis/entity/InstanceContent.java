/*
 * Holds one diagnosis record as 25 SOAP properties, mostly strings plus two DoctorSign objects,
 * and exposes them to the serializer by index from 0 to 24. The order of the switch cases, not the
 * order of the fields, decides which value sits at which index. getProperty, getPropertyInfo and
 * setProperty must list the same field at each index, and getPropertyCount bounds them. register
 * maps this class and DoctorSign on the envelope so both sign positions can be rebuilt as
 * DoctorSign objects.
 */
package com.cysaria.ksoap.client.diagnosis.entity;

import java.io.Serializable;
import java.util.Hashtable;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapSerializationEnvelope;

public class InstanceContent extends BaseObject implements Serializable {

	private String allergyHistory;// 过敏史
	private String diagnosisTime;// 诊断时间
	private DoctorSign doctorSign;// 医生签名
	private String doctorType;// 诊断类型
	private String expertId; // 专家ID
	private String instanceId;// 电子病例实例ID

	private String localBaseTouch;// 基层诊断触诊
	private String localComplain;// 基层诊断主诉
	private DoctorSign localDoctorSign;// 基层诊断签名的DoctorSign

	/**
	 * Read and written at index 17 under the name localHospitalName.
	 */
	private String localHospitalName;
	private String localTouch;// 基层诊断触诊
	/**
	 * Sent at the last index, 24, as localPresentComplain.
	 */
	private String localPresentComplain;
	/**
	 * Index 20, name localUserName.
	 */
	private String localUserName;
	/**
	 * Index 23; the wire name keeps the upper-case spelling MAC.
	 */
	private String MAC;
	private String remoteAdvice;// 专家会诊诊断意见
	private String remoteComplain;// 专家会诊主诉
	private String remoteDiagnosis;// 专家会诊诊断
	/**
	 * Index 18, name remoteHospitalName.
	 */
	private String remoteHospitalName;
	/**
	 * Index 6, name remoteOffer.
	 */
	private String remoteOffer;
	private String remoteOfferContent;// 专家诊断内容
	/**
	 * Index 9, name remoteRecipe.
	 */
	private String remoteRecipe;
	private String remoteTouch;// 专家会诊触诊
	/**
	 * Index 21, name remoteUserName.
	 */
	private String remoteUserName;
	private String signId;// 诊断签名的SignId
	/**
	 * Index 13, name userId.
	 */
	private String userId;

	public String getAllergyHistory() {
		return allergyHistory;
	}

	public String getDiagnosisTime() {
		return diagnosisTime;
	}

	public DoctorSign getDoctorSign() {
		return doctorSign;
	}

	public String getDoctorType() {
		return doctorType;
	}

	public String getExpertId() {
		return expertId;
	}

	public String getInstanceId() {
		return instanceId;
	}

	@Override
	public Object getProperty(int index) {
		Object obj = null;

		// For example, index 0 returns instanceId and index 24 returns localPresentComplain. Any
		// index outside 0 to 24 falls through every case and returns null.
		switch (index) {
		case 0:
			obj = getInstanceId();
			break;
		case 1:
			obj = getLocalComplain();
			break;
		case 2:
			obj = getLocalTouch();
			break;
		case 3:
			obj = getLocalBaseTouch();
			break;
		case 4:
			obj = getRemoteComplain();
			break;
		case 5:
			obj = getRemoteTouch();
			break;
		case 6:
			obj = getRemoteOffer();
			break;
		case 7:
			obj = getRemoteOfferContent();
			break;
		case 8:
			obj = getRemoteDiagnosis();
			break;
		case 9:
			obj = getRemoteRecipe();
			break;
		case 10:
			obj = getRemoteAdvice();
			break;
		case 11:
			obj = getAllergyHistory();
			break;
		case 12:
			obj = getDoctorType();
			break;
		case 13:
			obj = getUserId();
			break;
		case 14:
			obj = getSignId();
			break;
		case 15:
			obj = getLocalDoctorSign();
			break;
		case 16:
			obj = getDoctorSign();
			break;
		case 17:
			obj = getLocalHospitalName();
			break;
		case 18:
			obj = getRemoteHospitalName();
			break;
		case 19:
			obj = getDiagnosisTime();
			break;
		case 20:
			obj = getLocalUserName();
			break;
		case 21:
			obj = getRemoteUserName();
			break;
		case 22:
			obj = getExpertId();
			break;
		case 23:
			obj = getMAC();
			break;
		case 24:
			obj = getLocalPresentComplain();
			break;
		}

		return obj;
	}

	public String getLocalBaseTouch() {
		return this.localBaseTouch;
	}

	public String getLocalComplain() {
		return this.localComplain;
	}

	public DoctorSign getLocalDoctorSign() {
		return this.localDoctorSign;
	}

	public String getLocalHospitalName() {
		return localHospitalName;
	}

	public String getLocalTouch() {
		return this.localTouch;
	}

	public String getLocalUserName() {
		return localUserName;
	}

	public String getMAC() {
		return MAC;
	}

	// ---------------实现KVMSerializable接口方法
	@Override
	public int getPropertyCount() {
		// This must equal the number of cases in all three index switches. If it is raised without
		// adding a case to each switch, the new index returns a null value and has no name.
		return 25;
	}

	public String getRemoteAdvice() {
		return this.remoteAdvice;
	}

	public String getRemoteComplain() {
		return this.remoteComplain;
	}

	public String getRemoteDiagnosis() {
		return this.remoteDiagnosis;
	}

	public String getRemoteHospitalName() {
		return remoteHospitalName;
	}

	public String getRemoteOffer() {
		return this.remoteOffer;
	}

	public String getRemoteOfferContent() {
		return this.remoteOfferContent;
	}

	public String getRemoteRecipe() {
		return this.remoteRecipe;
	}

	public String getRemoteTouch() {
		return this.remoteTouch;
	}

	public String getRemoteUserName() {
		return remoteUserName;
	}

	public String getSignId() {
		return signId;
	}

	public String getUserId() {
		return userId;
	}

	@Override
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
		// Every index starts as a string, and only indexes 15 and 16 change it to the DoctorSign
		// class.
		info.type = PropertyInfo.STRING_CLASS;

		switch (index) {
		case 0:
			info.name = "instanceId";
			break;
		case 1:
			info.name = "localComplain";
			break;
		case 2:
			info.name = "localTouch";
			break;
		case 3:
			info.name = "localBaseTouch";
			break;
		case 4:
			info.name = "remoteComplain";
			break;
		case 5:
			info.name = "remoteTouch";
			break;
		case 6:
			info.name = "remoteOffer";
			break;
		case 7:
			info.name = "remoteOfferContent";
			break;
		case 8:
			info.name = "remoteDiagnosis";
			break;
		case 9:
			info.name = "remoteRecipe";
			break;
		case 10:
			info.name = "remoteAdvice";
			break;
		case 11:
			info.name = "allergyHistory";
			break;
		case 12:
			info.name = "doctorType";
			break;
		case 13:
			info.name = "userId";
			break;
		case 14:
			info.name = "signId";
			break;
		case 15:
			// Both sign positions use the same class, so only the element name tells
			// localDoctorSign apart from doctorSign.
			info.type = new DoctorSign().getClass();
			info.name = "localDoctorSign";
			break;
		case 16:
			info.type = new DoctorSign().getClass();
			info.name = "doctorSign";
			break;
		case 17:
			info.name = "localHospitalName";
			break;
		case 18:
			info.name = "remoteHospitalName";
			break;
		case 19:
			info.name = "diagnosisTime";
			break;
		case 20:
			info.name = "localUserName";
			break;
		case 21:
			info.name = "remoteUserName";
			break;
		case 22:
			info.name = "expertId";
			break;
		case 23:
			info.name = "MAC";
			break;
		case 24:
			info.name = "localPresentComplain";
			break;
		}
	}

	@Override
	public void register(SoapSerializationEnvelope env) {
		// Only DoctorSign needs a nested registration, because every other property is a string.
		env.addMapping("http://ws.service.example", "instanceContent", this.getClass());

		// 注册属性所用的类
		new DoctorSign().register(env);
	}

	public void setAllergyHistory(String allergy) {
		this.allergyHistory = allergy;
	}

	public void setDiagnosisTime(String diagnosisTime) {
		this.diagnosisTime = diagnosisTime;
	}

	public void setDoctorSign(DoctorSign doctorSign) {
		this.doctorSign = doctorSign;
	}

	// 依然使用一对一模式
	public void addDoctorSign(DoctorSign doctorSign) {
		this.doctorSign = doctorSign;
	}

	public void setDoctorType(String doctor) {
		this.doctorType = doctor;
	}

	public void setExpertId(String expertId) {
		this.expertId = expertId;
	}

	public void setInstanceId(String instanceId) {
		this.instanceId = instanceId;
	}

	// ---------------实现KVMSerializable接口方法
	@Override
	public void setProperty(int index, Object value) {
		switch (index) {
		case 0:
			// Every string position converts the value with toString, so a null value throws
			// NullPointerException.
			setInstanceId(value.toString());
			break;
		case 1:
			setLocalComplain(value.toString());
			break;
		case 2:
			setLocalTouch(value.toString());
			break;
		case 3:
			setLocalBaseTouch(value.toString());
			break;
		case 4:
			setRemoteComplain(value.toString());
			break;
		case 5:
			setRemoteTouch(value.toString());
			break;
		case 6:
			setRemoteOffer(value.toString());
			break;
		case 7:
			setRemoteOfferContent(value.toString());
			break;
		case 8:
			setRemoteDiagnosis(value.toString());
			break;
		case 9:
			setRemoteRecipe(value.toString());
			break;
		case 10:
			setRemoteAdvice(value.toString());
			break;
		case 11:
			setAllergyHistory(value.toString());
			break;
		case 12:
			setDoctorType(value.toString());
			break;
		case 13:
			setUserId(value.toString());
			break;
		case 14:
			setSignId(value.toString());
			break;
		case 15:
			// A value that is not a DoctorSign makes this cast throw ClassCastException; index 16
			// behaves the same.
			setLocalDoctorSign((DoctorSign) value);
			break;
		case 16:
			setDoctorSign((DoctorSign) value);
			break;
		case 17:
			setLocalHospitalName(value.toString());
			break;
		case 18:
			setRemoteHospitalName(value.toString());
			break;
		case 19:
			setDiagnosisTime(value.toString());
			break;
		case 20:
			setLocalUserName(value.toString());
			break;
		case 21:
			setRemoteUserName(value.toString());
			break;
		case 22:
			setExpertId(value.toString());
			break;
		case 23:
			setMAC(value.toString());
			break;
		case 24:
			setLocalPresentComplain(value.toString());
			break;
		}
	}

	public void setLocalBaseTouch(String localBaseTouch) {
		this.localBaseTouch = localBaseTouch;
	}

	public void setLocalComplain(String localComplain) {
		this.localComplain = localComplain;
	}

	public void setLocalDoctorSign(DoctorSign localDoctorSign) {
		this.localDoctorSign = localDoctorSign;
	}

	public void setLocalHospitalName(String localHospitalName) {
		this.localHospitalName = localHospitalName;
	}

	public void setLocalTouch(String localTouch) {
		this.localTouch = localTouch;
	}

	public void setLocalUserName(String localUserName) {
		this.localUserName = localUserName;
	}

	/**
	 * The parameter name differs from the field only in the case of its first letter, so the
	 * assignment sets the field MAC.
	 */
	public void setMAC(String mAC) {
		MAC = mAC;
	}

	public void setRemoteAdvice(String remoteAdvice) {
		this.remoteAdvice = remoteAdvice;
	}

	public void setRemoteComplain(String remoteComplain) {
		this.remoteComplain = remoteComplain;
	}

	public void setRemoteDiagnosis(String remoteDiagnosis) {
		this.remoteDiagnosis = remoteDiagnosis;
	}

	public void setRemoteHospitalName(String remoteHospitalName) {
		this.remoteHospitalName = remoteHospitalName;
	}

	public void setRemoteOffer(String remoteOffer) {
		this.remoteOffer = remoteOffer;
	}

	public void setRemoteOfferContent(String remoteOfferContent) {
		this.remoteOfferContent = remoteOfferContent;
	}

	public void setRemoteRecipe(String remoteRecipe) {
		this.remoteRecipe = remoteRecipe;
	}

	public void setRemoteTouch(String remoteTouch) {
		this.remoteTouch = remoteTouch;
	}

	public void setRemoteUserName(String remoteUserName) {
		this.remoteUserName = remoteUserName;
	}

	public void setSignId(String signId) {
		this.signId = signId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getLocalPresentComplain() {
		return localPresentComplain;
	}

	public void setLocalPresentComplain(String localPresentComplain) {
		this.localPresentComplain = localPresentComplain;
	}
	
}
