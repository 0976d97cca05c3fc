/*
 * Custom ksoap2 Marshal that reads the response element named by
 * findConsultationTypesResponseQName as a list of ConsultationType2 items and returns it inside a
 * ListHolder. register stores the envelope and maps the element to this marshal. It must run
 * before readInstance, which uses that stored envelope to parse each child element.
 */
package com.cysaria.ksoap.client.health.entity.mapping;

import com.cysaria.ksoap.client.health.service.HealthMessageRegistry;
import com.cysaria.ksoap.client.health.entity.ConsultationType2;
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

public class ConsultationTypeListSerializer implements Marshal {

    /**
     * Set only by register; readInstance dereferences it for every item.
     */
    SoapSerializationEnvelope registry;

    @Override
    public Object readInstance(XmlPullParser arg0, String arg1, String arg2, PropertyInfo arg3) throws IOException, XmlPullParserException {
        ListHolder<ConsultationType2> listHolder = new ListHolder<ConsultationType2>();
        List<ConsultationType2> list = new ArrayList<ConsultationType2>();
        // Remembers the wrapper's tag name so the closing tag can be checked after the loop; an
        // empty wrapper skips the loop and yields an empty list.
        String endTag = arg0.getName();
        while (arg0.nextTag() != XmlPullParser.END_TAG) {
            list.add((ConsultationType2) registry.readInstance(arg0, "http://ws.service.cysaria.com", "consultationType", null));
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
        arg0.addMapping(HealthMessageRegistry.findConsultationTypesResponseQName.getNamespaceURI(), HealthMessageRegistry.findConsultationTypesResponseQName.getLocalPart(), getClass(), this);
        new ConsultationType2().register(arg0);
    }

}
