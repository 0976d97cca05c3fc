/*
 * Holds six string fields of a hospital record and exposes them by index, so a ksoap2
 * SoapSerializationEnvelope can map an element named simpleHospitalInfo in the service namespace
 * to this class. register installs that mapping. getPropertyCount fixes the index range at 0 to 5.
 * getPropertyInfo, getProperty and setProperty must agree on which field each index means.
 */
package com.cysaria.ksoap.client.health.emr;

import com.cysaria.ksoap.client.health.entity.BaseEntity;

import java.util.Hashtable;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapSerializationEnvelope;

public class HospitalInfo extends BaseEntity {

	private String id;

	private String name;

	private String nature;

	private String description;

	private String address;

	private String rank;

	public HospitalInfo() {
		super();
	}

	public String getName() {
		return name;
	}

	@Override
	public void register(SoapSerializationEnvelope envelope) {
		envelope.addMapping("http://ws.service.cysaria.com", "simpleHospitalInfo",
				this.getClass());
	}

	@Override
	public int getPropertyCount() {
		return 6;
	}

	/**
	 * Indexes follow the alphabetical order of the element names in getPropertyInfo, so index 3 is
	 * name in both methods; any index outside 0 to 5 returns null.
	 */
	@Override
	public Object getProperty(int index) {
		Object ret = null;
		switch (index) {
		case 0:
			ret = this.address;
			break;
		case 1:
			ret = this.description;
			break;
		case 2:
			ret = this.id;
			break;
		case 3:
			ret = this.name;
			break;
		case 4:
			ret = this.nature;
			break;
		case 5:
			ret = this.rank;
			break;
		default:
			break;
		}
		return ret;
	}

	/**
	 * Each value is stored as its toString text, so a null value throws NullPointerException;
	 * unknown indexes are ignored.
	 */
	@Override
	public void setProperty(int index, Object value) {
		switch (index) {
		case 0:
			this.address = value.toString();
			break;
		case 1:
			this.description = value.toString();
			break;
		case 2:
			this.id = value.toString();
			break;
		case 3:
			this.name = value.toString();
			break;
		case 4:
			this.nature = value.toString();
			break;
		case 5:
			this.rank = value.toString();
			break;
		default:
			break;
		}
	}

	@Override
	public void getPropertyInfo(int index, Hashtable table, PropertyInfo info) {
		info.type = PropertyInfo.STRING_CLASS;
		switch (index) {
		case 0:
			info.name = "address";
			break;
		case 1:
			info.name ="description";
			break;
		case 2:
			info.name = "id";
			break;
		case 3:
			info.name = "name";
			break;
		case 4:
			info.name = "nature";
			break;
		case 5:
			info.name = "rank";
			break;
		default:
			break;
		}
	}

}
