/*
 * Adds one string slot, appendData, after the thirteen slots of HealthUser and maps the class to
 * the healthUserVO element. Each method subtracts HealthUser's count. Index 13 gives offset 0 and
 * appendData, while index 4 gives -9 and falls through to HealthUser's mobile.
 */
package com.cysaria.ksoap.client.health.entity;

import java.util.Hashtable;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapSerializationEnvelope;

public class HealthUserVO extends HealthUser {

	private String appendData;

	public String getAppendData() {
		return appendData;
	}
	
	@Override
	public void register(SoapSerializationEnvelope envelope) {
		envelope.addMapping("http://ws.service.cysaria.com", "healthUserVO", this.getClass());
	}

	@Override
	public void getPropertyInfo(int index, @SuppressWarnings("rawtypes") Hashtable properties,PropertyInfo info) {
		// The super call resolves to HealthUser's method, so the offset stays 13 even though this
		// class overrides the count.
		switch (index - super.getPropertyCount()) {
		case 0:
			info.name = "appendData";
			info.type = PropertyInfo.STRING_CLASS;
			break;
		default:
			super.getPropertyInfo(index, properties, info);
			break;
		}
	}

	@Override
	public int getPropertyCount() {
		// Thirteen plus one gives 14 slots, indices 0 to 13.
		return super.getPropertyCount() + 1;
	}

	@Override
	public Object getProperty(int index) {
		switch (index - super.getPropertyCount()) {
		case 0:
			return this.appendData;
		default:
			return super.getProperty(index);
		}
	}

	@Override
	public void setProperty(int index, Object value) {
		switch (index - super.getPropertyCount()) {
		case 0:
			this.appendData = value.toString();
			break;
		default:
			super.setProperty(index, value);
			break;
		}
		
	}
}
