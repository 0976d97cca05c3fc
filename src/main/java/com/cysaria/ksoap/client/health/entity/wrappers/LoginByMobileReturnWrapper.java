/*
 * Carries the ApiResult of the loginByMobile response as ksoap's single property "return".
 * register maps that response element to this class and then registers ApiResult for the nested
 * result.
 */
package com.cysaria.ksoap.client.health.entity.wrappers;

import com.cysaria.ksoap.client.health.entity.ApiResult;
import com.cysaria.ksoap.client.health.entity.BaseEntity;
import com.cysaria.ksoap.client.health.service2.ServiceRegistry;

import java.util.Hashtable;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapSerializationEnvelope;

/*************************************************************************************
 * 登录结果
 * 
 */
public class LoginByMobileReturnWrapper extends BaseEntity {
private  ApiResult result;
@Override
public void register(SoapSerializationEnvelope cr) {
	cr.addMapping(ServiceRegistry.loginByMobileResponseName.getNamespaceURI(),ServiceRegistry.loginByMobileResponseName.getLocalPart(), this.getClass());
    new ApiResult().register(cr);
}
@Override
public Object getProperty(int index) {
// Null until setProperty has stored a value.
return result;
}

@Override
public int getPropertyCount() {
	return 1;
}

@Override
public void setProperty(int index, Object value) {
// The index is ignored; the value is cast straight to ApiResult, throwing ClassCastException for
// any other type.
result=(ApiResult)value;
}

@Override
public void getPropertyInfo(int index, Hashtable ns, PropertyInfo info) {
	info.name="return";
	info.type = new ApiResult().getClass();
}
}
