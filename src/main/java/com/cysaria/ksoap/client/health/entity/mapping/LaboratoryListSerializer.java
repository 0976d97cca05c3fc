/*
 * Reads the response element named by findLaboratoriesResponseQName as a ListHolder of Laboratory2
 * items through ksoap2's Marshal interface. register keeps the envelope, maps the element to this
 * marshal and registers Laboratory2. That call must come before readInstance, since the kept
 * envelope parses every item.
 */
package com.cysaria.ksoap.client.health.entity.mapping;

import com.cysaria.ksoap.client.health.service.HealthMessageRegistry;
import com.cysaria.ksoap.client.health.entity.Laboratory2;
import com.cysaria.ksoap.client.health.entity.ListHolder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import org.ksoap2.serialization.Marshal;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapSerializationEnvelope;

public class LaboratoryListSerializer implements Marshal {

    SoapSerializationEnvelope registry;

    @Override
    public Object readInstance(XmlPullParser arg0, String arg1, String arg2, PropertyInfo arg3) throws IOException, XmlPullParserException {
        ListHolder<Laboratory2> listHolder = new ListHolder<Laboratory2>();
        List<Laboratory2> list = new ArrayList<Laboratory2>();
        String endTag = arg0.getName();
        while (arg0.nextTag() != XmlPullParser.END_TAG) {
            // Each child start tag is parsed as a Laboratory2 under the fixed service namespace
            // and the name "laboratory"; a result of another type makes the cast throw
            // ClassCastException.
            list.add((Laboratory2) registry.readInstance(arg0, "http://ws.service.cysaria.com", "laboratory", null));
        }
        // The list is set only after all items are read, so a failure partway through the list
        // returns no holder.
        listHolder.setList(list);
        arg0.require(XmlPullParser.END_TAG, null, endTag);
        return listHolder;
    }

    @Override
    public void writeInstance(XmlSerializer arg0, Object arg1) throws IOException {
    }

    @Override
    public void register(SoapSerializationEnvelope arg0) {
        this.registry = arg0;
        arg0.addMapping(HealthMessageRegistry.findLaboratoriesResponseQName.getNamespaceURI(), HealthMessageRegistry.findLaboratoriesResponseQName.getLocalPart(), getClass(), this);
        new Laboratory2().register(arg0);
    }

}
