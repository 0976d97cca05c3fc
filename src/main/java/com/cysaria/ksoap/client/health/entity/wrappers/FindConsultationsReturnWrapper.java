/*
 * Holds the ConsultationPage from the findConsultations response as one property named "return".
 * register maps the response element here and registers ConsultationPage so ksoap can build the
 * nested page.
 */
package com.cysaria.ksoap.client.health.entity.wrappers;

import com.cysaria.ksoap.client.health.entity.BaseEntity;
import com.cysaria.ksoap.client.health.entity.ConsultationPage;
import com.cysaria.ksoap.client.health.service2.ServiceRegistry;

import java.util.Hashtable;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapSerializationEnvelope;

public class FindConsultationsReturnWrapper extends BaseEntity {
private  ConsultationPage result;
@Override
public void register(SoapSerializationEnvelope cr) {
	cr.addMapping(ServiceRegistry.findConsultationsResponseName.getNamespaceURI(),ServiceRegistry.findConsultationsResponseName.getLocalPart(), this.getClass());
    new ConsultationPage().register(cr);
}
@Override
public Object getProperty(int index) {
// The index is not checked; result is returned for any index and is null until setProperty runs.
return result;
}

@Override
public int getPropertyCount() {
	return 1;
}

@Override
public void setProperty(int index, Object value) {
result=(ConsultationPage)value;
}

@Override
public void getPropertyInfo(int index, Hashtable ns, PropertyInfo info) {
	info.name="return";
	// The name "return" is used for every index, in line with getPropertyCount returning 1.
	info.type = new ConsultationPage().getClass();
}
}
