/*
 * Common parent for the SOAP entities: fixes one XML namespace and requires each subclass to
 * register its type mapping on an envelope.
 */
package com.cysaria.ksoap.client.health.entity;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.SoapSerializationEnvelope;

/**实体类的抽象基类*/
public abstract  class BaseEntity implements KvmSerializable{
	protected BaseEntity(){}
	public static final String NAMESPACE="http://ws.service.cysaria.com";
	/**
	 * 注册实体类
	 */
	public abstract void register(SoapSerializationEnvelope rt);
}
