/*
 * Maps the response element registered in register onto this class, so its single "return" child
 * is read into a DoctorSummary at property index 0. Call register on the envelope before parsing a
 * response, because it binds both this wrapper and, through DoctorSummary's own register, the
 * nested type.
 */
package com.cysaria.ksoap.client.health.entity.mapping;

import com.cysaria.ksoap.client.health.entity.DoctorSummary;
import com.cysaria.ksoap.client.health.entity.BaseEntity;
import com.cysaria.ksoap.client.health.service.HealthMessageRegistry;

import java.util.Hashtable;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapSerializationEnvelope;

public class EntityMapping extends BaseEntity {

    /**
     * Stays null until setProperty(0, ...) stores the decoded "return" child.
     */
    private DoctorSummary entity;

    @Override
    public Object getProperty(int index) {
        // The index is not checked, so every index returns this same field.
        return entity;
    }

    @Override
    public int getPropertyCount() {
        return 1;
    }

    @Override
    public void setProperty(int index, Object value) {
        switch (index) {
            case 0:
                // Any other index leaves the field unchanged, and a value that is not a
                // DoctorSummary throws ClassCastException.
                entity = (DoctorSummary) value;
        }

    }

    @Override
    public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
        switch (index) {
            case 0:
                // The name has to match the child tag so the envelope sends that element to index
                // 0.
                info.name = "return";
                info.type = new DoctorSummary().getClass();
                break;
        }

    }

    @Override
    public void register(SoapSerializationEnvelope registry) {
        registry.addMapping(HealthMessageRegistry.getUserEvaluationListResponseQName.getNamespaceURI(), HealthMessageRegistry.getUserEvaluationListResponseQName.getLocalPart(), this.getClass());
        new DoctorSummary().register(registry);
    }
}
