/*
 * Turns the listConcernUser response element into a ListHolder of HealthUser objects by reading
 * each child element in turn through the envelope. register must be called first: it keeps the
 * envelope that readInstance uses for every child, binds this Marshal instance to the response
 * QName, and registers HealthUser so the children can be decoded.
 */
package com.cysaria.ksoap.client.health.entity.mapping;

import com.cysaria.ksoap.client.health.entity.HealthUser;
import com.cysaria.ksoap.client.health.entity.ListHolder;
import com.cysaria.ksoap.client.health.service.HealthMessageRegistry;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import org.ksoap2.serialization.Marshal;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapSerializationEnvelope;

public class HealthUserListMapping implements Marshal {

    /**
     * Assigned only in register, so calling readInstance before register throws
     * NullPointerException when it reads a child.
     */
    SoapSerializationEnvelope registry;

    @Override
    public Object readInstance(XmlPullParser parser, String namespace, String name, PropertyInfo expected) throws IOException,
            XmlPullParserException {

        ListHolder holder = new ListHolder();
        List list = new ArrayList();

        // The wrapper's tag name is saved before the parser moves on, so the closing tag can be
        // checked after the loop.
        String endTag = parser.getName();
        // 3 is XmlPullParser.END_TAG, so the loop ends at the wrapper's closing tag. An empty
        // wrapper gives an empty list, and three children give a list of three.
        while (parser.nextTag() != 3) {
            // Each child is decoded as "healthUser" in the service namespace, whatever its actual
            // tag is.
            HealthUser healthUser = (HealthUser) registry.readInstance(parser, "http://ws.service.cysaria.com", "healthUser", null);
            list.add(healthUser);
        }
        holder.setList(list);
        // Throws XmlPullParserException unless the parser now sits on the wrapper's own end tag.
        parser.require(3, null, endTag);
        return holder;
    }

    @Override
    public void writeInstance(XmlSerializer serializer, Object data) throws IOException {
    }

    @Override
    public void register(SoapSerializationEnvelope registry) {
        this.registry = registry;
        registry.addMapping(HealthMessageRegistry.listConcernUserResponseQName.getNamespaceURI(),
                HealthMessageRegistry.listConcernUserResponseQName.getLocalPart(), this.getClass(), this);
        new HealthUser().register(registry);
    }
}
