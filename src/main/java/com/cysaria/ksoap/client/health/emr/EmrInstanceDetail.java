/*
 * Groups everything about one EMR instance for display: local and remote hospital info, the
 * instance and its info object, local lab results, and content records split into local and remote
 * sides. It exposes 15 properties indexed alphabetically by name, and most of them are typed as
 * EmrInstanceContentVo. register maps this class and then calls register on a fresh instance of
 * each nested type, using the same envelope.
 */
package com.cysaria.ksoap.client.health.emr;

import com.cysaria.ksoap.client.health.entity.BaseEntity;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapSerializationEnvelope;

/**
 * 电子病历实例详情
 */
public class EmrInstanceDetail extends BaseEntity {
	private HospitalInfo localHospital; // 本地医院信息
	private HospitalInfo remoteHospital; // 远程医院信息
	private EmrInfoBO emrInfoBO; // 电子病历附带信息
	/**
	 * Stays null until the first addLab. Both addLab and setProperty index 5 append to it.
	 */
	private List<Laboratory2> localLabs; // 本地试验室数据
	private EmrInstanceContentVo localComplainVO; // 本地病人主诉
	private EmrInstanceContentVo localBaseTouchVO;
	private EmrInstanceContentVo localTouchVO;
	private EmrInstance emrInstance;

	private EmrInstanceContentVo remoteComplainVO; // 远程病人主诉
	private EmrInstanceContentVo remoteTouchVO;
	private EmrInstanceContentVo remoteDiagnosisVO; // 远程诊断
	private EmrInstanceContentVo remoteAdviceVO; // 远程建议
	private EmrInstanceContentVo remoteOfferVO;
	private EmrInstanceContentVo remoteOfferContentVO;
	private EmrInstanceContentVo remoteRecipeVO; // 远程处方

	public EmrInfoBO getEmrInfoBO() {
		return this.emrInfoBO;
	}

	public HospitalInfo getLocalHospital() {
		return localHospital;
	}

	public HospitalInfo getRemoteHospital() {
		return remoteHospital;
	}

	public EmrInstanceContentVo getLocalBaseTouchVO() {
		return localBaseTouchVO;
	}

	public EmrInstanceContentVo getLocalComplainVO() {
		return localComplainVO;
	}

	public EmrInstanceContentVo getRemoteComplainVO() {
		return remoteComplainVO;
	}

	public EmrInstanceContentVo getRemoteTouchVO() {
		return remoteTouchVO;
	}

	public EmrInstanceContentVo getRemoteDiagnosisVO() {
		return remoteDiagnosisVO;
	}

	public EmrInstanceContentVo getRemoteAdviceVO() {
		return remoteAdviceVO;
	}

	public EmrInstanceContentVo getRemoteRecipeVO() {
		return remoteRecipeVO;
	}

	/**
	 * Creates the list on first use and then appends; null labs and duplicates are kept as given.
	 */
	public void addLab(Laboratory2 lab) {
		if (localLabs == null)
			localLabs = new ArrayList<Laboratory2>();
		localLabs.add(lab);
	}

	@Override
	public void register(SoapSerializationEnvelope envelope) {
		envelope.addMapping("http://ws.service.cysaria.com", "emrInstanceDetail", this.getClass());
		// Each nested type's register runs on a throwaway instance, so one call on this class also
		// runs EmrInstanceContentVo's mapping for emrInstanceContentVO and the registers of the
		// other four types.
		EmrInstance ei = new EmrInstance();
		ei.register(envelope);
		EmrInfoBO eb = new EmrInfoBO();
		eb.register(envelope);
		HospitalInfo hi = new HospitalInfo();
		hi.register(envelope);
		Laboratory2 lab = new Laboratory2();
		lab.register(envelope);
		EmrInstanceContentVo eic = new EmrInstanceContentVo();
		eic.register(envelope);
	}

	@Override
	public int getPropertyCount() {
		// 15 matches cases 0 to 14 in all three index methods; any other index returns null or is
		// ignored.
		return 15;
	}

	@Override
	public Object getProperty(int i) {
		Object result = null;
		switch (i) {
		case 0:
			result = emrInfoBO;
			break;
		case 1:
			result = emrInstance;
			break;
		case 2:
			result = localBaseTouchVO;
			break;
		case 3:
			result = localComplainVO;
			break;
		case 4:
			result = localHospital;
			break;
		case 5:
			// Index 5 returns the whole lab list as one value, or null if no lab was added.
			result = localLabs;
			break;
		case 6:
			result = localTouchVO;
			break;
		case 7:
			result = remoteAdviceVO;
			break;
		case 8:
			result = remoteComplainVO;
			break;
		case 9:
			result = remoteDiagnosisVO;
			break;
		case 10:
			result = remoteHospital;
			break;
		case 11:
			result = remoteOfferContentVO;
			break;
		case 12:
			result = remoteOfferVO;
			break;
		case 13:
			result = remoteRecipeVO;
			break;
		case 14:
			result = remoteTouchVO;
			break;
		}
		return result;
	}

	@Override
	public void setProperty(int i, Object o) {
		switch (i) {
		case 0:
			// Each case casts o to the field's type. null is stored as null, and an object of
			// another class throws ClassCastException.
			this.emrInfoBO = (EmrInfoBO) o;
			break;

		case 1:
			emrInstance = (EmrInstance) o;
			break;

		case 2:
			this.localBaseTouchVO = (EmrInstanceContentVo) o;
			break;
		case 3:
			this.localComplainVO = (EmrInstanceContentVo) o;
			break;
		case 4:
			this.localHospital = (HospitalInfo) o;
			break;
		case 5:
			// Unlike the other cases, this appends instead of replacing, so each call for index 5
			// adds one lab. Three calls leave three entries.
			addLab((Laboratory2) o);
			break;
		case 6:
			this.localTouchVO = (EmrInstanceContentVo) o;
			break;
		case 7:
			this.remoteAdviceVO = (EmrInstanceContentVo) o;
			break;
		case 8:
			this.remoteComplainVO = (EmrInstanceContentVo) o;
			break;
		case 9:
			this.remoteDiagnosisVO = (EmrInstanceContentVo) o;
			break;
		case 10:
			this.remoteHospital = (HospitalInfo) o;
			break;
		case 11:
			this.remoteOfferContentVO = (EmrInstanceContentVo) o;
			break;
		case 12:
			this.remoteOfferVO = (EmrInstanceContentVo) o;
			break;
		case 13:
			this.remoteRecipeVO = (EmrInstanceContentVo) o;
			break;
		case 14:
			this.remoteTouchVO = (EmrInstanceContentVo) o;
			break;
		}
	}

	@Override
	public void getPropertyInfo(int i, Hashtable hashtable, PropertyInfo propertyInfo) {
		// EmrInstanceContentVo is the default type, so the content cases set only a name. The
		// other five cases overwrite the type after naming the property.
		propertyInfo.type = new EmrInstanceContentVo().getClass();
		switch (i) {
		case 0:
			propertyInfo.name = "emrInfoBO";
			propertyInfo.type = new EmrInfoBO().getClass();
			break;
		case 1:
			propertyInfo.name = "emrInstance";
			propertyInfo.type = new EmrInstance().getClass();
			break;
		case 2:
			propertyInfo.name = "localBaseTouchVO";
			break;
		case 3:
			propertyInfo.name = "localComplainVO";
			break;
		case 4:
			propertyInfo.name = "localHospital";
			propertyInfo.type = new HospitalInfo().getClass();
			break;
		case 5:
			propertyInfo.name = "localLabs";
			// The type given for the list property is the element class Laboratory2, not List.
			propertyInfo.type = new Laboratory2().getClass();
			break;
		case 6:
			propertyInfo.name = "localTouchVO";
			break;
		case 7:
			propertyInfo.name = "remoteAdviceVO";
			break;
		case 8:
			propertyInfo.name = "remoteComplainVO";
			break;
		case 9:
			propertyInfo.name = "remoteDiagnosisVO";
			break;
		case 10:
			propertyInfo.name = "remoteHospital";
			propertyInfo.type = new HospitalInfo().getClass();
			break;
		case 11:
			propertyInfo.name = "remoteOfferContentVO";
			break;
		case 12:
			propertyInfo.name = "remoteOfferVO";
			break;
		case 13:
			propertyInfo.name = "remoteRecipeVO";
			break;
		case 14:
			propertyInfo.name = "remoteTouchVO";
			break;

		}
	}

}
