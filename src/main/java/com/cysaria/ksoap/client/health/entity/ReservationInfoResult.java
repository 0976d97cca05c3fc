/*
 * Holds one page of reservation results for ksoap2, with four Integer paging counters at indices 0
 * to 3 and a list of ReservationInfo items at index 4. Incoming items arrive one per setProperty
 * call at index 4 and are appended through addData, so the list grows with each received element.
 */
package com.cysaria.ksoap.client.health.entity;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapSerializationEnvelope;

public class ReservationInfoResult extends BaseEntity {
	private Integer page;
	private Integer pageSize;
	private Integer itemCount;
	private Integer pageCount;
	private List<ReservationInfo> data;

	@Override
	public void register(SoapSerializationEnvelope envelope) {
		envelope.addMapping("http://ws.service.example", "reservationInfoResult", getClass());
		// Also maps the nested ReservationInfo type, so that elements under data deserialize into
		// that class.
		new ReservationInfo().register(envelope);
	}

	@Override
	public int getPropertyCount() {
		return 5;
	}

	@Override
	public Object getProperty(int index) {
		switch (index) {
		case 0:
			return page;
		case 1:
			return pageSize;
		case 2:
			return itemCount;
		case 3:
			return pageCount;
		case 4:
			// Returns the whole list, or null if no item has been added yet.
			return data;
		}
		return null;
	}

	@Override
	public void setProperty(int index, Object value) {
		switch (index) {
		case 0:
			page = Integer.parseInt(value.toString());
			break;
		case 1:
			pageSize = Integer.parseInt(value.toString());
			break;
		case 2:
			itemCount = Integer.parseInt(value.toString());
			break;
		case 3:
			pageCount = Integer.parseInt(value.toString());
			break;
		case 4:
			// Appends rather than replaces, so each repeated data element adds one entry. A value
			// that is not a ReservationInfo throws ClassCastException.
			addData((ReservationInfo) value);
			break;
		}
	}

	@Override
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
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
			info.name = "itemCount";
			break;
		case 3:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "pageCount";
			break;
		case 4:
			info.type = new ReservationInfo().getClass();
			info.name = "data";
			break;
		}
	}

	/**
	 * Creates the list lazily on the first call, then appends and returns that same list.
	 * Duplicates and nulls are kept as given.
	 */
	public List<ReservationInfo> addData(ReservationInfo reservation) {
		if (data == null) {
			data = new ArrayList<ReservationInfo>();
		}
		data.add(reservation);
		return data;
	}

}
