/*
 * Carries one page of EmrInstanceBO results together with the page number, page size, page count
 * and total item count. These are exposed as five indexed ksoap2 properties under the element name
 * pageEmrInstance. register also registers EmrInstanceBO on the same envelope.
 */
package com.cysaria.ksoap.client.health.emr;

import com.cysaria.ksoap.client.health.entity.BaseEntity;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapSerializationEnvelope;

/**
 * 电子病历实例分页结果
 */
public class PageEmrInstance extends BaseEntity {
	private int page;
	private int pageSize;
	private int pageCount;
	private int itemCount;
	/**
	 * Null until the first addList; each setProperty call for index 1 adds one element.
	 */
	private List<EmrInstanceBO> list;

	public int getPage() {
		return page;
	}

	public int getPageCount() {
		return pageCount;
	}

	public List<EmrInstanceBO> getList() {
		return list;
	}

	public void addList(EmrInstanceBO emrInstance) {
		if (list == null) {
			list = new ArrayList<EmrInstanceBO>();
		}
		list.add(emrInstance);
	}

	@Override
	public void register(SoapSerializationEnvelope envelope) {
		envelope.addMapping("http://ws.service.cysaria.com", "pageEmrInstance", this.getClass());
		new EmrInstanceBO().register(envelope);
	}

	@Override
	public Object getProperty(int i) {
		Object o = null;
		switch (i) {
		case 0:
			// The int fields are boxed, so these indexes never return null. The list is null
			// before any addList, and an unknown index returns null.
			o = itemCount;
			break;
		case 1:
			o = list;
			break;
		case 2:
			o = page;
			break;
		case 3:
			o = pageCount;
			break;
		case 4:
			o = pageSize;
			break;
		}
		return o;
	}

	@Override
	public int getPropertyCount() {
		return 5;
	}

	@Override
	public void setProperty(int i, Object o) {
		switch (i) {
		case 0:
			this.itemCount = Integer.parseInt(o.toString());
			break;
		case 1:
			// Appends one item per call instead of replacing, so a page of 10 items arrives as 10
			// calls for index 1 and leaves a list of 10.
			this.addList((EmrInstanceBO) o);
			break;
		case 2:
			this.page = Integer.parseInt(o.toString());
			break;
		case 3:
			this.pageCount = Integer.parseInt(o.toString());
			break;
		case 4:
			this.pageSize = Integer.parseInt(o.toString());
			break;
		}

	}

	@Override
	public void getPropertyInfo(int i, Hashtable hashtable, PropertyInfo pi) {
		// Integer is the default type; only the list entry switches to EmrInstanceBO.
		pi.type = PropertyInfo.INTEGER_CLASS;

		switch (i) {
		case 0:
			pi.name = "itemCount";
			break;
		case 1:
			pi.name = "list";
			pi.type = new EmrInstanceBO().getClass();
			break;
		case 2:
			pi.name = "page";
			break;
		case 3:
			pi.name = "pageCount";
			break;
		case 4:
			pi.name = "pageSize";
			break;
		}
	}

}
