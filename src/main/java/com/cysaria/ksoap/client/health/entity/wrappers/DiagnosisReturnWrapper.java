/*
 * Wraps the Diagnosis from the getConsultationDiagnosis response as ksoap's single property
 * "return". register adds the mapping from that response element to this class and registers
 * Diagnosis for the nested element.
 */
package com.cysaria.ksoap.client.health.entity.wrappers;

import com.cysaria.ksoap.client.health.entity.BaseEntity;
import com.cysaria.ksoap.client.health.entity.Diagnosis;
import com.cysaria.ksoap.client.health.service2.ServiceRegistry;

import java.util.Hashtable;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapSerializationEnvelope;

public class DiagnosisReturnWrapper  extends BaseEntity{
 private Diagnosis  result;
	@Override
	public void register(SoapSerializationEnvelope cr) {
		cr.addMapping(ServiceRegistry.getConsultationDiagnosisResponseName.getNamespaceURI(),ServiceRegistry.getConsultationDiagnosisResponseName.getLocalPart(), this.getClass());
	    new Diagnosis().register(cr);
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
	// Any index is accepted and the value is cast to Diagnosis, so a mismatched type raises
	// ClassCastException.
	result=(Diagnosis)value;
	}

	@Override
	public void getPropertyInfo(int index, Hashtable ns, PropertyInfo info) {
		info.name="return";
		info.type = new Diagnosis().getClass();
	}
}
