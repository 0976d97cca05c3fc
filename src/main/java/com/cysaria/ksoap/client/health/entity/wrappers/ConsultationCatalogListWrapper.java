/*
 * Turns the getConsultationCatalog response into a ListHolder of ConsultationCatalog items.
 * register keeps the envelope, binds this marshal to the response element and registers
 * ConsultationCatalog; readInstance then asks that envelope to build each child element. register
 * must run first, since only it sets the envelope field.
 */
package com.cysaria.ksoap.client.health.entity.wrappers;

import com.cysaria.ksoap.client.health.entity.ConsultationCatalog;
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

public class ConsultationCatalogListWrapper implements Marshal {
    SoapSerializationEnvelope registry;

@Override
public Object readInstance(XmlPullParser xpp, String namespace, String name,
		PropertyInfo expected) throws IOException, XmlPullParserException {

	ListHolder<ConsultationCatalog> li=new ListHolder<ConsultationCatalog>();
	List<ConsultationCatalog> ucLi=new ArrayList<ConsultationCatalog>();
	   String n = xpp.getName();
       // An empty response ends at once with an empty list. Each nested read must consume its
       // whole element so that nextTag reaches the next sibling.
       while (xpp.nextTag() != xpp.END_TAG) {
    	   ConsultationCatalog uc=(ConsultationCatalog)registry.readInstance(xpp, "http://ws.service.cysaria.com", "consultationCatalog",null);
    	   ucLi.add(uc);
       }
       li.setList(ucLi);
       // Confirms the parser ends on the close of the element named n.
       xpp.require(xpp.END_TAG, null, n);
	return li;
}

@Override
public void writeInstance(XmlSerializer serializer, Object value) throws IOException {
}

@Override
public void register(SoapSerializationEnvelope cr) {
	 registry=cr;
	    cr.addMapping(ServiceRegistry.getConsultationCatalogResponseName.getNamespaceURI(),ServiceRegistry.getConsultationCatalogResponseName.getLocalPart(), this.getClass(),this);
	    new ConsultationCatalog().register(cr);
}

}
