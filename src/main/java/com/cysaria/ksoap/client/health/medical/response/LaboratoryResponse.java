/*
 * Wraps the single return element of the response named by
 * EmrInstanceRegistry.queryEmrInstanceResponseName as a PageEmrInstance. register maps that
 * response element to this class and then registers PageEmrInstance for the nested content.
 */
package com.cysaria.ksoap.client.health.medical.response;

import com.cysaria.ksoap.client.health.emr.PageEmrInstance;
import com.cysaria.ksoap.client.health.emrinstance.EmrInstanceRegistry;
import com.cysaria.ksoap.client.health.entity.BaseEntity;

import java.util.Hashtable;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapSerializationEnvelope;

public class LaboratoryResponse extends BaseEntity {

	protected PageEmrInstance result;

	@Override
	public int getPropertyCount() {
		return 1;
	}

	@Override
	public void setProperty(int i, Object o) {
		switch (i) {
		case 0:
			// A value of any other type throws ClassCastException.
			this.result = (PageEmrInstance) o;
			break;
		default:
			break;
		}
	}

	@Override
	public Object getProperty(int i) {
		return result;
	}

	/**
	 * Only index 0 is described, as the element return of type PageEmrInstance; other indexes
	 * leave propertyInfo unchanged.
	 */
	@Override
	public void getPropertyInfo(int i, Hashtable hashtable,
			PropertyInfo propertyInfo) {
		switch (i) {
		case 0:
			propertyInfo.name = "return";
			propertyInfo.type = new PageEmrInstance().getClass();
			break;
		default:
			break;
		}
	}

	@Override
	public void register(SoapSerializationEnvelope envelope) {
		envelope
				.addMapping(
						EmrInstanceRegistry.queryEmrInstanceResponseName
								.getNamespaceURI(),
						EmrInstanceRegistry.queryEmrInstanceResponseName
								.getLocalPart(), this.getClass());
		new PageEmrInstance().register(envelope);
	}
}
