/*
 * Acts as a ksoap2 Marshal that parses the response element named by
 * listFamilyFriendGroupResponseQName into a ListHolder of FriendGroup objects. The envelope passed
 * to register is where this marshal and the FriendGroup mappings are installed. readInstance later
 * uses that same envelope to parse each child.
 */
package com.cysaria.ksoap.client.health.entity.mapping;

import com.cysaria.ksoap.client.health.service.HealthMessageRegistry;
import com.cysaria.ksoap.client.health.entity.FriendGroup;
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

public class FriendGroupListSerializer implements Marshal {

    SoapSerializationEnvelope registry;

    @Override
    public Object readInstance(XmlPullParser arg0, String arg1, String arg2, PropertyInfo arg3) throws IOException, XmlPullParserException {
        ListHolder<FriendGroup> listHolder = new ListHolder<FriendGroup>();
        List<FriendGroup> list = new ArrayList<FriendGroup>();
        String endTag = arg0.getName();
        // nextTag skips whitespace and stops at the next start or end tag. A start tag is read as
        // one FriendGroup under the fixed service namespace and the name "friendGroup", and the
        // wrapper's end tag ends the loop. Non-whitespace text between items makes nextTag throw.
        while (arg0.nextTag() != XmlPullParser.END_TAG) {
            list.add((FriendGroup) registry.readInstance(arg0, "http://ws.service.cysaria.com", "friendGroup", null));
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
        arg0.addMapping(HealthMessageRegistry.listFamilyFriendGroupResponseQName.getNamespaceURI(), HealthMessageRegistry.listFamilyFriendGroupResponseQName.getLocalPart(), getClass(), this);
        new FriendGroup().register(arg0);
    }

}
