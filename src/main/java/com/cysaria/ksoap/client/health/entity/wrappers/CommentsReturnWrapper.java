/*
 * Carries the CommentPage from the getComments response as the single property "return". register
 * maps that response element to this class and registers CommentPage so the nested page is parsed
 * too.
 */
package com.cysaria.ksoap.client.health.entity.wrappers;

import com.cysaria.ksoap.client.health.entity.BaseEntity;
import com.cysaria.ksoap.client.health.entity.CommentPage;
import com.cysaria.ksoap.client.health.service2.ServiceRegistry;

import java.util.Hashtable;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapSerializationEnvelope;

public class CommentsReturnWrapper extends BaseEntity {
private  CommentPage result;
@Override
public void register(SoapSerializationEnvelope cr) {
	cr.addMapping(ServiceRegistry.getCommentsResponseName.getNamespaceURI(),ServiceRegistry.getCommentsResponseName.getLocalPart(), this.getClass());
    new CommentPage().register(cr);  
}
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
result=(CommentPage)value;
}

@Override
public void getPropertyInfo(int index, Hashtable ns, PropertyInfo info) {
	// Every index gets the same name and type, matching the property count of 1.
	info.name="return";
	info.type = new CommentPage().getClass();
}
}
