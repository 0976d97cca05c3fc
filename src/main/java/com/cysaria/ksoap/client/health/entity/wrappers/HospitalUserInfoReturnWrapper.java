/*
 * Holds the HospitalUserInfo from the getHospitalUserInfo response as ksoap's one property,
 * "return". register binds the response element to this class and registers HospitalUserInfo so
 * the nested element parses.
 */
package com.cysaria.ksoap.client.health.entity.wrappers;

import com.cysaria.ksoap.client.health.entity.BaseEntity;
import com.cysaria.ksoap.client.health.entity.HospitalUserInfo;
import com.cysaria.ksoap.client.health.service2.ServiceRegistry;

import java.util.Hashtable;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapSerializationEnvelope;

public class HospitalUserInfoReturnWrapper extends BaseEntity {
private  HospitalUserInfo result;
@Override
public void register(SoapSerializationEnvelope cr) {
	cr.addMapping(ServiceRegistry.getHospitalUserInfoResponseName.getNamespaceURI(),ServiceRegistry.getHospitalUserInfoResponseName.getLocalPart(), this.getClass());
    new HospitalUserInfo().register(cr);
}
@Override
public Object getProperty(int index) {
return result;
}

@Override
public int getPropertyCount() {
	// Fixed at 1, so ksoap's property loop visits only index 0.
	return 1;
}

@Override
public void setProperty(int index, Object value) {
// Casts without checking the index; a value that is not a HospitalUserInfo throws
// ClassCastException.
result=(HospitalUserInfo)value;
}

@Override
public void getPropertyInfo(int index, Hashtable ns, PropertyInfo info) {
	info.name="return";
	info.type = new HospitalUserInfo().getClass();
}
}
