/*
 * Wraps one UserGoodsTemplate and a list of GoodsTemplateItem entries for the goodsTemplateDetail
 * element of a ksoap2 envelope. register maps this class and calls register on new instances of
 * both nested types with the same envelope. getProperty returns the list in slot 0 whole, but
 * setProperty fills it one item at a time through addGoodsInfo. Slot 1 holds the template.
 */
package com.cysaria.ksoap.client.health.entity;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapSerializationEnvelope;

/**
 * 用户模板信息.
 */
public class GoodsTemplateDetail extends BaseEntity {
	private UserGoodsTemplate userGoodsTemplate;
	private List<GoodsTemplateItem> goodsInfoList;

	public UserGoodsTemplate getUserGoodsTemplate() {
		return userGoodsTemplate;
	}

	public void setUserGoodsTemplate(UserGoodsTemplate userGoodsTemplate) {
		this.userGoodsTemplate = userGoodsTemplate;
	}

	public List<GoodsTemplateItem> getGoodsInfoList() {
		return goodsInfoList;
	}

	public void setGoodsInfoList(List<GoodsTemplateItem> goodsInfoList) {
		this.goodsInfoList = goodsInfoList;
	}

	/**
	 * Creates the list lazily, so the first add works even when no list was set. A list passed to
	 * setGoodsInfoList is appended to directly.
	 */
	public void addGoodsInfo(GoodsTemplateItem goodsTemplateItem) {
		if (this.goodsInfoList == null) {
			this.goodsInfoList = new ArrayList<GoodsTemplateItem>();
		}
		this.goodsInfoList.add(goodsTemplateItem);
	}

	@Override
	public void register(SoapSerializationEnvelope envelope) {
		envelope.addMapping("http://ws.service.cysaria.com", "goodsTemplateDetail", this.getClass());
		UserGoodsTemplate goodsTemplate = new UserGoodsTemplate();
		goodsTemplate.register(envelope);
		GoodsTemplateItem goodsTemplateItem = new GoodsTemplateItem();
		goodsTemplateItem.register(envelope);
	}

	@Override
	public int getPropertyCount() {
		// Two slots: 0 for the item list and 1 for the template, in the same order in every
		// switch.
		return 2;
	}

	@Override
	public Object getProperty(int index) {
		switch (index) {
		case 0:
			return this.goodsInfoList;
		case 1:
			return this.userGoodsTemplate;
		default:
			return null;
		}
	}

	@Override
	public void setProperty(int index, Object value) {
		switch (index) {
		case 0:
			// Each call adds one item. A value that is not a GoodsTemplateItem throws
			// ClassCastException.
			this.addGoodsInfo((GoodsTemplateItem) value);
			break;
		case 1:
			this.userGoodsTemplate = (UserGoodsTemplate) value;
			break;
		default:
			break;
		}
	}

	@Override
	public void getPropertyInfo(int index,
			@SuppressWarnings("rawtypes") Hashtable properties, PropertyInfo info) {
		// String is only the fallback for unknown indices; both real slots set an object type.
		info.type = PropertyInfo.STRING_CLASS;
		switch (index) {
		case 0:
			info.type = new GoodsTemplateItem().getClass();
			info.name = "goodsInfoList";
			break;
		case 1:
			info.type = new UserGoodsTemplate().getClass();
			info.name = "userGoodsTemplate";
			break;
		default:
			break;
		}

	}

}
