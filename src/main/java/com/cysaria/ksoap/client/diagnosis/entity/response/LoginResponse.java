/*
 * Receives the login response. register maps the response element to this class and registers
 * FirstDiagnosisInfo. The envelope then reads the single "return" child and hands it to
 * setProperty for index 0.
 */
package com.cysaria.ksoap.client.diagnosis.entity.response;

import com.cysaria.ksoap.client.diagnosis.entity.BaseObject;
import com.cysaria.ksoap.client.diagnosis.entity.FirstDiagnosisInfo;
import com.cysaria.ksoap.client.diagnosis.service.ElementNames;

import java.util.Hashtable;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapSerializationEnvelope;

/**
 * <h2>业务描述：登录返回结果对象：<h2>
 *          返回结果为<FirstDiagnosisInfo>对象。
 */
public class LoginResponse extends BaseObject {

	private FirstDiagnosisInfo firstDiagnosisInfo;

	@Override
	public int getPropertyCount() {
		return 1;
	}

	@Override
	public void setProperty(int index, Object arg1) {
		switch (index) {
		case 0:
			// The cast throws ClassCastException if the child was not built as FirstDiagnosisInfo,
			// for example when that type was not registered.
			firstDiagnosisInfo = (FirstDiagnosisInfo) arg1;
			break;
		}
	}


	@Override
	public Object getProperty(int index) {
		// Ignores the index and returns the stored result.
		return firstDiagnosisInfo;
	}

	@Override
	public void getPropertyInfo(int index, Hashtable arg1, PropertyInfo info) {
		switch (index) {
		case 0:
			info.name = "return";
			info.type = new FirstDiagnosisInfo().getClass();
			break;
		}
	}
	@Override
	public void register(SoapSerializationEnvelope envelope) {
		envelope.addMapping(ElementNames.LOGIN_RESPONSE.getNamespaceURI(),
				ElementNames.LOGIN_RESPONSE.getLocalPart(),
				getClass());

		// Register all sub-objects used by this class
		new FirstDiagnosisInfo().register(envelope);
	}
}
