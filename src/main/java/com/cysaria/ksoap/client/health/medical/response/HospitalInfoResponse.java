/*
 * Wraps the single return element of the response named by
 * EmrInstanceRegistry.getDetailResponseName and holds it as an EmrInstanceDetail. register maps
 * the response element to this class and then registers EmrInstanceDetail, so the nested element
 * can be built as well.
 */
package com.cysaria.ksoap.client.health.medical.response;

import com.cysaria.ksoap.client.health.emr.EmrInstanceDetail;
import com.cysaria.ksoap.client.health.emrinstance.EmrInstanceRegistry;
import com.cysaria.ksoap.client.health.entity.BaseEntity;

import java.util.Hashtable;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapSerializationEnvelope;

public class HospitalInfoResponse extends BaseEntity {

	protected EmrInstanceDetail result;

	@Override
	public int getPropertyCount() {
		return 1;
	}

	@Override
	public void setProperty(int i, Object o) {
		switch (i) {
		case 0:
			// The cast throws ClassCastException if the envelope supplies anything other than an
			// EmrInstanceDetail.
			this.result = (EmrInstanceDetail) o;
			break;
		default:
			break;
		}
	}

	@Override
	public Object getProperty(int i) {
		// Ignores the index and returns result for any value, which fits a property count of one.
		return result;
	}

	@Override
	public void getPropertyInfo(int i, Hashtable hashtable,
			PropertyInfo propertyInfo) {
		switch (i) {
		case 0:
			propertyInfo.name = "return";
			propertyInfo.type = new EmrInstanceDetail().getClass();
			break;
		default:
			break;
		}
	}

	@Override
	public void register(SoapSerializationEnvelope envelope) {
		envelope
				.addMapping(
						EmrInstanceRegistry.getDetailResponseName
								.getNamespaceURI(),
						EmrInstanceRegistry.getDetailResponseName
								.getLocalPart(), this.getClass());
		new EmrInstanceDetail().register(envelope);
	}
}
