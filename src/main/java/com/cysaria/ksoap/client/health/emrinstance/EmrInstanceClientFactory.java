/*
 * Builds an EmrInstanceClient. Each createClient call makes a new SoapHeaderConfig with a fixed
 * user name, namespace and password, and nothing is cached between calls.
 */
package com.cysaria.ksoap.client.health.emrinstance;

import com.cysaria.ksoap.client.health.session.SoapHeaderConfig;

import java.util.logging.Logger;

import javax.xml.namespace.QName;

public class EmrInstanceClientFactory {

    private static final Logger logger = Logger.getLogger(EmrInstanceClientFactory.class.getName());

    private static String defaultUrl = "http://localhost:8080/firstDiagnosis/services/soap/emrInstance?wsdl";

    private static final QName serviceName = new QName("http://diagnosis.provider.example", "EmrInstanceService");

    public static EmrInstanceService createClient(String endpointUrl) {
        SoapHeaderConfig authConfig = new SoapHeaderConfig();
        authConfig.setUserName("emrInstance");
        authConfig.setNamespace("http://diagnosis.provider.example/");
        authConfig.setPassword("PASSWORD_PLACEHOLDER");
        // serviceName fills the client's operationName slot. With both name and password set, the
        // config's getToken returns the encoded name-password form.
        EmrInstanceClient client = new EmrInstanceClient(endpointUrl, serviceName, authConfig);
        return client;
    }
}
