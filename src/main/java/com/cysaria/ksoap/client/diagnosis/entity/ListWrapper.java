/*
 * Presents one list to ksoap2 as a single vector-typed property named "list". Every index reads or
 * writes that same list, so callers get a KvmSerializable holder for a parsed collection.
 */
package com.cysaria.ksoap.client.diagnosis.entity;

import java.util.Hashtable;
import java.util.List;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.KvmSerializable;

/**
 * <h2>业务描述：<h2>
 * <p>
 * 包装List结果
 * </p>
 * 
 */
public class ListWrapper<T> implements KvmSerializable{
	private List<T> list;
	
	public void setList(List<T> list) {
		this.list = list;
	}
	
	@Override
	public Object getProperty(int arg0) {
		return list;
	}

	@Override
	public int getPropertyCount() {
		return 1;
	}

	@Override
	public void setProperty(int arg0, Object arg1) {
		this.list = (List<T>) arg1;
	}

	@Override
	public void getPropertyInfo(int arg0, Hashtable arg1, PropertyInfo info) {
		info.name = "list";
		info.type = PropertyInfo.VECTOR_CLASS;
	}

}
