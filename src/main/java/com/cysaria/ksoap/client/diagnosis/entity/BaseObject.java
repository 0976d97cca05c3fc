/*
 * Base for SOAP entities: each subclass exposes its fields by index to ksoap2 and maps its XML
 * type name under NAMESPACE.
 */
package com.cysaria.ksoap.client.diagnosis.entity;

import java.io.Serializable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.SoapSerializationEnvelope;

public abstract class BaseObject implements Serializable,KvmSerializable {
    public static final String NAMESPACE = "http://ws.service.cysaria.com";

    protected BaseObject() {}

    public abstract void register(SoapSerializationEnvelope envelope);
}
