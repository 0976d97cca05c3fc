/*
 * Holds the qualified names of the shopping service's request and response elements and prepares a
 * ksoap2 envelope for one call. registerServices always maps the request argument types and the
 * float and date marshals. Then, keyed by the request name, it maps the result entity and a
 * ReturnReader bound to the response element. When the response is parsed, ksoap2 hands that
 * element to the ReturnReader, which reads each return child as the result entity and yields
 * either a ListHolder or a SoapObject with one return property. All of this must be registered
 * before the response is read.
 */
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
import com.cysaria.ksoap.client.health.entity.UserReceivingInfo;
import com.cysaria.ksoap.client.health.entity.ListHolder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import org.ksoap2.serialization.Marshal;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.serialization.MarshalDate;
import org.ksoap2.serialization.MarshalFloat;
import org.ksoap2.serialization.SoapObject;

/**
 * Element names of the shopping service and, for each operation, the types to register before its
 * response is read. Operations answering a string need none.
 */
public class ShoppingRegistry {

    /**
     * Namespace of every request and response element name below.
     */
    public static final String NAMESPACE = "http://ws.service.cysaria.com";
    /** Namespace of the entities the responses hold. */
    private static final String ENTITY_NAMESPACE = "http://ws.service.cysaria.com";

    /**
     * Each operation has a request name, which registerServices matches on, and a response name,
     * to which a ReturnReader is bound.
     */
    public static final QName getDrugTagsName = new QName(NAMESPACE, "getDrugTags");
    public static final QName getDrugTagsResponseName = new QName(NAMESPACE, "getDrugTagsResponse");
    public static final QName queryMedicinalsName = new QName(NAMESPACE, "queryMedicinals");
    public static final QName queryMedicinalsResponseName = new QName(NAMESPACE, "queryMedicinalsResponse");
    public static final QName queryPriceListName = new QName(NAMESPACE, "queryPriceList");
    public static final QName queryPriceListResponseName = new QName(NAMESPACE, "queryPriceListResponse");
    public static final QName queryGoodsPageName = new QName(NAMESPACE, "queryGoodsPage");
    public static final QName queryGoodsPageResponseName = new QName(NAMESPACE, "queryGoodsPageResponse");
    public static final QName queryCouponsName = new QName(NAMESPACE, "queryCoupons");
    public static final QName queryCouponsResponseName = new QName(NAMESPACE, "queryCouponsResponse");
    public static final QName getUserReceivingInfoName = new QName(NAMESPACE, "getUserReceivingInfo");
    public static final QName getUserReceivingInfoResponseName = new QName(NAMESPACE, "getUserReceivingInfoResponse");
    public static final QName getReceivingInfoListName = new QName(NAMESPACE, "getReceivingInfoList");
    public static final QName getReceivingInfoListResponseName = new QName(NAMESPACE, "getReceivingInfoListResponse");
    public static final QName queryReceivingInfoName = new QName(NAMESPACE, "queryReceivingInfo");
    public static final QName queryReceivingInfoResponseName = new QName(NAMESPACE, "queryReceivingInfoResponse");
    public static final QName saveReceivingInfoName = new QName(NAMESPACE, "saveReceivingInfo");
    public static final QName saveReceivingInfoResponseName = new QName(NAMESPACE, "saveReceivingInfoResponse");
    public static final QName deleteReceivingInfoName = new QName(NAMESPACE, "deleteReceivingInfo");
    public static final QName deleteReceivingInfoResponseName = new QName(NAMESPACE, "deleteReceivingInfoResponse");
    public static final QName createGoodsOrderName = new QName(NAMESPACE, "createGoodsOrder");
    public static final QName createGoodsOrderResponseName = new QName(NAMESPACE, "createGoodsOrderResponse");
    public static final QName getGoodsOrderName = new QName(NAMESPACE, "getGoodsOrder");
    public static final QName getGoodsOrderResponseName = new QName(NAMESPACE, "getGoodsOrderResponse");
    public static final QName processOrderName = new QName(NAMESPACE, "processOrder");
    public static final QName processOrderResponseName = new QName(NAMESPACE, "processOrderResponse");
    public static final QName getGoodsTemplateDetailName = new QName(NAMESPACE, "getGoodsTemplateDetail");
    public static final QName getGoodsTemplateDetailResponseName = new QName(NAMESPACE, "getGoodsTemplateDetailResponse");
    public static final QName addGoodsTemplateName = new QName(NAMESPACE, "addGoodsTemplate");
    public static final QName addGoodsTemplateResponseName = new QName(NAMESPACE, "addGoodsTemplateResponse");
    public static final QName queryGoodsTemplatePageName = new QName(NAMESPACE, "queryGoodsTemplatePage");
    public static final QName queryGoodsTemplatePageResponseName = new QName(NAMESPACE, "queryGoodsTemplatePageResponse");
    public static final QName deleteGoodsTemplateName = new QName(NAMESPACE, "deleteGoodsTemplate");

    /**
     * reg is the call's envelope and name its request element name. A null name, or one not
     * matched below, gets only the shared types. Call this before the envelope parses the
     * response, because ReturnReader and the result entities must already be mapped by then.
     */
    public static void registerServices(SoapSerializationEnvelope reg, QName name) {
        // The request arguments and the numbers and dates in any response.
        new OrderProcessGoods().register(reg);
        new OrderProcess().register(reg);
        new GoodsOrderDetail().register(reg);
        new UserReceivingInfo().register(reg);
        new GoodsTemplateDetail().register(reg);
        // ksoap2's marshals for floating-point and dateTime values, so numeric and date fields in
        // responses are parsed into those types rather than left as SoapPrimitive strings.
        new MarshalFloat().register(reg);
        new MarshalDate().register(reg);
        // A null name stops after the shared types, which is enough for an operation whose
        // response holds no entity.
        if (name == null) {
            return;
        } else if (getDrugTagsName.equals(name)) {
            new DrugTagInfo().register(reg);
            // true: every return child is collected, so three drugTagInfo results come back as a
            // ListHolder of three DrugTagInfo objects.
            new ReturnReader(getDrugTagsResponseName, "drugTagInfo", true).register(reg);
        } else if (queryMedicinalsName.equals(name)) {
            new MedicinalPage().register(reg);
            // false: only the first return child is kept, as the return property of a SoapObject.
            new ReturnReader(queryMedicinalsResponseName, "medicinalPage", false).register(reg);
        } else if (queryPriceListName.equals(name)) {
            new PriceListData().register(reg);
            new ReturnReader(queryPriceListResponseName, "priceListData", false).register(reg);
        } else if (queryGoodsPageName.equals(name)) {
            new GoodsPage().register(reg);
            new ReturnReader(queryGoodsPageResponseName, "goodsPage", false).register(reg);
        } else if (queryCouponsName.equals(name)) {
            new Coupon().register(reg);
            new ReturnReader(queryCouponsResponseName, "coupon", true).register(reg);
        } else if (getUserReceivingInfoName.equals(name)) {
            new UserReceivingInfo().register(reg);
            new ReturnReader(getUserReceivingInfoResponseName, "userReceivingInfo", false).register(reg);
        } else if (getReceivingInfoListName.equals(name)) {
            new UserReceivingInfo().register(reg);
            // Same entity as getUserReceivingInfo, but read as a list, because the flag is true.
            new ReturnReader(getReceivingInfoListResponseName, "userReceivingInfo", true).register(reg);
        } else if (getGoodsOrderName.equals(name)) {
            new GoodsOrderDetail().register(reg);
            new ReturnReader(getGoodsOrderResponseName, "goodsOrderDetail", false).register(reg);
        } else if (getGoodsTemplateDetailName.equals(name)) {
            new GoodsTemplateDetail().register(reg);
            new ReturnReader(getGoodsTemplateDetailResponseName, "goodsTemplateDetail", false).register(reg);
        } else if (queryGoodsTemplatePageName.equals(name)) {
            new GoodsTemplatePage().register(reg);
            new ReturnReader(queryGoodsTemplatePageResponseName, "goodsTemplatePage", false).register(reg);
        }
    }

    /**
     * Reads an operation's response element: each "return" child as the entity mapped to
     * itemName. A list operation gives a ListHolder of all of them (empty when none), any other
     * operation the first one (null when none).
     */
    static class ReturnReader implements Marshal {
        /**
         * The response element this reader is bound to in register.
         */
        private final QName responseName;
        /**
         * Element name under ENTITY_NAMESPACE; its mapping decides the type that each return child
         * is read as.
         */
        private final String itemName;
        /**
         * true gives a ListHolder of all children; false gives a SoapObject holding the first.
         */
        private final boolean list;
        /**
         * Envelope passed to register. readInstance reads the children through it, so register
         * must run first or this is still null.
         */
        private SoapSerializationEnvelope registry;

        ReturnReader(QName responseName, String itemName, boolean list) {
            this.responseName = responseName;
            this.itemName = itemName;
            this.list = list;
        }

        /**
         * Called with the parser on the response's start tag, and consumes the element through its
         * end tag. In the single-result case the namespace and name passed in become the
         * SoapObject's own.
         */
        @Override
        public Object readInstance(XmlPullParser xpp, String namespace, String name, PropertyInfo expected)
                throws IOException, XmlPullParserException {
            List<Object> items = new ArrayList<Object>();
            // Saved so the closing tag can be checked against the same name.
            String n = xpp.getName();
            // nextTag skips whitespace and stops at the next tag, throwing on other text. The loop
            // relies on each registry.readInstance call leaving the parser on the child's end tag,
            // so the next call reaches either the next sibling or the response's end tag.
            while (xpp.nextTag() != XmlPullParser.END_TAG) {
                // The child's own element name is not used; the child is read as whatever type
                // itemName is mapped to.
                items.add(registry.readInstance(xpp, ENTITY_NAMESPACE, itemName, null));
            }
            // Throws XmlPullParserException unless the parser stopped on the response's own end
            // tag.
            xpp.require(XmlPullParser.END_TAG, null, n);
            if (list) {
                ListHolder<Object> holder = new ListHolder<Object>();
                holder.setList(items);
                return holder;
            }
            // One return child gives a SoapObject whose return property holds it; any children
            // past the first are dropped.
            SoapObject result = new SoapObject(namespace, name);
            if (items.size() > 0) {
                result.addProperty("return", items.get(0));
            }
            return result;
        }

        /**
         * Writes nothing; this mapping is bound only to response elements, which are read and
         * never written.
         */
        @Override
        public void writeInstance(XmlSerializer serializer, Object value) throws IOException {
        }

        @Override
        public void register(SoapSerializationEnvelope cr) {
            // Kept so readInstance reads the children through this same envelope and its mappings.
            registry = cr;
            // This instance is passed as the marshal, so ksoap2 reads the response element through
            // readInstance above instead of treating it as a KvmSerializable.
            cr.addMapping(responseName.getNamespaceURI(), responseName.getLocalPart(), ReturnReader.class, this);
        }
    }
}
