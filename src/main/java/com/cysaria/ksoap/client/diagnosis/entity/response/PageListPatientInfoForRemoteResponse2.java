/*
 * Receives the paged remote-consultation patient list response. register maps that element to this
 * class and registers PageEmrInstance2, so the envelope builds the single "return" child as
 * PageEmrInstance2 and stores it through setProperty.
 */
package com.cysaria.ksoap.client.diagnosis.entity.response;

import com.cysaria.ksoap.client.diagnosis.entity.BaseObject;
import com.cysaria.ksoap.client.diagnosis.entity.PageEmrInstance2;
import com.cysaria.ksoap.client.diagnosis.service.ElementNames;

import java.util.Hashtable;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapSerializationEnvelope;

/**
 * <h2>业务描述：分页获取远程会诊实例集合结果返回对象<h2>
 * 
 */
public class PageListPatientInfoForRemoteResponse2 extends BaseObject {

	private PageEmrInstance2 pageEmrInstance2;

	@Override
	public int getPropertyCount() {
		return 1;
	}

	@Override
	public void setProperty(int index, Object arg1) {
		switch (index) {
		case 0:
			// Only index 0 is handled; a value of another type throws ClassCastException.
			pageEmrInstance2 = (PageEmrInstance2) arg1;
			break;
		}
	}

	@Override
	public Object getProperty(int index) {
		// Returns the same page for every index; it is null until parsing fills it.
		return pageEmrInstance2;
	}
	
	@Override
	public void getPropertyInfo(int index, Hashtable arg1, PropertyInfo info) {
		switch (index) {
		case 0:
			info.name = "return";
			// The name "return" must match the child element in the response for the envelope to
			// pair that element with index 0.
			info.type = new PageEmrInstance2().getClass();
			break;
		}
	}

	@Override
	public void register(SoapSerializationEnvelope envelope) {
		envelope.addMapping(ElementNames.PAGE_LIST_PATIENT_INFO_FOR_REMOTE2_RESPONSE.getNamespaceURI(),
				ElementNames.PAGE_LIST_PATIENT_INFO_FOR_REMOTE2_RESPONSE.getLocalPart(),
                getClass());

		// Register all sub-objects used by this class
		new PageEmrInstance2().register(envelope);
	}

}
