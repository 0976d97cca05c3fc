/*
 * Receives the "return" child of the response element named by findUserDoctorResponseQName as a
 * ConsultationRecord. Once register has added this class and the ConsultationRecord mappings, the
 * envelope asks getPropertyInfo about slot 0, builds the child and passes it to setProperty.
 * getProperty then returns it for every index.
 */
package com.cysaria.ksoap.client.health.entity.mapping;

import com.cysaria.ksoap.client.health.service.HealthMessageRegistry;
import com.cysaria.ksoap.client.health.entity.BaseEntity;
import com.cysaria.ksoap.client.health.entity.ConsultationRecord;

import java.util.Hashtable;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapSerializationEnvelope;

public class ConsultationRecordResultWrapper extends BaseEntity {

    private ConsultationRecord returnValue;

    @Override
    public Object getProperty(int arg0) {
        return returnValue;
    }

    @Override
    public int getPropertyCount() {
        return 1;
    }

    @Override
    public void setProperty(int index, Object value) {
        switch (index) {
        case 0:
            returnValue = (ConsultationRecord) value;
            break;
        default:
            break;
        }

    }

    @Override
    public void getPropertyInfo(int index, Hashtable arg1, PropertyInfo info) {
        switch (index) {
        case 0:
            info.name = "return";
            info.type = new ConsultationRecord().getClass();
            break;
        default:
            break;
        }

    }

    @Override
    public void register(SoapSerializationEnvelope arg0) {

        // The child's register call puts its mappings into the same envelope, so the nested
        // element can be resolved while this wrapper is being filled.
        arg0.addMapping(HealthMessageRegistry.findUserDoctorResponseQName.getNamespaceURI(), HealthMessageRegistry.findUserDoctorResponseQName.getLocalPart(), getClass());
        new ConsultationRecord().register(arg0);
    }
}
