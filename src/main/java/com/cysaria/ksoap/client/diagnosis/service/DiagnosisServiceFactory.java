/*
 * Builds DiagnosisService clients bound to an endpoint the caller gives and to the fixed
 * FirstDiagnosisService name.
 */
package com.cysaria.ksoap.client.diagnosis.service;

import com.cysaria.ksoap.client.diagnosis.util.DiagnosisHeaders;

import java.util.logging.Logger;

import javax.xml.namespace.QName;

import org.kxml2.kdom.Element;

public class DiagnosisServiceFactory {

    private static final Logger LOGGER = Logger.getLogger(DiagnosisServiceFactory.class.getName());

    private static String serviceUrl = "http://203.0.113.10:8212/firstDiagnosis/services/soap/firstDiagnosis?wsdl";
    private static final QName SERVICE_NAME = new QName("http://diagnosis.freelance.com", "FirstDiagnosisService");

    /**
     * The parameter shadows the static serviceUrl, so the argument is the endpoint used; headers
     * are built anew for every client.
     */
    public static DiagnosisService create(String serviceUrl) {
        Element [] headers = DiagnosisHeaders.buildHeaders();
        return new DiagnosisServiceImpl(serviceUrl, SERVICE_NAME, headers);
    }

}
