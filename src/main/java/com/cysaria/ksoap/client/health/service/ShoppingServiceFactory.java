/*
 * Builds shopping service clients, each with a fixed service QName and a freshly filled
 * SoapHeaderConfig holding the user name, header namespace and password.
 */
package com.cysaria.ksoap.client.health.service;

import com.cysaria.ksoap.client.health.session.SoapHeaderConfig;

import javax.xml.namespace.QName;

/**
 * Creates clients for the shopping web service, set up like the common service's clients.
 */
public class ShoppingServiceFactory {

    private static final QName serviceQName = new QName("http://ws.service.cysaria.com", "HealthShoppingWebService");

    public static PrescriptionService create(final String url) {
        // A new config is made on each call, so clients never share header settings or the
        // elements stored in them.
        final SoapHeaderConfig soapHeaderConfig = new SoapHeaderConfig();
        soapHeaderConfig.setUserName("health");
        soapHeaderConfig.setNamespace("http://ws.service.cysaria.com/");
        soapHeaderConfig.setPassword("<password>");
        return new ShoppingServiceClient(url, serviceQName, soapHeaderConfig);
    }
}
