package com.cysaria.ksoap.client.diagnosis.util;

import com.cysaria.ksoap.client.diagnosis.auth.AuthHeaderConfig;

import org.kxml2.kdom.Element;
import org.kxml2.kdom.Node;

public class DiagnosisHeaders {
    /**
     * One shared static instance; a setter called on it changes the header for every later
     * buildHeaders() call.
     */
    public static final AuthHeaderConfig authConfig = new AuthHeaderConfig();
	
	static {
		// Runs once when the class loads, before any buildHeaders() call can read authConfig.
		authConfig.setUserName("diagnosisClient");
		authConfig.setNamespace("http://diagnosis.freelance.com/");
	    authConfig.setPassword("YOUR_PASSWORD");
	}
	
    public static String lastError;

    /**
     * Build SOAP header array with predefined configuration.
     * @return An array which contains the AuthHeader SOAP entry.
     */
    public static Element[] buildHeaders() {
        return buildHeaders(authConfig);
    }

    /**
     * Build SOAP header array according to the given configuration.
     * @return An array which contains the AuthHeader SOAP entry.
     */
    public static Element[] buildHeaders(AuthHeaderConfig config) {
        Element[] elements = new Element[1];
        // Only the outer header element carries a namespace; its three children are created with
        // an empty namespace.
        elements[0] = new Element().createElement(config.getNamespace(), config.getHeaderName());
        Element element1 = new Element().createElement("", config.getTokenName());
        element1.addChild(Node.TEXT, config.buildToken());
        Element element2 = new Element().createElement("", config.getAuthIdName());
        element2.addChild(Node.TEXT, config.getAuthId());
        Element element3 = new Element().createElement("", config.getAuthTokenName());
        element3.addChild(Node.TEXT, config.getAuthToken());

        // Children are appended in this order: Token, then AuId, then AuToken.
        elements[0].addChild(Node.ELEMENT, element1);
        elements[0].addChild(Node.ELEMENT, element2);
        elements[0].addChild(Node.ELEMENT, element3);

        return elements;
    }
}
