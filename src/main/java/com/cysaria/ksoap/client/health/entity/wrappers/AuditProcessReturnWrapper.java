/*
 * Wraps the one AuditProcess returned in the getAuditProcess response as a single ksoap property
 * named "return". register adds the response mapping and the AuditProcess type to the same
 * envelope.
 */
package com.cysaria.ksoap.client.health.entity.wrappers;

import com.cysaria.ksoap.client.health.entity.AuditProcess;
import com.cysaria.ksoap.client.health.entity.BaseEntity;
import com.cysaria.ksoap.client.health.service2.ServiceRegistry;

import java.util.Hashtable;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapSerializationEnvelope;

public class AuditProcessReturnWrapper  extends BaseEntity{
 private AuditProcess  result;
	@Override
	public void register(SoapSerializationEnvelope cr) {
		cr.addMapping(ServiceRegistry.getAuditProcessResponseName.getNamespaceURI(),ServiceRegistry.getAuditProcessResponseName.getLocalPart(), this.getClass());
	    new AuditProcess().register(cr);
	}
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
	// The index is ignored: whatever is passed is cast to AuditProcess, so a value of another type
	// throws ClassCastException.
	result=(AuditProcess)value;
	}

	@Override
	public void getPropertyInfo(int index, Hashtable ns, PropertyInfo info) {
		info.name="return";
		info.type = new AuditProcess().getClass();
	}
}
