/*
 * Builds DoctorService clients like the diagnosis factory, with a new SoapHeaderConfig per call
 * holding a fixed user name, namespace and password, but wraps them with the
 * HealthDoctorWebService QName in a HealthServiceClient.
 */
package com.cysaria.ksoap.client.health.service2;

import com.cysaria.ksoap.client.health.session.SoapHeaderConfig;

import java.util.logging.Logger;

import javax.xml.namespace.QName;

/**
 * Creates clients for the doctor web service.
 */
public class DoctorServiceFactory {
	private final static Logger logger = Logger
			.getLogger(DoctorServiceFactory.class.getName());
	
	private static String serviceUrl = "http://localhost:8080/health/services/soap/health/doctor?wsdl";
	private final static QName serviceName = new QName(
			"http://ws.service.example", "HealthDoctorWebService");

	public static DoctorService createService(String serviceUrl) {
		SoapHeaderConfig sessionConfig = new SoapHeaderConfig();
		sessionConfig.setUserName("health");
		sessionConfig.setNamespace("http://ws.service.example/");
		sessionConfig.setPassword("YOUR_PASSWORD");
		
		// The caller's URL is used; the static serviceUrl is not read.
		return new HealthServiceClient(serviceUrl, serviceName, sessionConfig);
	}

}
