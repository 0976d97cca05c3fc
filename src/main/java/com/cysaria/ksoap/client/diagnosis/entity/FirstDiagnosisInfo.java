/*
 * Holds a hospital name, lists of Laboratory and DoctorSign entries, and a User for SOAP
 * serialization, with one field at each index from 0 to 3. register maps this class on the
 * envelope and then its three nested types, so parsed children can be built as those classes.
 * getPropertyCount, getPropertyInfo, getProperty and setProperty must all use the same index
 * order. At the two list positions, setProperty appends through addLaboratory and addDoctorSign
 * instead of replacing the list.
 */
package com.cysaria.ksoap.client.diagnosis.entity;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapSerializationEnvelope;

public class FirstDiagnosisInfo extends BaseObject {

	private String hospitalName;
	
	private List<Laboratory> labList;
	
	private List<DoctorSign> signs;
	
	private User user;

	@Override
	public void register(SoapSerializationEnvelope env) {
		env.addMapping("http://ws.service.example", "firstDiagnosisInfo", this.getClass());

		// 注册属性所用的类
		new Laboratory().register(env);
		new DoctorSign().register(env);
		new User().register(env);
	}

	@Override
	public Object getProperty(int index) {
		Object obj = null;

		switch (index) {
		case 0:
			obj = getHospitalName();
			break;
		case 1:
			obj = getLabList();
			break;
		case 2:
			obj = getSigns();
			break;
		case 3:
			obj = getUser();
			break;
		}
		return obj;
	}

	@Override
	public int getPropertyCount() {
		return 4;
	}

	@Override
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
		// An index outside 0 to 3 leaves the type as string and the name unset.
		info.type = PropertyInfo.STRING_CLASS;

		switch (index) {
		case 0:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "hospitalName";
			break;
		case 1:
			// The list positions report the element class rather than List, because each child
			// element is described and added as one Laboratory.
			info.type = new Laboratory().getClass();
			info.name = "labList";
			break;
		case 2:
			info.type = new DoctorSign().getClass();
			info.name = "signs";
			break;
		case 3:
			info.type = new User().getClass();
			info.name = "user";
			break;
		}
	}

	@Override
	public void setProperty(int index, Object value) {
		switch (index) {
		case 0:
			// A null value throws NullPointerException here through toString.
			setHospitalName(value.toString());
			break;
		case 1:
			addLaboratory((Laboratory) value);
			break;
		case 2:
			addDoctorSign((DoctorSign) value);
			break;
		case 3:
			setUser((User) value);
			break;
		}
	}

	public String getHospitalName() {
		return hospitalName;
	}

	public void setHospitalName(String hospitalName) {
		this.hospitalName = hospitalName;
	}

	public List<Laboratory> getLabList() {
		return labList;
	}

	public void setLabList(List<Laboratory> labList) {
		this.labList = labList;
	}
	
	public void addLaboratory(Laboratory lab) {
		// The list is created only when the first entry arrives, so getLabList returns null until
		// then.
		if (this.labList == null) {
			this.labList = new ArrayList<Laboratory>();
		}
		
		this.labList.add(lab);
	}

	public List<DoctorSign> getSigns() {
		return signs;
	}

	public void setSigns(List<DoctorSign> signs) {
		this.signs = signs;
	}
	
	public void addDoctorSign(DoctorSign doctorSign) {
		// Same lazy creation as labList; getSigns stays null until a sign is added.
		if (this.signs == null) {
			this.signs = new ArrayList<DoctorSign>();
		}
		
		this.signs.add(doctorSign);
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}
	
}
