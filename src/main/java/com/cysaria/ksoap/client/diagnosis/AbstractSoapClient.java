/*
 * Sends one SOAP request per invoke call and returns the deserialized reply body. The request
 * element is named by a QName and built from the given properties, then posted to the URL a
 * subclass supplies with its header elements and type mappings. The stored cookie is read before
 * the call, and any Set-Cookie value in the reply is written back, so one call's cookie goes out
 * on the next.
 */
package com.cysaria.ksoap.client.diagnosis;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

import org.kxml2.kdom.Element;
import org.xmlpull.v1.XmlPullParserException;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public abstract class AbstractSoapClient {
    
    public String authErrorMessage = "AUTH SOAP USER ERROR.";


    protected Object invoke(QName elementName, List<PropertyInfo> args, boolean isIncludeCookie) throws IOException, XmlPullParserException {
        SoapObject soapReq = new SoapObject(elementName.getNamespaceURI(), elementName.getLocalPart());
        for(PropertyInfo pi : args) {
            // String-typed properties are added by name and value only; all others are added whole
            // so their declared type reaches the serializer.
            if(pi.type == PropertyInfo.STRING_CLASS){
                soapReq.addProperty(pi.getName(), pi.getValue());
            } else {
                soapReq.addProperty(pi);
            }
        }
        HttpTransportSE transport = new HttpTransportSE(getUrl());
        // 110 is passed as the envelope version argument of the ksoap2 constructor.
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(110);
        envelope.bodyOut = transport;
        envelope.dotNet = false;
        envelope.implicitTypes = true;
        envelope.headerOut = getHeaders();
        envelope.skipNullProperties = true;
        envelope.setOutputSoapObject(soapReq);
        registerMappings(envelope, elementName);

        List<org.ksoap2.HeaderProperty> cookies = null;
        String cookieHeader = getCookie();
        // A cookie header goes out only when the caller asks for it and a non-empty cookie is
        // stored.
        if(isIncludeCookie && cookieHeader != null && !"".equals(cookieHeader)) {
            cookies = new ArrayList<org.ksoap2.HeaderProperty>();
            cookies.add(new org.ksoap2.HeaderProperty("cookie", cookieHeader));
        }
        
        List<org.ksoap2.HeaderProperty> resultCookies =null;
        resultCookies = transport.call(elementName.getNamespaceURI() + "/" +elementName.getLocalPart(), envelope, cookies);
        // Header names are compared case-sensitively; if several Set-Cookie headers arrive, the
        // last one stored wins.
        for(org.ksoap2.HeaderProperty cookie : resultCookies) {
            if("Set-Cookie".equals(cookie.getKey())) {
                setCookie(cookie.getValue());
            }
        }
        Object retObj = envelope.getResponse();
        return retObj;
    }


    /**
     * A type of PropertyInfo.STRING_CLASS makes invoke add the property by name and value; any
     * other type is kept for serialization.
     */
    protected PropertyInfo createProperty(String name, Object value, String nameSpace, Object type) {
        PropertyInfo pi = new PropertyInfo();
        pi.setName(name);
        pi.setValue(value);
        pi.setType(type);
        return pi;
    }

    public abstract String getUrl();
    public abstract void setCookie(String cookie);
    public abstract void registerMappings(SoapSerializationEnvelope envelope, QName elementName);
    public abstract Element [] getHeaders();
    public abstract String getCookie();
}
