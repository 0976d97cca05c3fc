/*
 * Reads the getHumanSnapshotInfo response into this class. Its one return property holds a
 * SnapshotPage, whose mapping register also adds, so the nested element is parsed as that type
 * before setProperty stores it.
 */
package com.cysaria.ksoap.client.health.entity.mapping;

import com.cysaria.ksoap.client.health.entity.BaseEntity;
import com.cysaria.ksoap.client.health.entity.SnapshotPage;
import com.cysaria.ksoap.client.health.diagnosis.DiagnosisTypeRegistry;

import java.util.Hashtable;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapSerializationEnvelope;

/**
 * Maps the getHumanSnapshotInfo response to one "return" property holding a SnapshotPage.
 */
public class HumanSnapshotMapping extends BaseEntity {

    private SnapshotPage result;

    @Override
    public void register(SoapSerializationEnvelope envelope) {
        envelope.addMapping(DiagnosisTypeRegistry.getHumanSnapshotInfoResponse.getNamespaceURI(), DiagnosisTypeRegistry.getHumanSnapshotInfoResponse.getLocalPart(), getClass());
        // Without this mapping, the cast in setProperty would not hold.
        new SnapshotPage().register(envelope);
    }

    @Override
    public Object getProperty(int index) {
        // There is only one property, so the index plays no part.
        return result;
    }

    @Override
    public int getPropertyCount() {
        return 1;
    }

    @Override
    public void setProperty(int index, Object value) {
        // Throws ClassCastException when the value is not a SnapshotPage.
        result = (SnapshotPage) value;
    }

    @Override
    public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
        info.name = "return";
        info.type = SnapshotPage.class;
    }
}
