/*
 * Wraps one order, a list of goods entries and a coupon id string for the goodsOrderDetail element
 * of a ksoap2 envelope. register maps this class, then calls register on fresh OrderInfo and
 * OrderGoodsInfo instances with the same envelope. getProperty(0) returns the whole list, but
 * setProperty(0) appends one item per call rather than replacing the list.
 */
package com.cysaria.ksoap.client.health.entity;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapSerializationEnvelope;

/**
 * 商品订单详细信息.
 */
public class GoodsOrderDetail extends BaseEntity {
	private OrderInfo orderInfo;
	private List<OrderGoodsInfo> goodsInfoList;
	private String couponCodeIds;

	public OrderInfo getOrderInfo() {
		return orderInfo;
	}

	public void setOrderInfo(OrderInfo orderInfo) {
		this.orderInfo = orderInfo;
	}

	public List<OrderGoodsInfo> getGoodsInfoList() {
		return goodsInfoList;
	}

	public void setGoodsInfoList(List<OrderGoodsInfo> goodsInfoList) {
		this.goodsInfoList = goodsInfoList;
	}

	/**
	 * There is no matching getter; the value can be read through getProperty(2).
	 */
	public void setCouponCodeIds(String couponCodeIds) {
		this.couponCodeIds = couponCodeIds;
	}

	/**
	 * Creates the list on first use, so items can be added even if no list was ever set. The
	 * ArrayList keeps duplicates and nulls.
	 */
	public void addGoodsInfo(OrderGoodsInfo orderGoodsInfo) {
		if (this.goodsInfoList == null) {
			this.goodsInfoList = new ArrayList<OrderGoodsInfo>();
		}
		this.goodsInfoList.add(orderGoodsInfo);
	}

	@Override
	public void register(SoapSerializationEnvelope envelope) {
		envelope.addMapping("http://ws.service.cysaria.com", "goodsOrderDetail", this.getClass());
		OrderInfo orderinfo = new OrderInfo();
		orderinfo.register(envelope);
		OrderGoodsInfo goodinfo = new OrderGoodsInfo();
		goodinfo.register(envelope);
	}

	@Override
	public int getPropertyCount() {
		return 3;
	}

	@Override
	public Object getProperty(int index) {
		switch (index) {
		case 0:
			return this.goodsInfoList;
		case 1:
			return this.orderInfo;
		case 2:
			return this.couponCodeIds;
		default:
			return null;
		}
	}

	@Override
	public void setProperty(int index, Object value) {
		switch (index) {
		case 0:
			// Appends instead of replacing. Two calls with items A and B leave the list as [A, B],
			// and reusing the object keeps earlier items.
			this.addGoodsInfo((OrderGoodsInfo) value);
			break;
		case 1:
			this.orderInfo = (OrderInfo) value;
			break;
		case 2:
			this.couponCodeIds = value.toString();
			break;
		default:
			break;
		}

	}

	@Override
	public void getPropertyInfo(int index,
			@SuppressWarnings("rawtypes") Hashtable properties, PropertyInfo info) {
		info.type = PropertyInfo.STRING_CLASS;
		switch (index) {
		case 0:
			// The list slot is described by its element class, not by List.
			info.type = new OrderGoodsInfo().getClass();
			info.name = "goodsInfoList";
			break;
		case 1:
			info.type = new OrderInfo().getClass();
			info.name = "orderInfo";
			break;
		case 2:
			info.name = "couponCodeIds";
			break;
		default:
			break;
		}

	}
}
