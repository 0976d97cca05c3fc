/*
 * Builds a ListHolder of HumanEmrData from the getHumanEmrData response, with each child element
 * becoming one item. register keeps the envelope in registry, attaches this marshal to the
 * response element and registers HumanEmrData. readInstance then uses that envelope for each
 * child, so register must be called first.
 */
package com.cysaria.ksoap.client.health.entity.wrappers;

import com.cysaria.ksoap.client.health.entity.HumanEmrData;
import com.cysaria.ksoap.client.health.entity.ListHolder;
import com.cysaria.ksoap.client.health.service2.ServiceRegistry;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import org.ksoap2.serialization.Marshal;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapSerializationEnvelope;

public class HumanEmrDataListWrapper implements Marshal {
    SoapSerializationEnvelope registry;

@Override
public Object readInstance(XmlPullParser xpp, String namespace, String name,
		PropertyInfo expected) throws IOException, XmlPullParserException {

	ListHolder<HumanEmrData> li=new ListHolder<HumanEmrData>();
	List<HumanEmrData> ucLi=new ArrayList<HumanEmrData>();
	   String n = xpp.getName();
       // Stops at the first END_TAG, which is the response's own close because each nested read
       // consumes its child. With no children the list is empty.
       while (xpp.nextTag() != xpp.END_TAG) {
    	   HumanEmrData uc=(HumanEmrData)registry.readInstance(xpp, "http://ws.service.cysaria.com", "humanEmrData",null);
    	   ucLi.add(uc);
       }
       li.setList(ucLi);
       xpp.require(xpp.END_TAG, null, n);
	return li;
}

@Override
public void writeInstance(XmlSerializer serializer, Object value) throws IOException {
}

@Override
public void register(SoapSerializationEnvelope cr) {
	 registry=cr;
	    cr.addMapping(ServiceRegistry.getHumanEmrDataResponseName.getNamespaceURI(),ServiceRegistry.getHumanEmrDataResponseName.getLocalPart(), this.getClass(),this);
	    new HumanEmrData().register(cr);
}
}
