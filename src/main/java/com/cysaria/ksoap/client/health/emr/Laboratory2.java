/*
 * Holds a laboratory's code, name and reference code as strings and maps the simpleLaboratory
 * element to this class, which LaboratoryListDeserializer reads once for each list entry. The
 * indexed property methods share one order: 0 is code, 1 is name and 2 is refCode.
 */
package com.cysaria.ksoap.client.health.emr;

import com.cysaria.ksoap.client.health.entity.BaseEntity;

import java.util.Hashtable;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapSerializationEnvelope;

public class Laboratory2 extends BaseEntity {

	private String name;

	private String code;

	private String refCode;

	public Laboratory2() {
		super();
	}

	public String getName() {
		return name;
	}

	public String getCode() {
		return code;
	}

	public String getRefCode() {
		return refCode;
	}

	@Override
	public void register(SoapSerializationEnvelope envelope) {
		envelope.addMapping("http://ws.service.cysaria.com", "simpleLaboratory",
				this.getClass());
	}

	@Override
	public int getPropertyCount() {
		return 3;
	}

	@Override
	public Object getProperty(int index) {
		String ret = null;
		switch (index) {
		case 0:
			ret = this.code;
			break;
		case 1:
			ret = this.name;
			break;
		case 2:
			ret = this.refCode;
			break;
		default:
			break;
		}
		return ret;
	}

	/**
	 * Values are stored through toString, so a null value throws NullPointerException; indexes
	 * other than 0 to 2 change nothing.
	 */
	@Override
	public void setProperty(int index, Object value) {
		switch (index) {
		case 0:
			this.code = value.toString();
			break;
		case 1:
			this.name = value.toString();
			break;
		case 2:
			this.refCode = value.toString();
			break;
		default:
			break;
		}
	}

	/**
	 * Every index, even an unknown one, gets the string type; only indexes 0 to 2 also get a name.
	 */
	@Override
	public void getPropertyInfo(int index, Hashtable table, PropertyInfo info) {
		info.type = PropertyInfo.STRING_CLASS;
		switch (index) {
		case 0:
			info.name = "code";
			break;
		case 1:
			info.name ="name";
			break;
		case 2:
			info.name = "refCode";
			break;
		default:
			break;
		}
	}

}
