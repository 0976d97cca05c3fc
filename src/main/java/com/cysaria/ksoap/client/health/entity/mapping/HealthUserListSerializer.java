/*
 * ksoap2 Marshal for the response element named by listFamilyFriendUserResponseQName, producing a
 * ListHolder of HealthUserVO. Calling register stores the envelope, maps the element to this
 * instance and registers HealthUserVO. readInstance then walks the children with the stored
 * envelope.
 */
package com.cysaria.ksoap.client.health.entity.mapping;

import com.cysaria.ksoap.client.health.service.HealthMessageRegistry;
import com.cysaria.ksoap.client.health.entity.HealthUserVO;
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

public class HealthUserListSerializer implements Marshal {

    SoapSerializationEnvelope registry;

    @Override
    public Object readInstance(XmlPullParser arg0, String arg1, String arg2, PropertyInfo arg3) throws IOException, XmlPullParserException {
        ListHolder<HealthUserVO> listHolder = new ListHolder<HealthUserVO>();
        List<HealthUserVO> list = new ArrayList<HealthUserVO>();
        String endTag = arg0.getName();
        while (arg0.nextTag() != XmlPullParser.END_TAG) {
            // The loop relies on each item read leaving the parser on that item's end tag, so the
            // next nextTag lands on a sibling start tag or on the wrapper's end tag.
            list.add((HealthUserVO) registry.readInstance(arg0, "http://ws.service.cysaria.com", "healthUserVO", null));
        }
        listHolder.setList(list);
        // Confirms the parser now sits on the same end tag the wrapper opened with, and throws
        // XmlPullParserException otherwise.
        arg0.require(XmlPullParser.END_TAG, null, endTag);
        return listHolder;
    }

    @Override
    public void writeInstance(XmlSerializer arg0, Object arg1) throws IOException {
    }

    @Override
    public void register(SoapSerializationEnvelope arg0) {
        this.registry = arg0;
        arg0.addMapping(HealthMessageRegistry.listFamilyFriendUserResponseQName.getNamespaceURI(), HealthMessageRegistry.listFamilyFriendUserResponseQName.getLocalPart(), getClass(), this);
        new HealthUserVO().register(arg0);
    }

}
