package com.cysaria.ksoap.client.health.service;

import com.cysaria.ksoap.client.health.entity.Coupon;
import com.cysaria.ksoap.client.health.entity.DrugTagInfo;
import com.cysaria.ksoap.client.health.entity.GoodsOrderDetail;
import com.cysaria.ksoap.client.health.entity.GoodsPage;
import com.cysaria.ksoap.client.health.entity.GoodsTemplateDetail;
import com.cysaria.ksoap.client.health.entity.GoodsTemplatePage;
import com.cysaria.ksoap.client.health.entity.MedicinalPage;
import com.cysaria.ksoap.client.health.entity.OrderProcess;
import com.cysaria.ksoap.client.health.entity.OrderProcessGoods;
import com.cysaria.ksoap.client.health.entity.PriceListData;
import com.cysaria.ksoap.client.health.entity.UserGoodsTemplate;
import com.cysaria.ksoap.client.health.entity.UserReceivingInfo;

import java.util.List;

/**
 * The shopping web service: drug store, delivery addresses, orders and prescription templates.
 * String results are "success:<value>" on success (see AttachmentUtils.containsSuccess).
 */
public interface PrescriptionService {

    /** The drug store's tags, in the server's order. */
    List<DrugTagInfo> getDrugTags();

    /** One page of the drugs matching goods; page counts from 1, null page or size lets the server choose. */
    MedicinalPage queryMedicinals(OrderProcessGoods goods, Integer page, Integer size);

    /** One page of drugs with their prices, matching goods. */
    PriceListData queryPriceList(OrderProcessGoods goods, Integer page, Integer size);

    /** One page of goods matching goods. */
    GoodsPage queryGoodsPage(OrderProcessGoods goods, Integer page, Integer size);

    /** The coupons usable for the order. */
    List<Coupon> queryCoupons(GoodsOrderDetail goodsOrderDetail);

    /** The delivery address with this id. */
    UserReceivingInfo getUserReceivingInfo(String id);

    /** The user's delivery addresses. */
    List<UserReceivingInfo> getReceivingInfoList();

    /** Whether the delivery address with this id exists: a success reply or not. */
    String queryReceivingInfo(String id);

    /** Adds or updates a delivery address; a success reply carries its id. */
    String saveReceivingInfo(UserReceivingInfo userReceivingInfo);

    /** Deletes a delivery address. */
    String deleteReceivingInfo(UserReceivingInfo userReceivingInfo);

    /** Creates an order; a success reply carries the order id. */
    String createGoodsOrder(GoodsOrderDetail goodsOrderDetail);

    /** The order by its id or its order number. */
    GoodsOrderDetail getGoodsOrder(String orderId, String orderSn);

    /** Reports the payment result of an order. */
    String processOrder(OrderProcess orderProcess);

    /** The prescription template (medication guide) with this id. */
    GoodsTemplateDetail getGoodsTemplateDetail(String id);

    /** Saves a prescription template, a new one without an id, else the user's one with its id; a success reply carries the id. */
    String addGoodsTemplate(GoodsTemplateDetail goodsTemplateDetail);

    /** One page (from 1) of the templates matching the condition's userId and shareFor, newest first. */
    GoodsTemplatePage queryGoodsTemplatePage(UserGoodsTemplate userGoodsTemplate, Integer page, Integer size);

    /** Deletes the user's template with this id; a success reply carries the id. */
    String deleteGoodsTemplate(String id);

}
