/*
 * Turns the getSnapshotTypes response element into a ListHolder of SnapshotType objects, decoding
 * each child through the envelope. register has to come first: it stores the envelope that
 * readInstance later uses, binds this Marshal instance to the response QName, and registers
 * SnapshotType so each child can be built.
 */
package com.cysaria.ksoap.client.health.entity.mapping;

import com.cysaria.ksoap.client.health.entity.ListHolder;
import com.cysaria.ksoap.client.health.entity.SnapshotType;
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

public class SnapshotTypeListMapping implements Marshal {

    /**
     * Set only by register, so if readInstance runs before register, reading the first child
     * throws NullPointerException.
     */
    SoapSerializationEnvelope registry;

    @Override
    public Object readInstance(XmlPullParser parser, String namespace, String name, PropertyInfo expected) throws IOException,
            XmlPullParserException {

        ListHolder holder = new ListHolder();
        List list = new ArrayList();

        // The wrapper's name is captured before the parser advances, so the closing tag can be
        // verified at the end.
        String endTag = parser.getName();
        // 3 is XmlPullParser.END_TAG, so the loop reads children until the wrapper closes. No
        // children gives an empty list, and two children give a list of two.
        while (parser.nextTag() != 3) {
            // Every child is decoded as "snapshotType" in the service namespace, regardless of its
            // real tag.
            SnapshotType snapshotType = (SnapshotType) registry.readInstance(parser, "http://ws.service.cysaria.com", "snapshotType", null);
            list.add(snapshotType);
        }
        holder.setList(list);
        // Throws XmlPullParserException unless the parser is on the wrapper's own end tag.
        parser.require(3, null, endTag);
        return holder;
    }

    @Override
    public void writeInstance(XmlSerializer serializer, Object data) throws IOException {
    }

    @Override
    public void register(SoapSerializationEnvelope registry) {
        this.registry = registry;
        registry.addMapping(HealthMessageRegistry.getSnapshotTypesResponseQName.getNamespaceURI(),
                HealthMessageRegistry.getSnapshotTypesResponseQName.getLocalPart(), this.getClass(), this);
        new SnapshotType().register(registry);
    }
}
