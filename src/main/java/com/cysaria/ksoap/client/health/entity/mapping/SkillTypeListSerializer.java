/*
 * Marshal for the response element named by findSkillTypesResponseQName that yields a ListHolder
 * of SkillType items. register keeps the envelope for later use, maps the element to this marshal
 * and registers SkillType, so it has to run before readInstance.
 */
package com.cysaria.ksoap.client.health.entity.mapping;

import com.cysaria.ksoap.client.health.service.HealthMessageRegistry;
import com.cysaria.ksoap.client.health.entity.ListHolder;
import com.cysaria.ksoap.client.health.entity.SkillType;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import org.ksoap2.serialization.Marshal;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapSerializationEnvelope;

public class SkillTypeListSerializer implements Marshal {

    SoapSerializationEnvelope registry;

    @Override
    public Object readInstance(XmlPullParser arg0, String arg1, String arg2, PropertyInfo arg3) throws IOException, XmlPullParserException {
        ListHolder<SkillType> listHolder = new ListHolder<SkillType>();
        List<SkillType> list = new ArrayList<SkillType>();
        String endTag = arg0.getName();
        while (arg0.nextTag() != XmlPullParser.END_TAG) {
            // Reads one SkillType per child start tag, named "skillType" in the fixed service
            // namespace. The loop stops at the first end tag nextTag reaches, which is the
            // wrapper's own once every item has been consumed.
            list.add((SkillType) registry.readInstance(arg0, "http://ws.service.cysaria.com", "skillType", null));
        }
        listHolder.setList(list);
        // Throws XmlPullParserException if that end tag is not the wrapper's.
        arg0.require(XmlPullParser.END_TAG, null, endTag);
        return listHolder;
    }

    @Override
    public void writeInstance(XmlSerializer arg0, Object arg1) throws IOException {
    }

    @Override
    public void register(SoapSerializationEnvelope arg0) {
        this.registry = arg0;
        arg0.addMapping(HealthMessageRegistry.findSkillTypesResponseQName.getNamespaceURI(), HealthMessageRegistry.findSkillTypesResponseQName.getLocalPart(), getClass(), this);
        new SkillType().register(arg0);
    }

}
