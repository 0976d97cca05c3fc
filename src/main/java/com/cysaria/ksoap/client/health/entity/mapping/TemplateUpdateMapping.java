/*
 * Registers GoodsTemplateDetail on the envelope so the template is written as a typed element in
 * the updateTemplate request; the class holds no properties of its own.
 */
package com.cysaria.ksoap.client.health.entity.mapping;

import com.cysaria.ksoap.client.health.entity.GoodsTemplateDetail;

import org.ksoap2.serialization.SoapSerializationEnvelope;

/**
 * Types of the updateTemplate request: the GoodsTemplateDetail sent. The response is a plain
 * "success:..." string, so it is left unmapped.
 */
public class TemplateUpdateMapping {

    public void register(SoapSerializationEnvelope envelope) {
        new GoodsTemplateDetail().register(envelope);
    }
}
