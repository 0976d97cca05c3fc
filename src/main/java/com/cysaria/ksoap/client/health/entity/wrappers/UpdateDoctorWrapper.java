/*
 * Registers UserAllInfoVO on the envelope so the doctor's data is serialized as a typed element in
 * the updateDoctor request; the class has no properties.
 */
package com.cysaria.ksoap.client.health.entity.wrappers;

import com.cysaria.ksoap.client.health.entity.UserAllInfoVO;

import org.ksoap2.serialization.SoapSerializationEnvelope;

/**
 * Types of the updateDoctor request: the UserAllInfoVO sent. The response is a plain
 * "success:..." string, so it is left unmapped.
 */
public class UpdateDoctorWrapper {

    public void register(SoapSerializationEnvelope envelope) {
        new UserAllInfoVO().register(envelope);
    }
}
