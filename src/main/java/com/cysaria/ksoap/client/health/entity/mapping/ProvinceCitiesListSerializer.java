/*
 * Marshal that turns the response element named by findAreasResponseQName into a ListHolder of
 * ProvinceCities. register saves the envelope and maps the element to this instance before
 * registering ProvinceCities. readInstance later reuses the saved envelope to parse each child.
 */
package com.cysaria.ksoap.client.health.entity.mapping;

import com.cysaria.ksoap.client.health.service.HealthMessageRegistry;
import com.cysaria.ksoap.client.health.entity.ListHolder;
import com.cysaria.ksoap.client.health.entity.ProvinceCities;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import org.ksoap2.serialization.Marshal;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapSerializationEnvelope;

public class ProvinceCitiesListSerializer implements Marshal {

    SoapSerializationEnvelope registry;

    @Override
    public Object readInstance(XmlPullParser arg0, String arg1, String arg2, PropertyInfo arg3) throws IOException, XmlPullParserException {
        ListHolder<ProvinceCities> listHolder = new ListHolder<ProvinceCities>();
        List<ProvinceCities> list = new ArrayList<ProvinceCities>();
        // Captured before the loop moves the parser, so it names the wrapper's start tag; with no
        // children the loop body never runs and the list stays empty.
        String endTag = arg0.getName();
        while (arg0.nextTag() != XmlPullParser.END_TAG) {
            // Items are looked up under the element name "provinceCitiesAreas" in the fixed
            // service namespace, not under the class name.
            list.add((ProvinceCities) registry.readInstance(arg0, "http://ws.service.cysaria.com", "provinceCitiesAreas", null));
        }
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
        arg0.addMapping(HealthMessageRegistry.findAreasResponseQName.getNamespaceURI(), HealthMessageRegistry.findAreasResponseQName.getLocalPart(), getClass(), this);
        new ProvinceCities().register(arg0);
    }

}
