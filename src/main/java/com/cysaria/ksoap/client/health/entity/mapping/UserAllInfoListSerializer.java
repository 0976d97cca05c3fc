/*
 * Parses the response element named by listFamilyFriendDoctorResponseQName into a ListHolder of
 * UserAllInfoVO, working as a ksoap2 Marshal. The envelope handed to register is stored, mapped to
 * this instance and given the UserAllInfoVO mappings. readInstance then uses it for every child.
 */
package com.cysaria.ksoap.client.health.entity.mapping;

import com.cysaria.ksoap.client.health.service.HealthMessageRegistry;
import com.cysaria.ksoap.client.health.entity.ListHolder;
import com.cysaria.ksoap.client.health.entity.UserAllInfoVO;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import org.ksoap2.serialization.Marshal;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapSerializationEnvelope;

public class UserAllInfoListSerializer implements Marshal {

    /**
     * Null until register runs, so readInstance on an unregistered instance fails with a
     * NullPointerException at the first child.
     */
    SoapSerializationEnvelope registry;

    @Override
    public Object readInstance(XmlPullParser arg0, String arg1, String arg2, PropertyInfo arg3) throws IOException, XmlPullParserException {
        ListHolder<UserAllInfoVO> listHolder = new ListHolder<UserAllInfoVO>();
        List<UserAllInfoVO> list = new ArrayList<UserAllInfoVO>();
        String endTag = arg0.getName();
        while (arg0.nextTag() != XmlPullParser.END_TAG) {
            list.add((UserAllInfoVO) registry.readInstance(arg0, "http://ws.service.cysaria.com", "userAllInfoVO", null));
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
        // Passing this as the marshal makes the envelope call readInstance on this same instance,
        // which holds the registry just set.
        arg0.addMapping(HealthMessageRegistry.listFamilyFriendDoctorResponseQName.getNamespaceURI(), HealthMessageRegistry.listFamilyFriendDoctorResponseQName.getLocalPart(),
                getClass(), this);
        new UserAllInfoVO().register(arg0);
    }

}
