/*
 * Single-slot ksoap2 wrapper for the response element named by getBaseDBFileResponseQName, holding
 * its "return" child as a WsFile. register adds this class and the WsFile mappings, after which
 * parsing fills the slot through setProperty.
 */
package com.cysaria.ksoap.client.health.entity.mapping;

import com.cysaria.ksoap.client.health.service.HealthMessageRegistry;
import com.cysaria.ksoap.client.health.entity.BaseEntity;
import com.cysaria.ksoap.client.health.entity.WsFile;

import java.util.Hashtable;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapSerializationEnvelope;

public class WsFileResultWrapper extends BaseEntity {

    private WsFile returnValue;

    @Override
    public Object getProperty(int arg0) {

        return returnValue;
    }

    @Override
    public int getPropertyCount() {

        return 1;
    }

    @Override
    public void setProperty(int arg0, Object arg1) {
        // Unlike the switch-based wrappers, the index is not checked, so any index overwrites
        // returnValue.
        returnValue = (WsFile) arg1;

    }

    @Override
    public void getPropertyInfo(int arg0, Hashtable arg1, PropertyInfo arg2) {
        // Describes every index the same way, as a "return" child of class WsFile.
        arg2.name = "return";
        arg2.type = new WsFile().getClass();
    }

    @Override
    public void register(SoapSerializationEnvelope arg0) {
        arg0.addMapping(HealthMessageRegistry.getBaseDBFileResponseQName.getNamespaceURI(),
                HealthMessageRegistry.getBaseDBFileResponseQName.getLocalPart(), getClass());
        new WsFile().register(arg0);

    }

}
