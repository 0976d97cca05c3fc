/*
 * Collects the skillType elements of the getSkillTypes response into a ListHolder of SkillType.
 * register saves the envelope, maps the response element to this marshal and registers SkillType.
 * readInstance builds each item through that saved envelope, which is null unless register ran
 * first.
 */
package com.cysaria.ksoap.client.health.entity.wrappers;

import com.cysaria.ksoap.client.health.entity.ListHolder;
import com.cysaria.ksoap.client.health.entity.SkillType;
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

public class SkillTypeListWrapper implements Marshal {
    SoapSerializationEnvelope registry;

@Override
public Object readInstance(XmlPullParser xpp, String namespace, String name,
		PropertyInfo expected) throws IOException, XmlPullParserException {

	ListHolder<SkillType> li=new ListHolder<SkillType>();
	List<SkillType> ucLi=new ArrayList<SkillType>();
	   String n = xpp.getName();
       // Each pass reads one child. The loop ends on the response's own end tag, leaving an empty
       // list if there were no children.
       while (xpp.nextTag() != xpp.END_TAG) {
    	   SkillType uc=(SkillType)registry.readInstance(xpp, "http://ws.service.cysaria.com", "skillType",null);
    	   ucLi.add(uc);
       }
       li.setList(ucLi);
       // Throws XmlPullParserException unless that end tag is the one named n.
       xpp.require(xpp.END_TAG, null, n);
	return li;
}

@Override
public void writeInstance(XmlSerializer serializer, Object value) throws IOException {
}

@Override
public void register(SoapSerializationEnvelope cr) {
	 registry=cr;
	    cr.addMapping(ServiceRegistry.getSkillTypesResponseName.getNamespaceURI(),ServiceRegistry.getSkillTypesResponseName.getLocalPart(), this.getClass(),this);
	    new SkillType().register(cr);
}
}
