/*
 * Holds the ApiResult from the login response as one property named "return". register ties that
 * response element to this class and registers ApiResult so the nested result can be built.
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
public class LoginReturnWrapper extends BaseEntity {
private ApiResult result;
@Override
public void register(SoapSerializationEnvelope cr) {
	cr.addMapping(ServiceRegistry.loginResponseName.getNamespaceURI(),ServiceRegistry.loginResponseName.getLocalPart(), this.getClass());
    new ApiResult().register(cr);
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
// There is no index check: any value is cast to ApiResult.
result=(ApiResult)value;
}

@Override
public void getPropertyInfo(int index, Hashtable ns, PropertyInfo info) {
	info.name="return";
	// The same name and type are given for every index, consistent with getPropertyCount returning
	// 1.
	info.type = new ApiResult().getClass();
}
}
