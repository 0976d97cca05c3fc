/*
 * Receives the get-info-by-instance-id response. register maps that element to this class and also
 * registers InstanceContent, so the envelope can build the single "return" child as
 * InstanceContent and pass it to setProperty.
 */
package com.cysaria.ksoap.client.diagnosis.entity.response;

import com.cysaria.ksoap.client.diagnosis.entity.BaseObject;
import com.cysaria.ksoap.client.diagnosis.entity.InstanceContent;
import com.cysaria.ksoap.client.diagnosis.service.ElementNames;

import java.util.Hashtable;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapSerializationEnvelope;

public class GetInfoByInstanceIdResponse extends BaseObject {

	private InstanceContent instanceContent;

	@Override
	public int getPropertyCount() {
		return 1;
	}

	@Override
	public void setProperty(int index, Object arg1) {
		// Other indices are ignored; a value of another type fails the cast.
		switch (index) {
		case 0:
			instanceContent = (InstanceContent) arg1;
			break;
		}
	}

	@Override
	public Object getProperty(int index) {
		// Returns the content for any index, since getPropertyCount reports a single property.
		return instanceContent;
	}

	@Override
	public void getPropertyInfo(int index, Hashtable arg1, PropertyInfo info) {
		// Indices other than 0 leave info unchanged.
		switch (index) {
		case 0:
			info.name = "return";
			info.type = new InstanceContent().getClass();
			break;
		}
	}

	@Override
	public void register(SoapSerializationEnvelope envelope) {
		envelope.addMapping(ElementNames.GET_INFO_BY_INSTANCE_ID_RESPONSE.getNamespaceURI(),
				ElementNames.GET_INFO_BY_INSTANCE_ID_RESPONSE.getLocalPart(),
				getClass());

		// Register all sub-objects used by this class
		new InstanceContent().register(envelope);
	}
}
