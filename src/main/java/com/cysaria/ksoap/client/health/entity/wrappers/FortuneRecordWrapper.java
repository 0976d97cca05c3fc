/*
 * Binds the getFortuneRecordVO response element to this class and registers CaseListResult. The
 * single return child is then parsed as a CaseListResult and stored by setProperty for getProperty
 * to return.
 */
package com.cysaria.ksoap.client.health.entity.wrappers;

import com.cysaria.ksoap.client.health.entity.BaseEntity;
import com.cysaria.ksoap.client.health.entity.CaseListResult;
import com.cysaria.ksoap.client.health.service2.ServiceRegistry;

import java.util.Hashtable;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapSerializationEnvelope;

/**
 * Maps the getFortuneRecordVO response to one "return" property holding a CaseListResult.
 */
public class FortuneRecordWrapper extends BaseEntity {

    private CaseListResult result;

    @Override
    public void register(SoapSerializationEnvelope envelope) {
        envelope.addMapping(ServiceRegistry.getFortuneRecordVOResponseName.getNamespaceURI(), ServiceRegistry.getFortuneRecordVOResponseName.getLocalPart(), getClass());
        // Without this mapping, the cast in setProperty would fail on the parsed child.
        new CaseListResult().register(envelope);
    }

    @Override
    public Object getProperty(int index) {
        // Every index gives the single result.
        return result;
    }

    @Override
    public int getPropertyCount() {
        return 1;
    }

    @Override
    public void setProperty(int index, Object value) {
        // Throws ClassCastException for a value of another type.
        result = (CaseListResult) value;
    }

    @Override
    public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
        info.name = "return";
        info.type = CaseListResult.class;
    }
}
