/*
 * Wraps one List as an object with a single ksoap2 property, so a whole list travels as one
 * vector-typed element named list.
 */
package com.cysaria.ksoap.client.health.entity;

import java.util.Hashtable;
import java.util.List;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class ListHolder<T> implements KvmSerializable {

    private List<T> list;

    public void setList(List<T> list) {
        this.list = list;
    }

    @Override
    public Object getProperty(int index) {
        return list;
    }

    @Override
    public int getPropertyCount() {
        return 1;
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    @Override
    public void setProperty(int index, Object value) {
        // This is a raw cast: a value that is not a List throws ClassCastException, and the
        // element types are never checked against T.
        this.list = (List) value;
    }

    @SuppressWarnings("rawtypes")
    @Override
    public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
        // These values are fixed for every index, matching the single property that
        // getPropertyCount reports.
        info.name = "list";
        info.type = PropertyInfo.VECTOR_CLASS;
    }

}
