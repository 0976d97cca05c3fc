/*
 * Holds the static session values and builds the SOAP AuthHeader element from a SoapHeaderConfig
 * together with the saved login values.
 */
package com.cysaria.ksoap.client.health.util;

import com.cysaria.ksoap.client.health.session.SoapHeaderConfig;

import org.kxml2.kdom.Element;
import org.kxml2.kdom.Node;

/**
 * Session state shared by all health SOAP clients: the cookie echoed to the server and the
 * token and signature saved after a login. Both are static, so every client sees the last value.
 */
public class SessionHeaders {

    public static String cookie;

    /**
     * Starts empty, so headers built before any login carry AuId and AuToken with no text.
     */
    private static String authId = "";

    private static String authToken = "";

    /**
     * Saves the token and signature of a successful login; later headers carry them as AuToken
     * and AuId.
     */
    public static void saveToken(String token, String signature) {
        // Null is stored as an empty string, so the header children always get non-null text.
        authToken = token == null ? "" : token;
        authId = signature == null ? "" : signature;
    }

    /**
     * Builds the AuthHeader from the config: Token, Version, then AuId and AuToken from the saved
     * login. The children carry no namespace, only the header element does.
     */
    public static Element[] buildHeaders(SoapHeaderConfig config) {
        Element[] elements = new Element[1];
        // The children are added in a fixed order: token, version, AuId, then AuToken.
        elements[0] = new Element().createElement(config.getNamespace(), config.getHeaderName());
        elements[0].addChild(Node.ELEMENT, child(config.getTokenName(), config.getToken()));
        elements[0].addChild(Node.ELEMENT, child(config.getVersionName(), String.valueOf(config.getVersion())));
        elements[0].addChild(Node.ELEMENT, child(config.getUserIdName(), authId));
        elements[0].addChild(Node.ELEMENT, child(config.getAuthTokenName(), authToken));
        // Also stores the new array on the config, replacing whatever elements it held from the
        // previous build.
        config.setElements(elements);
        return elements;
    }

    private static Element child(String name, String text) {
        // An empty namespace leaves the child element unqualified.
        Element element = new Element().createElement("", name);
        element.addChild(Node.TEXT, text);
        return element;
    }
}
