/*
 * Sends a single userId under the fortuneRecordBO element of a ksoap2 envelope. Index 0 is the
 * only named slot. getProperty returns null for every other index, and setProperty ignores it.
 */
package com.cysaria.ksoap.client.health.entity;

import java.util.Hashtable;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapSerializationEnvelope;

public class FortuneRecordBO extends BaseEntity {
	private String userId;
	
	@Override
	public void register(SoapSerializationEnvelope envelope) {
		envelope.addMapping("http://ws.service.cysaria.com", "fortuneRecordBO", this.getClass());
	}

	@Override
	public int getPropertyCount() {
		return 8;
	}

	@Override
	public Object getProperty(int index) {
		switch (index) {
		case 0:
			return this.userId;
		default:
			return null;
		}
	}

	@Override
	public void setProperty(int index, Object value) {
		switch (index) {
		case 0:
			this.userId=value.toString();
			break;
		default:
			break;
		}
	}

	@Override
	public void getPropertyInfo(int index, @SuppressWarnings("rawtypes") Hashtable properties,
			PropertyInfo info) {
		// String is set before the switch, so every other index gets this type but no name.
		info.type = PropertyInfo.STRING_CLASS;
		switch (index) {
		case 0:
			info.name = "userId";
			break;
		default:
			break;
		}

	}

}
