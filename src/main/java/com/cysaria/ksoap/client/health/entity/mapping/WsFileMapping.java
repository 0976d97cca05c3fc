/*
 * Binds the getSnapshotFile response element to this wrapper, so its single "return" child is
 * decoded as a WsFile at property index 0. register has to run on the envelope before parsing,
 * because it records this class under that QName and then has WsFile register its own mappings.
 */
package com.cysaria.ksoap.client.health.entity.mapping;

import com.cysaria.ksoap.client.health.entity.BaseEntity;
import com.cysaria.ksoap.client.health.entity.WsFile;

import java.util.Hashtable;

import com.cysaria.ksoap.client.health.service.HealthMessageRegistry;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapSerializationEnvelope;

public class WsFileMapping extends BaseEntity {

    /**
     * Null until the envelope sets index 0, and visible to subclasses because it is protected.
     */
    protected WsFile wsFile;

    @Override
    public int getPropertyCount() {
        return 1;
    }

    @Override
    public void setProperty(int index, Object value) {
        switch (index) {
            case 0:
                // Other indices are ignored, and a value that is not a WsFile throws
                // ClassCastException.
                this.wsFile = (WsFile) value;
        }

    }

    @Override
    public Object getProperty(int index) {
        // The index is not checked, so any index returns this field.
        return wsFile;
    }

    @Override
    public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
        switch (index) {
            case 0:
                // The envelope matches this name against the child tag to pick index 0 and its
                // type.
                info.name = "return";
                info.type = new WsFile().getClass();
                break;
        }

    }

    @Override
    public void register(SoapSerializationEnvelope registry) {
        registry.addMapping(HealthMessageRegistry.getSnapshotFileResponseQName.getNamespaceURI(), HealthMessageRegistry.getSnapshotFileResponseQName.getLocalPart(), this.getClass());
        new WsFile().register(registry);
    }
}
