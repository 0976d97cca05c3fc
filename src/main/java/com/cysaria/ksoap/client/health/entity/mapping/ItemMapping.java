/*
 * Maps the getMessageContent response element to this wrapper, whose single "return" property is
 * decoded as a MessageContent. register must run before parsing, because it records this class
 * under the response QName and then lets MessageContent register its own mappings.
 */
package com.cysaria.ksoap.client.health.entity.mapping;

import com.cysaria.ksoap.client.health.entity.MessageContent;
import com.cysaria.ksoap.client.health.entity.BaseEntity;
import com.cysaria.ksoap.client.health.service.HealthMessageRegistry;

import java.util.Hashtable;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapSerializationEnvelope;

public class ItemMapping extends BaseEntity {

    /**
     * Holds the decoded "return" child and is null until setProperty(0, ...) runs.
     */
    private MessageContent answer;
    @Override
    public Object getProperty(int index) {
        // The index is not checked, so any index returns this field.
        return answer;
    }

    @Override
    public int getPropertyCount() {
        return 1;
    }

    @Override
    public void setProperty(int index, Object obj) {
        switch (index) {
            case 0:
                // Other indices change nothing, and a value of the wrong type throws
                // ClassCastException.
                answer = (MessageContent) obj;
        }
    }

    @Override
    public void getPropertyInfo(int index, Hashtable info, PropertyInfo propertyInfo) {

        switch (index) {
            case 0:
                // The envelope matches the child tag against this name to choose index 0 and its
                // type.
                propertyInfo.name = "return";
                propertyInfo.type = new MessageContent().getClass();
                break;
        }

    }
    @Override
    public void register(SoapSerializationEnvelope registry) {
        registry.addMapping(HealthMessageRegistry.getMessageContentResponseQName.getNamespaceURI(), HealthMessageRegistry.getMessageContentResponseQName.getLocalPart(), this.getClass());
        // Registers the nested type so its own fields can be deserialized.
        new MessageContent().register(registry);
    }
}
