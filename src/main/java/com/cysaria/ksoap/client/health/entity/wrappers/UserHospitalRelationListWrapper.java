/*
 * Turns the getHospitalRelation response into a ListHolder of UserHospitalRelation, one per child
 * element. register saves the envelope, attaches this marshal to the response element and
 * registers UserHospitalRelation. readInstance then lets that envelope build each child, so
 * register has to run before parsing starts.
 */
package com.cysaria.ksoap.client.health.entity.wrappers;

import com.cysaria.ksoap.client.health.entity.ListHolder;
import com.cysaria.ksoap.client.health.entity.UserHospitalRelation;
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

public class UserHospitalRelationListWrapper implements Marshal {
    SoapSerializationEnvelope registry;

@Override
public Object readInstance(XmlPullParser xpp, String namespace, String name,
		PropertyInfo expected) throws IOException, XmlPullParserException {

	ListHolder<UserHospitalRelation> li=new ListHolder<UserHospitalRelation>();
	List<UserHospitalRelation> ucLi=new ArrayList<UserHospitalRelation>();
	   String n = xpp.getName();
       // Every iteration reads a whole userHospitalRelation child, so the next nextTag finds
       // either another child or the response's end tag. No children at all gives an empty list.
       while (xpp.nextTag() != xpp.END_TAG) {
    	   UserHospitalRelation uc=(UserHospitalRelation)registry.readInstance(xpp, "http://ws.service.cysaria.com", "userHospitalRelation",null);
    	   ucLi.add(uc);
       }
       li.setList(ucLi);
       // Verifies the parser finishes on the close of element n.
       xpp.require(xpp.END_TAG, null, n);
	return li;
}

@Override
public void writeInstance(XmlSerializer serializer, Object value) throws IOException {
}

@Override
public void register(SoapSerializationEnvelope cr) {
	 registry=cr;
	    cr.addMapping(ServiceRegistry.getHospitalRelationResponseName.getNamespaceURI(),ServiceRegistry.getHospitalRelationResponseName.getLocalPart(), this.getClass(),this);
	    new UserHospitalRelation().register(cr);
}
}
