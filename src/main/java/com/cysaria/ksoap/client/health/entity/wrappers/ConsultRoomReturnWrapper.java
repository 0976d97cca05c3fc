/*
 * Holds the ConsultRoom returned in the getConsultation response as ksoap's one property, named
 * "return". register maps the response element to this class, then registers ConsultRoom for the
 * nested value.
 */
package com.cysaria.ksoap.client.health.entity.wrappers;

import com.cysaria.ksoap.client.health.entity.BaseEntity;
import com.cysaria.ksoap.client.health.entity.ConsultRoom;
import com.cysaria.ksoap.client.health.service2.ServiceRegistry;

import java.util.Hashtable;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapSerializationEnvelope;

public class ConsultRoomReturnWrapper extends BaseEntity {
private ConsultRoom  result;

@Override
public Object getProperty(int index) {
	return result;
}

@Override
public int getPropertyCount() {
	return 1;
}

@Override
public void setProperty(int index, Object value) {
	switch(index)
	{
	// Only index 0 stores the value; other indices are ignored, as getPropertyCount reports a
	// single property.
	case 0:
		result=(ConsultRoom)value;
		break;
	}
	
}

@Override
public void getPropertyInfo(int index, Hashtable ns, PropertyInfo info) {
	switch(index)
	{
	// Other indices leave info as it was passed in.
	case 0:
		info.name="return";
		info.type = new ConsultRoom().getClass();
		break;	
	}
}

@Override
public void register(SoapSerializationEnvelope cr) {
	cr.addMapping(ServiceRegistry.getConsultationResponseName.getNamespaceURI(),ServiceRegistry.getConsultationResponseName.getLocalPart(), this.getClass());
    new ConsultRoom().register(cr);
	
}
}
