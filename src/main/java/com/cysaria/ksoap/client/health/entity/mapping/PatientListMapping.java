/*
 * Reads the pageListPatientInfoForRemote2 response through ksoap2. register maps the response
 * element to this class and PageEmrInstance2 to its own element. The single return child is
 * therefore parsed as a PageEmrInstance2 and stored by setProperty, and getProperty hands it back.
 */
package com.cysaria.ksoap.client.health.entity.mapping;

import com.cysaria.ksoap.client.health.entity.BaseEntity;
import com.cysaria.ksoap.client.health.entity.PageEmrInstance2;
import com.cysaria.ksoap.client.health.diagnosis.DiagnosisTypeRegistry;

import java.util.Hashtable;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapSerializationEnvelope;

/**
 * Maps the pageListPatientInfoForRemote2 response to one "return" property holding a
 * PageEmrInstance2.
 */
public class PatientListMapping extends BaseEntity {

    private PageEmrInstance2 result;

    @Override
    public void register(SoapSerializationEnvelope envelope) {
        envelope.addMapping(DiagnosisTypeRegistry.pageListPatientInfoForRemote2Response.getNamespaceURI(), DiagnosisTypeRegistry.pageListPatientInfoForRemote2Response.getLocalPart(), getClass());
        // Keeps the cast in setProperty valid by making the nested page arrive typed.
        new PageEmrInstance2().register(envelope);
    }

    @Override
    public Object getProperty(int index) {
        // One property only, so any index returns it.
        return result;
    }

    @Override
    public int getPropertyCount() {
        return 1;
    }

    @Override
    public void setProperty(int index, Object value) {
        // Throws ClassCastException for any other value type.
        result = (PageEmrInstance2) value;
    }

    @Override
    public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
        info.name = "return";
        info.type = PageEmrInstance2.class;
    }
}
