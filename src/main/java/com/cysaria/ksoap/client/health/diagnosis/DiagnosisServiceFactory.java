/*
 * Builds DiagnosisService clients: each createService call makes a new SoapHeaderConfig with a
 * fixed user name, header namespace and password, and pairs it with the caller's endpoint URL and
 * the HealthDiagnosisWebService QName in a new DiagnosisSoapClient.
 */
package com.cysaria.ksoap.client.health.diagnosis;

import com.cysaria.ksoap.client.health.session.SoapHeaderConfig;

import java.util.logging.Logger;

import javax.xml.namespace.QName;

/**
 * Creates clients for the diagnosis web service.
 */
public class DiagnosisServiceFactory {
	private final static Logger logger = Logger
			.getLogger(DiagnosisServiceFactory.class.getName());
	
	private static String serviceUrl = "http://diagnosis.example:8221/health/services/soap/health/diagnosis?wsdl";
	private final static QName serviceName = new QName(
			"http://ws.service.example", "HealthDiagnosisWebService");
	
	public static DiagnosisService createService(String serviceUrl) {
		SoapHeaderConfig sessionConfig = new SoapHeaderConfig();
		sessionConfig.setUserName("health");
		sessionConfig.setNamespace("http://ws.service.example/");
		sessionConfig.setPassword("YOUR_PASSWORD");
		
		// The URL passed in becomes the client's endpoint; the static serviceUrl field is not read
		// here.
		return new DiagnosisSoapClient(serviceUrl, serviceName, sessionConfig);
	}

}
