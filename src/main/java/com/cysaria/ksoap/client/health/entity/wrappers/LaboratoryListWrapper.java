/*
 * Parses the getLaboratories response into a ListHolder of Laboratory2, one per child element.
 * register stores the envelope, binds this marshal to the response element and registers
 * Laboratory2. readInstance reads each child through that stored envelope, so register must come
 * first.
 */
package com.cysaria.ksoap.client.health.entity.wrappers;

import com.cysaria.ksoap.client.health.entity.Laboratory2;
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

public class LaboratoryListWrapper  implements Marshal {
    SoapSerializationEnvelope registry;

@Override
public Object readInstance(XmlPullParser xpp, String namespace, String name,
		PropertyInfo expected) throws IOException, XmlPullParserException {

	ListHolder<Laboratory2> li=new ListHolder<Laboratory2>();
	List<Laboratory2> ucLi=new ArrayList<Laboratory2>();
	   String n = xpp.getName();
       // An immediate END_TAG yields an empty list.
       while (xpp.nextTag() != xpp.END_TAG) {
    	   // Each child is read as a laboratory element in the fixed namespace and cast to
    	   // Laboratory2; if the envelope returns a different object, the cast throws
    	   // ClassCastException.
    	   Laboratory2 uc=(Laboratory2)registry.readInstance(xpp, "http://ws.service.cysaria.com", "laboratory",null);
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
	    cr.addMapping(ServiceRegistry.getLaboratoriesResponseName.getNamespaceURI(),ServiceRegistry.getLaboratoriesResponseName.getLocalPart(), this.getClass(),this);
	    new Laboratory2().register(cr);
}
}
