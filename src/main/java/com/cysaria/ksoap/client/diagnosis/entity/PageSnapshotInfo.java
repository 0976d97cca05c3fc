/*
 * Wraps one page of SnapshotInfo entries for SOAP: itemCount at index 0, the list at 1, then page,
 * pageCount and pageSize at 2 to 4. register maps this class and then SnapshotInfo, so list
 * elements are parsed as that type. setProperty parses the counters from text and appends each
 * list element through addList.
 */
package com.cysaria.ksoap.client.diagnosis.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapSerializationEnvelope;

public class PageSnapshotInfo extends BaseObject implements Serializable {

	/**
	 * These boxed Integer fields stay null until set, so getProperty can return null for any of
	 * them.
	 */
	private Integer itemCount;
	private List<SnapshotInfo> list;
	private Integer page;
	private Integer pageCount;
	private Integer pageSize;

	@Override
	public Object getProperty(int index) {
		Object obj = null;

		// Here itemCount comes first and the list second, which differs from PageEmrInstance2.
		// Each index must still match getPropertyInfo and setProperty.
		switch (index) {
		case 0:
			obj = getItemCount();
			break;
		case 1:
			obj = getList();
			break;
		case 2:
			obj = getPage();
			break;
		case 3:
			obj = getPageCount();
			break;
		case 4:
			obj = getPageSize();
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
		info.type = PropertyInfo.STRING_CLASS;

		switch (index) {
		case 0:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "itemCount";
			break;
		case 1:
			info.type = new SnapshotInfo().getClass();
			info.name = "list";
			break;
		case 2:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "page";
			break;
		case 3:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "pageCount";
			break;
		case 4:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "pageSize";
			break;
		}
	}

	@Override
	public void register(SoapSerializationEnvelope env) {
		env.addMapping("http://ws.service.example", "pageSnapshotInfo", this.getClass());

		new SnapshotInfo().register(env);
	}

	@Override
	public void setProperty(int index, Object value) {
		switch (index) {
		case 0:
			// The value is parsed from toString, so "25" gives 25. Empty or non-numeric text
			// throws NumberFormatException.
			setItemCount(Integer.parseInt(value.toString()));
			break;
		case 1:
			// Appends instead of replacing, so every SnapshotInfo element in the response is kept
			// in order.
			addList((SnapshotInfo) value);
			break;
		case 2:
			setPage(Integer.parseInt(value.toString()));
			break;
		case 3:
			setPageCount(Integer.parseInt(value.toString()));
			break;
		case 4:
			setPageSize(Integer.parseInt(value.toString()));
			break;
		}
	}

	public Integer getItemCount() {
		return itemCount;
	}

	public void setItemCount(Integer itemCount) {
		this.itemCount = itemCount;
	}

	public List<SnapshotInfo> getList() {
		return list;
	}

	public void setList(List<SnapshotInfo> list) {
		this.list = list;
	}

	public void addList(SnapshotInfo info) {
		// Created on the first add, so getList returns null when no element has arrived.
		if (this.list == null) {
			this.list = new ArrayList<>();
		}

		this.list.add(info);
	}

	public Integer getPage() {
		return page;
	}

	public void setPage(Integer page) {
		this.page = page;
	}

	public Integer getPageCount() {
		return pageCount;
	}

	public void setPageCount(Integer pageCount) {
		this.pageCount = pageCount;
	}

	public Integer getPageSize() {
		return pageSize;
	}

	public void setPageSize(Integer pageSize) {
		this.pageSize = pageSize;
	}

}
