/*
 * Lets ksoap2 read the getGoodsTemplateDetailByInstanceId response element into this class, which
 * has one property holding the GoodsTemplateDetail it carries. register maps both the response
 * element and the detail type, so the nested element is already built as a GoodsTemplateDetail
 * when setProperty stores it.
 */
package com.cysaria.ksoap.client.health.entity.mapping;

import com.cysaria.ksoap.client.health.entity.BaseEntity;
import com.cysaria.ksoap.client.health.entity.GoodsTemplateDetail;
import com.cysaria.ksoap.client.health.diagnosis.DiagnosisTypeRegistry;

import java.util.Hashtable;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapSerializationEnvelope;

/**
 * Maps the getGoodsTemplateDetailByInstanceId response to one "return" property holding a
 * GoodsTemplateDetail.
 */
public class GoodsInstanceMapping extends BaseEntity {

    private GoodsTemplateDetail result;

    @Override
    public void register(SoapSerializationEnvelope envelope) {
        envelope.addMapping(DiagnosisTypeRegistry.getGoodsTemplateDetailByInstanceIdResponse.getNamespaceURI(), DiagnosisTypeRegistry.getGoodsTemplateDetailByInstanceIdResponse.getLocalPart(), getClass());
        // Needed so the return child is parsed as a GoodsTemplateDetail and the cast in
        // setProperty holds.
        new GoodsTemplateDetail().register(envelope);
    }

    @Override
    public Object getProperty(int index) {
        // The index is ignored because there is only one property.
        return result;
    }

    @Override
    public int getPropertyCount() {
        return 1;
    }

    @Override
    public void setProperty(int index, Object value) {
        // A value of any other type throws ClassCastException.
        result = (GoodsTemplateDetail) value;
    }

    @Override
    public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
        info.name = "return";
        info.type = GoodsTemplateDetail.class;
    }
}
