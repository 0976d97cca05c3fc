/*
 * Wraps one page of EmrInstanceBO2 results for SOAP: page, pageSize, pageCount and itemCount at
 * indexes 0 to 3, and the result list at index 4. register maps this class and then
 * EmrInstanceBO2, so list elements are parsed as that type. On reading, setProperty parses the
 * four counters from their text form and appends each list element as it arrives.
 */
package com.cysaria.ksoap.client.diagnosis.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapSerializationEnvelope;

public class PageEmrInstance2 extends BaseObject implements Serializable {
	private List<EmrInstanceBO2> emrInstanceBO2List;
	/**
	 * Primitive ints default to 0, so getProperty always returns a boxed number for indexes 0 to
	 * 3, never null.
	 */
	private int itemCount;
	private int page;
	private int pageCount;
	private int pageSize;

	@Override
	public Object getProperty(int index) {
		Object obj = null;

		switch (index) {
		case 0:
			obj = getPage();
			break;
		case 1:
			obj = getPageSize();
			break;
		case 2:
			obj = getPageCount();
			break;
		case 3:
			obj = getItemCount();
			break;
		case 4:
			obj = getEmrInstanceBO2List();
			break;

		}

		return obj;
	}

	@Override
	public int getPropertyCount() {
		return 5;
	}

	@Override
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
		// The string default only survives for indexes outside 0 to 4.
		info.type = PropertyInfo.STRING_CLASS;
		switch (index) {
		case 0:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "page";
			break;
		case 1:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "pageSize";
			break;
		case 2:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "pageCount";
			break;
		case 3:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "itemCount";
			break;
		case 4:
			// The element class is reported instead of List, which matches setProperty adding
			// elements one at a time.
			info.type = new EmrInstanceBO2().getClass();
			info.name = "emrInstanceBO2List";
			break;

		}
	}

	@Override
	public void register(SoapSerializationEnvelope env) {
		env.addMapping("http://ws.service.example", "pageEmrInstance2", this.getClass());

		new EmrInstanceBO2().register(env);
	}

	@Override
	public void setProperty(int index, Object value) {
		switch (index) {
		case 0:

			// The value is parsed from its string form, so "12" becomes 12. Empty or non-numeric
			// text throws NumberFormatException.
			setPage(Integer.parseInt(value.toString()));
			break;
		case 1:
			setPageSize(Integer.parseInt(value.toString()));
			break;
		case 2:
			setPageCount(Integer.parseInt(value.toString()));
			break;
		case 3:

			setItemCount(Integer.parseInt(value.toString()));
			break;
		case 4:
			// Each element arriving at index 4 is appended, so repeated elements build the list in
			// arrival order.
			addList((EmrInstanceBO2) value);

		}
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public int getPageCount() {
		return pageCount;
	}

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

	public int getItemCount() {
		return itemCount;
	}

	public void setItemCount(int itemCount) {
		this.itemCount = itemCount;
	}

	public List<EmrInstanceBO2> getEmrInstanceBO2List() {
		return emrInstanceBO2List;
	}

	public void setEmrInstanceBO2List(List<EmrInstanceBO2> emrInstanceBO2List) {
		this.emrInstanceBO2List = emrInstanceBO2List;
	}

	public void addList(EmrInstanceBO2 bo) {
		// Created on the first add, so getEmrInstanceBO2List returns null when no element has
		// arrived.
		if (this.emrInstanceBO2List == null) {
			this.emrInstanceBO2List = new ArrayList<EmrInstanceBO2>();
		}
		this.emrInstanceBO2List.add(bo);
	}

}
