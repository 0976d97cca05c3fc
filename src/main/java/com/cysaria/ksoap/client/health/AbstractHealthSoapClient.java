package com.cysaria.ksoap.client.health;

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

/**
 * <p>
 * Description: 用于封装SOAP请求, 包含通用操作过程
 */
public abstract class AbstractHealthSoapClient {

    public String authUserError = "AUTH SOAP USER ERROR.";
    public String authTokenError = "AUTH SOAP TOKEN ERROR.";
    public String versionLowerError = "VERSION LOWER ERROR.";

    /**
     * Get Endpoint URL
     *
     * @return Endpoint URL
     */
    abstract public String getEndpointUrl();

    /**
     * Get Header Inner Request Data
     *
     * @return Header Inner Request Data
     */
    abstract public Element[] getHeaders();

    /**
     * Register Additional Types
     *
     * @param envelope
     * @param operationQName
     */
    abstract public void registerTypes(SoapSerializationEnvelope envelope, QName operationQName);

    /**
     * Set Cookie
     *
     * @param cookie
     */
    abstract public void setCookie(String cookie);

    /**
     * Get Cookie
     *
     * @return Cookie
     */
    abstract public String getCookie();


    /**
     * Builds the request from the operation QName, sends it to getEndpointUrl(), and returns
     * envelope.getResponse(). A fresh request, envelope and transport are made for every call, so nothing
     * registered on an envelope carries over between calls. IOException and XmlPullParserException
     * from the exchange reach the caller unchanged. If flag is false, no cookie is sent, but a
     * Set-Cookie in the response still replaces the stored one.
     */
    protected Object invoke(final QName QNAME, final List<PropertyInfo> propertyList, final boolean flag) throws IOException, XmlPullParserException {
        final String namespace = QNAME.getNamespaceURI();
        final String name = QNAME.getLocalPart();
        final SoapObject soapRequest = new SoapObject(namespace, name);
        for (final PropertyInfo propertyInfo : propertyList) {
            // Properties whose value is null are left out of the request entirely rather than sent
            // empty.
            if (propertyInfo.getValue() != null) {
                // The type is compared by identity with PropertyInfo.STRING_CLASS. A string-typed
                // property is added by name and value; any other property is added as the whole
                // PropertyInfo.
                if (propertyInfo.type == PropertyInfo.STRING_CLASS) {
                    soapRequest.addProperty(propertyInfo.getName(), propertyInfo.getValue());
                } else {
                    soapRequest.addProperty(propertyInfo);
                }
            }
        }
        final HttpTransportSE httpTransport = new HttpTransportSE(this.getEndpointUrl());
        final SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(110);
        envelope.bodyOut = httpTransport;
        envelope.dotNet = false;
        envelope.implicitTypes = true;
        envelope.headerOut = this.getHeaders();
        envelope.skipNullProperties = true;
        envelope.avoidExceptionForUnknownProperty = true;
        envelope.setOutputSoapObject(soapRequest);
        // Runs after the request body is attached and before the transport call. Any mapping added
        // here is therefore on the envelope when httpTransport uses it.
        this.registerTypes(envelope, QNAME);
        // the stored cookie is sent only when the caller asks for it
        List<org.ksoap2.HeaderProperty> headerList = null;
        final String cookie = this.getCookie();
        // The cookie is sent only when the caller sets flag and the stored cookie is neither null
        // nor empty. Otherwise headerList stays null.
        if (flag && cookie != null && !"".equals(cookie)) {
            headerList = new ArrayList<org.ksoap2.HeaderProperty>();
            headerList.add(new org.ksoap2.HeaderProperty("cookie", cookie));
        }
        final List<org.ksoap2.HeaderProperty> list = httpTransport.call(namespace + "/" + name, envelope, headerList);
        for (final org.ksoap2.HeaderProperty header : list) {
            // The header name must equal "Set-Cookie" exactly, including case. If several match,
            // each overwrites the last, so the final one is kept.
            if ("Set-Cookie".equals(header.getKey())) {
                this.setCookie(header.getValue());
            }
        }
        return envelope.getResponse();
    }

    /**
     * The type decides how invoke adds the property: STRING_CLASS goes in by name and value,
     * anything else as the whole PropertyInfo. A null value means invoke drops the property.
     */
    protected PropertyInfo createPropertyInfo(String name, Object value, String namespace, Object type) {
        final PropertyInfo propertyInfo = new PropertyInfo();
        propertyInfo.setName(name);
        propertyInfo.setValue(value);
        propertyInfo.setType(type);
        return propertyInfo;
    }
}
