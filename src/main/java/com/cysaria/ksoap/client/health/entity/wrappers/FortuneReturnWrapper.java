/*
 * Wraps the FortuneVO carried in the getFortune response as the single ksoap property "return".
 * register maps that element to this class and then registers FortuneVO for the nested value.
 */
package com.cysaria.ksoap.client.health.entity.wrappers;

import com.cysaria.ksoap.client.health.entity.BaseEntity;
import com.cysaria.ksoap.client.health.entity.FortuneVO;
import com.cysaria.ksoap.client.health.service2.ServiceRegistry;

import java.util.Hashtable;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapSerializationEnvelope;

public class FortuneReturnWrapper  extends BaseEntity{
 private FortuneVO  result;
	@Override
	public void register(SoapSerializationEnvelope cr) {
		cr.addMapping(ServiceRegistry.getFortuneResponseName.getNamespaceURI(),ServiceRegistry.getFortuneResponseName.getLocalPart(), this.getClass());
	    new FortuneVO().register(cr);
	}
	@Override
	public Object getProperty(int index) {
	// Returns the stored FortuneVO for any index; it stays null until ksoap has called
	// setProperty.
	return result;
	}

	@Override
	public int getPropertyCount() {
		return 1;
	}

	@Override
	public void setProperty(int index, Object value) {
	result=(FortuneVO)value;
	}

	@Override
	public void getPropertyInfo(int index, Hashtable ns, PropertyInfo info) {
		info.name="return";
		info.type = new FortuneVO().getClass();
	}
}
