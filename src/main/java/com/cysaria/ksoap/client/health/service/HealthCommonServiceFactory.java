/*
 * Builds HealthCommonWebService clients. create fills a new SoapHeaderConfig with a fixed user
 * name, header namespace and password, then passes it, the given URL and serviceQName to a new
 * SoapHealthClient.
 */
package com.cysaria.ksoap.client.health.service;

import com.cysaria.ksoap.client.health.session.SoapHeaderConfig;

import java.util.logging.Logger;

import javax.xml.namespace.QName;

/**
 * <p>
 * Description: 用于生成HealthCommonWebService实例的工厂类。
 */
public class HealthCommonServiceFactory {

    private static final Logger logger = Logger.getLogger(HealthCommonServiceFactory.class.getName());

    private static String serviceUrl = "http://localhost:8080/health/services/soap/health/common?wsdl";

    private static final QName serviceQName = new QName("http://ws.service.cysaria.com", "HealthCommonWebService");

    /**
     * Each call returns a new client with its own config. The url argument is passed on unchanged.
     * The header namespace ends with a slash; serviceQName's namespace does not.
     */
    public static HealthCommonWebService create(final String url) {
        final SoapHeaderConfig soapHeaderConfig = new SoapHeaderConfig();
        soapHeaderConfig.setUserName("health");
        soapHeaderConfig.setNamespace("http://ws.service.cysaria.com/");
        soapHeaderConfig.setPassword("<password>");
        return new SoapHealthClient(url, HealthCommonServiceFactory.serviceQName, soapHeaderConfig);
    }
}
