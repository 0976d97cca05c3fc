/*
 * Binds the getExpenseDetail response element to this wrapper, whose only property, the "return"
 * child, is decoded as a FortuneProcessVO. register must run before parsing, because it records
 * the wrapper class under that QName and then has FortuneProcessVO register its own mappings.
 */
package com.cysaria.ksoap.client.health.entity.mapping;

import com.cysaria.ksoap.client.health.entity.BaseEntity;
import com.cysaria.ksoap.client.health.entity.FortuneProcessVO;
import com.cysaria.ksoap.client.health.service.HealthMessageRegistry;

import java.util.Hashtable;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapSerializationEnvelope;

public class PayloadMapping extends BaseEntity {

    /**
     * Null until the envelope delivers the "return" value through setProperty(0, ...).
     */
    private FortuneProcessVO payload;
    @Override
    public Object getProperty(int index) {
        // The index is not checked, so any index yields this field.
        return payload;
    }

    @Override
    public int getPropertyCount() {
        return 1;
    }

    @Override
    public void setProperty(int index, Object obj) {
        switch (index) {
            case 0:
                // Other indices leave the field untouched, and a value of another type throws
                // ClassCastException.
                payload = (FortuneProcessVO) obj;
        }
    }

    @Override
    public void getPropertyInfo(int index, Hashtable info, PropertyInfo propertyInfo) {
        switch (index) {
            case 0:
                // This name is matched against the child tag, and the type is the class the
                // envelope builds for it.
                propertyInfo.name = "return";
                propertyInfo.type = new FortuneProcessVO().getClass();
                break;
        }

    }

    @Override
    public void register(SoapSerializationEnvelope registry) {
        registry.addMapping(HealthMessageRegistry.getExpenseDetailResponseQName.getNamespaceURI(), HealthMessageRegistry.getExpenseDetailResponseQName.getLocalPart(), this.getClass());
        // Registers the nested type so its fields can be read.
        new FortuneProcessVO().register(registry);

    }
}
