/*
 * Turns the listConcernDoctor response element into a ListHolder of UserAllInfoVO objects, reading
 * its children one by one through the envelope. register must be called first: it stores the
 * envelope that readInstance depends on, binds this Marshal instance to the response QName, and
 * registers UserAllInfoVO so each child can be decoded.
 */
package com.cysaria.ksoap.client.health.entity.mapping;

import com.cysaria.ksoap.client.health.entity.ListHolder;
import com.cysaria.ksoap.client.health.entity.UserAllInfoVO;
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

public class UserAllInfoListMapping implements Marshal {

    /**
     * Assigned only in register, so using readInstance before register throws NullPointerException
     * at the first child.
     */
    SoapSerializationEnvelope registry;

    @Override
    public Object readInstance(XmlPullParser parser, String namespace, String name, PropertyInfo expected) throws IOException,
            XmlPullParserException {

        ListHolder holder = new ListHolder();
        List list = new ArrayList();

        // The start tag name is kept so that parser.require can check the matching end tag after
        // the loop.
        String endTag = parser.getName();
        // 3 is XmlPullParser.END_TAG, so the loop stops when the wrapper closes. An empty wrapper
        // yields an empty list, and four children yield a list of four.
        while (parser.nextTag() != 3) {
            // Each child is read as "userAllInfoVO" in the service namespace, whatever its actual
            // tag name is.
            UserAllInfoVO userAllInfoVO = (UserAllInfoVO) registry.readInstance(parser, "http://ws.service.cysaria.com", "userAllInfoVO", null);
            list.add(userAllInfoVO);
        }
        holder.setList(list);
        // Throws XmlPullParserException if the parser has not landed on the wrapper's closing tag.
        parser.require(3, null, endTag);
        return holder;
    }

    @Override
    public void writeInstance(XmlSerializer serializer, Object data) throws IOException {
    }

    @Override
    public void register(SoapSerializationEnvelope registry) {
        this.registry = registry;
        registry.addMapping(HealthMessageRegistry.listConcernDoctorResponseQName.getNamespaceURI(),
                HealthMessageRegistry.listConcernDoctorResponseQName.getLocalPart(), this.getClass(), this);
        new UserAllInfoVO().register(registry);
    }
}
