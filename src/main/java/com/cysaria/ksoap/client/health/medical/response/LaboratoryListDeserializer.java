/*
 * A ksoap2 Marshal that reads the response named by EmrInstanceRegistry.getLaboratoryResponseName
 * into a ListHolder of Laboratory2 objects. register must run first: it keeps the envelope in
 * registry, binds the response element to this marshal, and registers Laboratory2 so each child
 * can be read through the envelope.
 */
package com.cysaria.ksoap.client.health.medical.response;

import com.cysaria.ksoap.client.health.emr.Laboratory2;
import com.cysaria.ksoap.client.health.emrinstance.EmrInstanceRegistry;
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

public class LaboratoryListDeserializer implements Marshal {

	SoapSerializationEnvelope registry;

	@SuppressWarnings({ "unchecked", "null" })
	@Override
	public Object readInstance(XmlPullParser pullParser, String rootNamespace,
			String rootName, PropertyInfo param) throws IOException,
			XmlPullParserException {
		ListHolder list = new ListHolder();
		List resList = new ArrayList();
		// The parser starts on the response's start tag; its name is kept so the closing tag can
		// be checked after the loop.
		String endTag = pullParser.getName();
		// Each nextTag reaches either a child start tag, which is read as one simpleLaboratory
		// entry, or the response end tag, which stops the loop; two child elements give a list of
		// two.
		while (true) {
			if (pullParser.nextTag() == XmlPullParser.END_TAG) {
				break;
			}
			resList.add((Laboratory2) registry
					.readInstance(pullParser, "http://ws.service.cysaria.com",
							"simpleLaboratory", null));
		}
		list.setList(resList);
		pullParser.require(XmlPullParser.END_TAG, null, endTag);
		return list;
	}

	@Override
	public void writeInstance(XmlSerializer arg0, Object arg1) throws IOException {
	}

	@Override
	public void register(SoapSerializationEnvelope registry) {
		this.registry = registry;
		registry
				.addMapping(
						EmrInstanceRegistry.getLaboratoryResponseName
								.getNamespaceURI(),
						EmrInstanceRegistry.getLaboratoryResponseName
								.getLocalPart(), this.getClass(), this);
		new Laboratory2().register(registry);
	}

}
