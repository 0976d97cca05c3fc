/*
 * Custom ksoap2 marshal that turns the recipe-list response element into a ListWrapper of
 * PatientRecipeOrder objects. register keeps the envelope, maps the response element to this
 * marshal and registers PatientRecipeOrder. When the envelope reaches that element it calls
 * readInstance, which reads each child back through the same envelope.
 */
package com.cysaria.ksoap.client.diagnosis.entity.response;

import com.cysaria.ksoap.client.diagnosis.entity.ListWrapper;
import com.cysaria.ksoap.client.diagnosis.entity.PatientRecipeOrder;
import com.cysaria.ksoap.client.diagnosis.service.ElementNames;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.Marshal;
import org.ksoap2.serialization.SoapSerializationEnvelope;

/**
 * <h2>业务描述：<h2>
 * 解析返回结果中patientRecipeOrders集合的解析器
 *
 */
@SuppressWarnings("rawtypes")
public class PatientRecipeOrderListParser implements Marshal {
	/**
	 * Set in register below. The parse method reads it, so register must run first or parsing throws
	 * NullPointerException.
	 */
	SoapSerializationEnvelope registry;

	@Override
	@SuppressWarnings("unchecked")
	public Object readInstance(XmlPullParser arg0, String arg1, String name,
			PropertyInfo arg3) throws IOException, XmlPullParserException {
		// Read every child element as a PatientRecipeOrder until the enclosing end tag
		ListWrapper wrap = new ListWrapper();
		List<PatientRecipeOrder> list = new ArrayList<PatientRecipeOrder>();
		// Remembered so the final require can check that parsing stops on the same element it
		// started on.
		String endTag = arg0.getName();

		// nextTag skips whitespace, and the loop ends at the first end tag, so an empty element
		// yields an empty list.
		while (arg0.nextTag() != XmlPullParser.END_TAG) {
			// Each child is read with a fixed namespace and name, whatever its own tag, so
			// PatientRecipeOrder must already be registered on the envelope.
			list.add((PatientRecipeOrder) registry.readInstance(arg0, "http://ws.service.cysaria.com",
                    "patientRecipeOrder", null));
		}
		wrap.setList(list);
		arg0.require(XmlPullParser.END_TAG, null, endTag);
		return wrap;
	}

	@Override
	public void writeInstance(XmlSerializer arg0, Object arg1) throws IOException {

	}

	@Override
	public void register(SoapSerializationEnvelope arg0) {
		this.registry = arg0;
		this.registry.addMapping(ElementNames.QUERY_RECIPE_LIST_RESPONSE.getNamespaceURI(),
                ElementNames.QUERY_RECIPE_LIST_RESPONSE.getLocalPart(), getClass(), this);
		new PatientRecipeOrder().register(arg0);
	}

}
