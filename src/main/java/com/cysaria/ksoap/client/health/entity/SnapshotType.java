/*
 * Describes a snapshot category's display style to ksoap2 as five indexed properties under the
 * "snapshotType" element: background colour, background image path, font colour, name and type
 * code. The colours are Integers parsed from text on receipt, and the rest are strings. The same
 * order, 0 to 4, runs through getPropertyInfo, getProperty, setProperty and getPropertyCount. Its
 * fields are protected rather than private, so subclasses can read them directly.
 */
package com.cysaria.ksoap.client.health.entity;

import java.util.Hashtable;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapSerializationEnvelope;

public class SnapshotType extends BaseEntity {

	/**
	 * 背景色
	 */
	protected Integer backgroundColor;
	/**
	 * 背景图片路径
	 */
	protected String backgroundUrl;
	/**
	 * 字体色
	 */
	protected Integer fontColor;
	/**
	 * 名字
	 */
	protected String name;
	/**
	 * 编码
	 */
	protected String type;

	public Integer getBackgroundColor() {
		return backgroundColor;
	}

	public void setBackgroundColor(Integer backgroundColor) {
		this.backgroundColor = backgroundColor;
	}

	public String getBackgroundUrl() {
		return backgroundUrl;
	}

	public void setBackgroundUrl(String backgroundUrl) {
		this.backgroundUrl = backgroundUrl;
	}

	public Integer getFontColor() {
		return fontColor;
	}

	public void setFontColor(Integer fontColor) {
		this.fontColor = fontColor;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	@Override
	public void register(SoapSerializationEnvelope envelope) {
		// Its namespace string differs from the one the other entities in this package register
		// under. The service must return this element in that namespace for the mapping to apply.
		envelope.addMapping("http://ws.service.cysaria.com", "snapshotType", getClass());
	}

	@Override
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
		// This is the default type, and indices 0 and 2 switch it to Integer for the two colours.
		info.type = PropertyInfo.STRING_CLASS;
		switch (index) {
		case 0:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "backgroundColor";
			break;
		case 1:
			info.name = "backgroundUrl";
			break;
		case 2:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "fontColor";
			break;
		case 3:
			info.name = "name";
			break;
		case 4:
			info.name = "type";
			break;
		}
	}

	@Override
	public Object getProperty(int index) {
		switch (index) {
		case 0:
			return this.getBackgroundColor();
		case 1:
			return this.getBackgroundUrl();
		case 2:
			return this.getFontColor();
		case 3:
			return this.getName();
		case 4:
			return this.getType();
		}

		// An unknown index returns null.
		return null;
	}

	@Override
	public int getPropertyCount() {
		// Must equal the number of cases in each switch.
		return 5;
	}

	@Override
	public void setProperty(int index, Object value) {
		switch (index) {
		case 0:
			// The colour text must be a decimal integer, so "255" gives 255. Other text throws
			// NumberFormatException, and a null value throws NullPointerException.
			this.setBackgroundColor(Integer.parseInt(value.toString()));
			break;
		case 1:
			// A null value throws NullPointerException here and in each remaining string case.
			this.setBackgroundUrl(value.toString());
			break;
		case 2:
			this.setFontColor(Integer.parseInt(value.toString()));
			break;
		case 3:
			this.setName(value.toString());
			break;
		case 4:
			this.setType(value.toString());
			break;
		}
	}

}
