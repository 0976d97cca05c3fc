/*
 * Implements DiagnosisService on the ksoap2 support inherited from AbstractHealthSoapClient. Each
 * operation wraps its one argument in a PropertyInfo named after the request element, then passes
 * that list and the operation QName from DiagnosisTypeRegistry to the inherited invoke, and casts
 * the reply. The overrides at the end supply the endpoint, headers built from the
 * SoapHeaderConfig, the cookie and per-request type registration. The cookie lives in the static
 * SessionHeaders.cookie, so all clients in the process share one value. Transport and parse
 * failures are printed and give null.
 */
package com.cysaria.ksoap.client.health.diagnosis;

import com.cysaria.ksoap.client.health.AbstractHealthSoapClient;
import com.cysaria.ksoap.client.health.entity.GoodsTemplateDetail;
import com.cysaria.ksoap.client.health.exception.LoginException;
import com.cysaria.ksoap.client.health.exception.TokenException;
import com.cysaria.ksoap.client.health.exception.VersionException;
import com.cysaria.ksoap.client.health.util.SessionHeaders;
import com.cysaria.ksoap.client.health.session.SoapHeaderConfig;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

import org.kxml2.kdom.Element;
import org.xmlpull.v1.XmlPullParserException;

import org.ksoap2.SoapFault;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;

public class DiagnosisSoapClient extends AbstractHealthSoapClient implements
		DiagnosisService {
	private String endpointUrl;
	private QName serviceQName;
	private SoapHeaderConfig clientConfig;
	
	public DiagnosisSoapClient(String endpointUrl,
			QName serviceQName,
			SoapHeaderConfig clientConfig) {
		this.endpointUrl = endpointUrl;
		this.serviceQName = serviceQName;
		this.clientConfig = clientConfig;
	}
	
	/**
	 * Sends response as the templateDetail parameter of updateTemplate and returns the reply
	 * primitive as text; a null reply or a printed failure yields null.
	 */
	@Override
	public String getTemplateDetail(GoodsTemplateDetail response) {
		List properties = new ArrayList();
		try {
			// response.getClass() needs a non-null argument; a null one throws
			// NullPointerException here, and none of the catches below handles it.
			PropertyInfo p1 = createPropertyInfo("templateDetail", response, DiagnosisTypeRegistry.updateTemplate
					.getNamespaceURI(), response.getClass());
			properties.add(p1);
			SoapPrimitive soapObject = (SoapPrimitive) invoke(
					DiagnosisTypeRegistry.updateTemplate, properties, true);
			if (soapObject != null) {
				return soapObject.toString();
			}
		} catch (SoapFault fault) {
			// SoapFault extends IOException in ksoap2, which is why its catch must precede the
			// IOException one. The three known fault strings become exceptions that leave the
			// method without a throws clause, so they are unchecked; any other fault is printed
			// and null is returned.
			if (authTokenError.equals(fault.faultstring)) {
				throw new TokenException(fault.faultstring, fault);
			} else if (authUserError.equals(fault.faultstring)) {
				throw new LoginException(fault.faultstring, fault);
			} else if (versionLowerError.equals(fault.faultstring)) {
				throw new VersionException(fault.faultstring, fault);
			} else {
				fault.printStackTrace();
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * With no SoapFault catch here, every fault, token and login ones included, lands in the
	 * IOException catch and yields null.
	 */
	@Override
	public GoodsTemplateDetail getTemplate(String templateId) {
		List properties = new ArrayList();
		try {
			PropertyInfo p1 = createPropertyInfo("templateId", templateId, DiagnosisTypeRegistry.getGoodsTemplateDetailByTemplateId
					.getNamespaceURI(), PropertyInfo.STRING_CLASS);
			
			properties.add(p1);
			GoodsTemplateDetail soapObject = (GoodsTemplateDetail) invoke(
					DiagnosisTypeRegistry.getGoodsTemplateDetailByTemplateId, properties, true);
			if (soapObject != null) {
				return soapObject;
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public String getEndpointUrl() {
		return endpointUrl;
	}

	@Override
	public Element[] getHeaders() {
		return SessionHeaders.buildHeaders(clientConfig);
	}

	@Override
	public String getCookie() {
		return SessionHeaders.cookie;
	}

	@Override
	public void setCookie(String cookie) {
		SessionHeaders.cookie = cookie;
	}

	@Override
	public void registerTypes(SoapSerializationEnvelope envelope, QName requestQName) {
		DiagnosisTypeRegistry.registerMappings(envelope, requestQName);
	}

}
