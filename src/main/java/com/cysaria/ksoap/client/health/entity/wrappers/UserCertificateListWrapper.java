/*
 * Reads the getCertificates response into a ListHolder of UserCertificate, one entry per child
 * element. register keeps the envelope in registry, binds this marshal to the response element and
 * registers UserCertificate. readInstance reuses that envelope for every child, so calling it
 * before register fails on the null field.
 */
package com.cysaria.ksoap.client.health.entity.wrappers;

import com.cysaria.ksoap.client.health.entity.ListHolder;
import com.cysaria.ksoap.client.health.entity.UserCertificate;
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

public class UserCertificateListWrapper implements Marshal {
    SoapSerializationEnvelope registry;
@Override
public Object readInstance(XmlPullParser xpp, String namespace, String name,
		PropertyInfo expected) throws IOException, XmlPullParserException {

	ListHolder<UserCertificate> li=new ListHolder<UserCertificate>();
	List<UserCertificate> ucLi=new ArrayList<UserCertificate>();
	   String n = xpp.getName();
       // nextTag moves to the next start tag or to the closing tag of the response. With no
       // children, the first call hits END_TAG and the list is empty.
       while (xpp.nextTag() != xpp.END_TAG) {
    	   UserCertificate uc=(UserCertificate)registry.readInstance(xpp, "http://ws.service.cysaria.com", "userCertificate",null);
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
	    cr.addMapping(ServiceRegistry.getCertificatesResponseName.getNamespaceURI(),ServiceRegistry.getCertificatesResponseName.getLocalPart(), this.getClass(),this);
	    new UserCertificate().register(cr);
}

}
