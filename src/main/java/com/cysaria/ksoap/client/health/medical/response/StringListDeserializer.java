/*
 * A Marshal that reads the response named by EmrInstanceRegistry.getImgSnapshotUrlResponseName
 * into a ListHolder of strings. It reads each child element as an XML Schema string through the
 * envelope that register stores. register must run before readInstance, because readInstance reads
 * through the stored registry.
 */
package com.cysaria.ksoap.client.health.medical.response;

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

public class StringListDeserializer implements Marshal {

	SoapSerializationEnvelope registry;

	@SuppressWarnings({ "unchecked", "null" })
	@Override
	public Object readInstance(XmlPullParser pullParser, String rootNamespace,
			String rootName, PropertyInfo param) throws IOException,
			XmlPullParserException {
		ListHolder list = new ListHolder();
		List resList = new ArrayList();
		// The loop stops at the first end tag that nextTag reaches after a child has been read.
		// require then checks that this end tag carries the response's own name and throws
		// XmlPullParserException if it does not.
		String endTag = pullParser.getName();
		while (true) {
			if (pullParser.nextTag() == XmlPullParser.END_TAG) {
				break;
			}
			resList.add((String) registry.readInstance(pullParser,
					registry.xsd, "string", null));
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
						EmrInstanceRegistry.getImgSnapshotUrlResponseName
								.getNamespaceURI(),
						EmrInstanceRegistry.getImgSnapshotUrlResponseName
								.getLocalPart(), this.getClass(), this);
	}

}
