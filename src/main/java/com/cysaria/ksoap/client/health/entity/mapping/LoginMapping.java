/*
 * Binds the login response element to this class and registers ApiResult, so the one return child
 * is parsed as an ApiResult. setProperty stores it and getProperty returns it to the caller.
 */
package com.cysaria.ksoap.client.health.entity.mapping;

import com.cysaria.ksoap.client.health.entity.BaseEntity;
import com.cysaria.ksoap.client.health.entity.ApiResult;
import com.cysaria.ksoap.client.health.diagnosis.DiagnosisTypeRegistry;

import java.util.Hashtable;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapSerializationEnvelope;

/**
 * Maps the diagnosis login response to one "return" property holding an ApiResult.
 */
public class LoginMapping extends BaseEntity {

    private ApiResult result;

    @Override
    public void register(SoapSerializationEnvelope envelope) {
        envelope.addMapping(DiagnosisTypeRegistry.loginResponse.getNamespaceURI(), DiagnosisTypeRegistry.loginResponse.getLocalPart(), getClass());
        // Required for the parsed child to pass the cast in setProperty.
        new ApiResult().register(envelope);
    }

    @Override
    public Object getProperty(int index) {
        // The index is ignored.
        return result;
    }

    @Override
    public int getPropertyCount() {
        return 1;
    }

    @Override
    public void setProperty(int index, Object value) {
        // A value of another type throws ClassCastException.
        result = (ApiResult) value;
    }

    @Override
    public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
        info.name = "return";
        info.type = ApiResult.class;
    }
}
