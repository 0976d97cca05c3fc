/*
 * Carries a named file with a suffix, a count, an offset and string data, exchanged over SOAP as
 * wsFile. The index methods call the getters and setters in the alphabetical order 0 count to 4
 * suffix. The two numeric fields are primitives, so they are boxed to Integer and Long when read
 * and parsed from text when set.
 */
package com.cysaria.ksoap.client.health.entity;

import java.util.Hashtable;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapSerializationEnvelope;

public class WsFile extends BaseEntity {

	/**
	 * A primitive int, so it defaults to 0 and getProperty never returns null for it.
	 */
	protected int count;
	protected String data;
	protected String name;
	protected long offset;
	protected String suffix;

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public long getOffset() {
		return offset;
	}

	public void setOffset(long offset) {
		this.offset = offset;
	}

	public String getSuffix() {
		return suffix;
	}

	public void setSuffix(String suffix) {
		this.suffix = suffix;
	}

	@Override
	public void register(SoapSerializationEnvelope rt) {
		rt.addMapping(NAMESPACE, "wsFile",	this.getClass());
	}

	@Override
	public Object getProperty(int index) {
		switch (index) {
		case 0:
			return this.getCount();
		case 1:
			return this.getData();
		case 2:
			return this.getName();
		case 3:
			// Boxed to Long, matching the LONG_CLASS type declared for index 3.
			return this.getOffset();
		case 4:
			return this.getSuffix();
		}
		return null;
	}

	@Override
	public int getPropertyCount() {
		return 5;
	}

	@Override
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo pi) {
		pi.type = PropertyInfo.STRING_CLASS;
		switch (index) {
		case 0:
			pi.type = PropertyInfo.INTEGER_CLASS;
			pi.name = "count";
			break;
		case 1:
			pi.name = "data";
			break;
		case 2:
			pi.name = "name";
			break;
		case 3:
			pi.type = PropertyInfo.LONG_CLASS;
			pi.name = "offset";
			break;
		case 4:
			pi.name = "suffix";
			break;
		}
	}

	@Override
	public void setProperty(int index, Object value) {
		switch (index) {
		case 0:
			// The text is parsed, so "512" sets count to 512, while non-integer text or a null
			// value throws.
			this.setCount(Integer.parseInt(value.toString()));
			break;
		case 1:
			this.setData(value.toString());
			break;
		case 2:
			this.setName(value.toString());
			break;
		case 3:
			// Parsed with Long.parseLong, so offsets beyond the int range are kept.
			this.setOffset(Long.parseLong(value.toString()));
			break;
		case 4:
			this.setSuffix(value.toString());
			break;
		}
	}
}
