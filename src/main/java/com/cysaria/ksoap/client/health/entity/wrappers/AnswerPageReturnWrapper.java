/*
 * Holds the single AnswerPage2 carried in the getAnswerListById response and exposes it to ksoap
 * as one property named "return". register maps that response element to this class, then
 * registers AnswerPage2 so the nested value can be parsed as well.
 */
package com.cysaria.ksoap.client.health.entity.wrappers;

import com.cysaria.ksoap.client.health.entity.AnswerPage2;
import com.cysaria.ksoap.client.health.entity.BaseEntity;
import com.cysaria.ksoap.client.health.service2.ServiceRegistry;

import java.util.Hashtable;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapSerializationEnvelope;

public class AnswerPageReturnWrapper  extends BaseEntity{
 private AnswerPage2  result;
	@Override
	public Object getProperty(int index) {
		return result;
	}

	@Override
	public int getPropertyCount() {
		return 1;
	}

	@Override
	public void setProperty(int index, Object value) {
		switch(index)
		{
		// Only index 0 stores the value; any other index leaves result unchanged.
		case 0:
			result=(AnswerPage2)value;
			break;
		}
		
	}

	@Override
	public void getPropertyInfo(int index, Hashtable ns, PropertyInfo info) {
		switch(index)
		{
		case 0:
			info.name="return";
			info.type = new AnswerPage2().getClass();
			break;	
		}
		
	}

	@Override
	public void register(SoapSerializationEnvelope cr) {
		cr.addMapping(ServiceRegistry.getAnswerListByIdResponseName.getNamespaceURI(),ServiceRegistry.getAnswerListByIdResponseName.getLocalPart(), this.getClass());
		new AnswerPage2().register(cr);
	}
}
