/*
 * Reads the getConsultationData response into a ListHolder of ConsultationRequestData, one item
 * per child element. register saves the envelope in registry, maps the response element to this
 * marshal and registers the item type. readInstance depends on that saved envelope, so register
 * has to be called before any parsing.
 */
package com.cysaria.ksoap.client.health.entity.wrappers;

import com.cysaria.ksoap.client.health.entity.ConsultationRequestData;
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

public class ConsultationRequestDataListWrapper implements Marshal {
    SoapSerializationEnvelope registry;

@Override
public Object readInstance(XmlPullParser xpp, String namespace, String name,
		PropertyInfo expected) throws IOException, XmlPullParserException {

	ListHolder<ConsultationRequestData> li=new ListHolder<ConsultationRequestData>();
	List<ConsultationRequestData> ucLi=new ArrayList<ConsultationRequestData>();
	   String n = xpp.getName();
       // nextTag skips whitespace. When it returns END_TAG at once the list stays empty; otherwise
       // the envelope reads each child as a consultationRequestData in the fixed namespace.
       while (xpp.nextTag() != xpp.END_TAG) {
    	   ConsultationRequestData uc=(ConsultationRequestData)registry.readInstance(xpp, "http://ws.service.cysaria.com", "consultationRequestData",null);
    	   ucLi.add(uc);
       }
       li.setList(ucLi);
       // Throws XmlPullParserException unless the closing tag matches n.
       xpp.require(xpp.END_TAG, null, n);
	return li;
}

@Override
public void writeInstance(XmlSerializer serializer, Object value) throws IOException {
}

@Override
public void register(SoapSerializationEnvelope cr) {
	 registry=cr;
	    cr.addMapping(ServiceRegistry.getConsultationDataResponseName.getNamespaceURI(),ServiceRegistry.getConsultationDataResponseName.getLocalPart(), this.getClass(),this);
	    new ConsultationRequestData().register(cr);
}
}
