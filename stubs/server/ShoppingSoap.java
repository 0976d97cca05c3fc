/* Backend stand-in (stubs/server): the shopping SOAP service (…/health/services/soap/health/shopping), one method per operation. */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Operations of the shopping service (the drug store, delivery addresses, orders, prescription
 * templates), from the seed. The argument names are those the app's client
 * (ksoap.client.health.service.ShoppingServiceClient) sends.
 */
final class ShoppingSoap extends SoapService {

    ShoppingSoap(Data data) {
        super(data, true);
        op("getDrugTags", this::getDrugTags);
        op("queryMedicinals", this::queryMedicinals);
        op("queryPriceList", this::queryPriceList);
        op("queryGoodsPage", this::queryGoodsPage);
        op("queryCoupons", this::queryCoupons);
        op("getReceivingInfoList", this::getReceivingInfoList);
        op("getUserReceivingInfo", this::getUserReceivingInfo);
        op("queryReceivingInfo", this::queryReceivingInfo);
        op("saveReceivingInfo", this::saveReceivingInfo);
        op("deleteReceivingInfo", this::deleteReceivingInfo);
        op("createGoodsOrder", this::createGoodsOrder);
        op("getGoodsOrder", this::getGoodsOrder);
        op("processOrder", this::processOrder);
        op("getGoodsTemplateDetail", this::getGoodsTemplateDetail);
        op("addGoodsTemplate", this::addGoodsTemplate);
        op("queryGoodsTemplatePage", this::queryGoodsTemplatePage);
        op("deleteGoodsTemplate", this::deleteGoodsTemplate);
    }

    /** getDrugTags() → repeated drugTagInfo{name, tag, title}, in the seed's order. */
    private Object getDrugTags(Call call) {
        List<Map<String, Object>> tags = new ArrayList<Map<String, Object>>();
        for (JsonObject t : data.rows("drugTags")) {
            tags.add(Data.bean(t, "name", "tag", "title"));
        }
        return tags;
    }

    /**
     * queryMedicinals(goods = orderProcessBO{goodsId, name, catId1, catId2, catId3, seller, tags,
     * goodsIds}, page (from 1), size) → medicinalPage{code, count = the page, currentPage,
     * medicinalList, medicinals (both the page's medicinalVOs), total = the number of pages,
     * totalCount, totalPages} of the drugs on sale that match every field given: tags holds one
     * of the drug's tags, goodsIds is a comma-separated list of ids, name is part of the name.
     */
    private Object queryMedicinals(Call call) {
        Element goods = call.child("goods");
        int page = Math.max(1, call.integer("page", 1));
        int size = call.integer("size", 20);
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject drug : data.rows("drugs")) {
            if (Data.num(drug, "state", 1) != 0 && matches(goods, drug)) {
                found.add(drug);
            }
        }
        List<Map<String, Object>> medicinals = new ArrayList<Map<String, Object>>();
        for (JsonObject drug : Data.page(found, page, size)) {
            medicinals.add(medicinal(drug));
        }
        int pages = Data.pageCount(found.size(), size);
        Map<String, Object> result = new LinkedHashMap<String, Object>();
        result.put("code", 200);
        result.put("count", page);
        result.put("currentPage", page);
        result.put("medicinalList", medicinals);
        result.put("medicinals", medicinals);
        result.put("total", pages);
        result.put("totalCount", found.size());
        result.put("totalPages", pages);
        return result;
    }

    /** The drugs on sale matching goods (as queryMedicinals), as medicinalVOs. */
    private List<Map<String, Object>> found(Element goods) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (JsonObject drug : data.rows("drugs")) {
            if (Data.num(drug, "state", 1) != 0 && matches(goods, drug)) {
                list.add(medicinal(drug));
            }
        }
        return list;
    }

    /** queryPriceList(goods, page, size) → priceListData{medicinalList = the page, pageNum = the page, total = the number of pages}; without page or size, every match. */
    private Object queryPriceList(Call call) {
        List<Map<String, Object>> all = found(call.child("goods"));
        int page = Math.max(1, call.integer("page", 1));
        int size = call.integer("size", Math.max(1, all.size()));
        Map<String, Object> result = new LinkedHashMap<String, Object>();
        result.put("medicinalList", Data.page(all, page, size));
        result.put("pageNum", page);
        result.put("total", Data.pageCount(all.size(), size));
        return result;
    }

    /** queryGoodsPage(goods, page, size) → goodsPage{goodsList = the page, pageCount = the number of pages, pageNo = the page}. */
    private Object queryGoodsPage(Call call) {
        List<Map<String, Object>> all = found(call.child("goods"));
        int page = Math.max(1, call.integer("page", 1));
        int size = call.integer("size", Math.max(1, all.size()));
        Map<String, Object> result = new LinkedHashMap<String, Object>();
        result.put("goodsList", Data.page(all, page, size));
        result.put("pageCount", Data.pageCount(all.size(), size));
        result.put("pageNo", page);
        return result;
    }

    /**
     * queryCoupons(goodsOrderDetail) → the user's coupons (seed table coupons: userId, faceValue,
     * discount, couponCodeIds, expireTime, minFee) not yet expired whose minFee the order's
     * totalFee reaches and that no order has used, as repeated coupon{id, couponCodeIds, discount, expireTime, faceValue}.
     */
    private Object queryCoupons(Call call) {
        Element info = SoapService.child(call.child("goodsOrderDetail"), "orderInfo");
        String fee = text(info, "totalFee");
        int total = fee == null ? 0 : Integer.parseInt(fee);
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (JsonObject c : data.rows("coupons")) {
            if (call.session.userId.equals(Data.str(c, "userId")) && Data.num(c, "minFee", 0) <= total && !c.has("usedBy")
                    && (Data.str(c, "expireTime") == null || Data.millis(Data.str(c, "expireTime")) > System.currentTimeMillis())) {
                list.add(Data.bean(c, "id", "couponCodeIds", "discount", "expireTime", "faceValue"));
            }
        }
        return list;
    }

    private static final String[] ADDRESS = {"address", "city", "district", "id", "mobile", "province", "receiver", "state", "town", "userId"};

    /** The user's address with that id that is not deleted, or null. */
    private JsonObject address(Call call, String id) {
        JsonObject a = data.find("addresses", "id", id);
        return a != null && call.session.userId.equals(Data.str(a, "userId")) && Data.num(a, "state", 1) != 0 ? a : null;
    }

    /** getReceivingInfoList() → the user's addresses, default first, as repeated userReceivingInfo. */
    private Object getReceivingInfoList(Call call) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (JsonObject a : data.rows("addresses")) {
            if (call.session.userId.equals(Data.str(a, "userId")) && Data.num(a, "state", 1) != 0) {
                list.add(Data.num(a, "isDefault", 0) == 1 ? 0 : list.size(), Data.bean(a, ADDRESS));
            }
        }
        return list;
    }

    /** getUserReceivingInfo(id) → that address of the user as userReceivingInfo, nothing if none. */
    private Object getUserReceivingInfo(Call call) {
        JsonObject a = address(call, call.str("id"));
        return a == null ? null : Data.bean(a, ADDRESS);
    }

    /**
     * queryReceivingInfo(id) → "success:<id>" when the user's address with that id is removed,
     * else "error:…": the app sends this where the user deletes an address from the list.
     */
    private Object queryReceivingInfo(Call call) {
        JsonObject a = address(call, call.str("id"));
        if (a == null) {
            return "error:no such address";
        }
        data.remove("addresses", Data.str(a, "id"));
        return "success:" + Data.str(a, "id");
    }

    /** saveReceivingInfo(userReceivingInfo) → "success:<id>": updates the user's address with its id, or adds a new one. */
    private Object saveReceivingInfo(Call call) {
        Element in = call.child("userReceivingInfo");
        if (in == null || text(in, "receiver") == null || text(in, "mobile") == null) {
            return "error:receiver and mobile are required";
        }
        String id = text(in, "id");
        JsonObject a = id == null ? null : address(call, id);
        if (id != null && a == null) {
            return "error:no such address";
        }
        if (a == null) {
            a = new JsonObject();
            a.addProperty("userId", call.session.userId);
            a.addProperty("isDefault", 0);
            a.addProperty("state", 1);
            data.add("addresses", a);
        }
        for (String f : new String[] {"receiver", "mobile", "province", "city", "district", "town", "address"}) {
            String v = text(in, f);
            a.addProperty(f, v == null ? "" : v);
        }
        return "success:" + Data.str(a, "id");
    }

    /**
     * deleteReceivingInfo(userReceivingInfo) → as saveReceivingInfo: the app sends this where the
     * user saves an address being edited, so the address with its id takes the fields sent.
     */
    private Object deleteReceivingInfo(Call call) {
        if (text(call.child("userReceivingInfo"), "id") == null) {
            return "error:no such address";
        }
        return saveReceivingInfo(call);
    }

    /**
     * createGoodsOrder(goodsOrderDetail{orderInfo, goodsInfoList, couponCodeIds}) → "success:<order
     * id>": a new unpaid order of the doctor with those goods; totalFee is the order's, or the sum
     * of goodsNum × goodsPrice when absent; the coupon sent (couponCodeIds) is used up, and the
     * shipping is the store's (free from its freeAbove on).
     */
    private Object createGoodsOrder(Call call) {
        Element detail = call.child("goodsOrderDetail");
        Element info = SoapService.child(detail, "orderInfo");
        JsonArray goods = new JsonArray();
        int sum = 0;
        for (Node n = detail == null ? null : detail.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && "goodsInfoList".equals(n.getLocalName() != null ? n.getLocalName() : n.getNodeName())) {
                JsonObject g = new JsonObject();
                g.addProperty("goodsId", text((Element) n, "goodsId"));
                g.addProperty("goodsName", text((Element) n, "goodsName"));
                int num = number(text((Element) n, "goodsNum"));
                int price = number(text((Element) n, "goodsPrice"));
                g.addProperty("goodsNum", num);
                g.addProperty("goodsPrice", price);
                goods.add(g);
                sum += num * price;
            }
        }
        if (goods.size() == 0) {
            return "error:no goods";
        }
        JsonObject o = new JsonObject();
        // A new order's number is its id, so either finds it (the app fetches the REST order
        // detail by the id this returns).
        String id = data.newId();
        o.addProperty("id", id);
        o.addProperty("orderSn", id);
        o.addProperty("doctorId", call.session.userId);
        o.addProperty("userId", text(info, "userId") == null ? call.session.userId : text(info, "userId"));
        for (String f : new String[] {"orderType", "receiver", "mobile", "province", "city", "district", "town", "address", "orderDesc"}) {
            String v = text(info, f);
            o.addProperty(f, v == null ? "" : v);
        }
        int total = text(info, "totalFee") == null ? sum : number(text(info, "totalFee"));
        o.addProperty("totalFee", total);
        // the goods' sum less the total sent: what the coupon took off
        o.addProperty("discountFee", sum - total);
        String couponCodeIds = text(detail, "couponCodeIds");
        if (couponCodeIds != null) {
            o.addProperty("couponCodeIds", couponCodeIds);
            for (JsonObject c : data.rows("coupons")) {
                if (couponCodeIds.equals(Data.str(c, "couponCodeIds")) && call.session.userId.equals(Data.str(c, "userId"))) {
                    c.addProperty("usedBy", id);
                }
            }
        }
        o.addProperty("shippingFee", DrugRest.shipping(data, total));
        o.addProperty("payStatus", 0);
        o.addProperty("orderStatus", 0);
        o.addProperty("shippingStatus", 0);
        o.addProperty("state", 1);
        o.addProperty("createTime", Data.now());
        o.add("goods", goods);
        data.add("orders", o);
        return "success:" + Data.str(o, "id");
    }

    /** getGoodsOrder(orderId, orderSn) → the doctor's order with that id or order number as goodsOrderDetail{orderInfo, goodsInfoList}, nothing if none. */
    private Object getGoodsOrder(Call call) {
        JsonObject o = order(call, call.str("orderId"), call.str("orderSn"));
        if (o == null) {
            return null;
        }
        Map<String, Object> info = Data.bean(o, "address", "city", "district", "id", "mobile", "orderDesc", "orderType", "province", "receiver", "state", "totalFee", "town", "userId");
        info.put("createTime", Data.str(o, "createTime"));
        List<Map<String, Object>> goods = new ArrayList<Map<String, Object>>();
        if (o.has("goods")) {
            for (com.google.gson.JsonElement g : o.getAsJsonArray("goods")) {
                Map<String, Object> item = Data.bean(g.getAsJsonObject(), "goodsId", "goodsName", "goodsNum", "goodsPrice");
                item.put("orderId", Data.str(o, "id"));
                goods.add(item);
            }
        }
        Map<String, Object> result = new LinkedHashMap<String, Object>();
        result.put("goodsInfoList", goods);
        result.put("orderInfo", info);
        return result;
    }

    /** processOrder(orderProcess{orderId, resultCode}) → "success:<order id>"; resultCode SUCCESS marks the doctor's order paid. */
    private Object processOrder(Call call) {
        Element process = call.child("orderProcess");
        JsonObject o = order(call, text(process, "orderId"), null);
        if (o == null) {
            return "error:no such order";
        }
        if ("SUCCESS".equals(text(process, "resultCode"))) {
            o.addProperty("payStatus", 1);
            o.addProperty("payTime", Data.now());
        }
        return "success:" + Data.str(o, "id");
    }

    private JsonObject order(Call call, String id, String orderSn) {
        for (JsonObject o : data.rows("orders")) {
            if (call.session.userId.equals(Data.str(o, "doctorId"))
                    && (id != null && id.equals(Data.str(o, "id")) || orderSn != null && orderSn.equals(Data.str(o, "orderSn")))) {
                return o;
            }
        }
        return null;
    }

    /** getGoodsTemplateDetail(id) → the template saved with that id as goodsTemplateDetail{goodsInfoList, userGoodsTemplate}, nothing if none. */
    private Object getGoodsTemplateDetail(Call call) {
        return templateDetail(data, call.str("id"));
    }

    /** The goods template of that id as goodsTemplateDetail{goodsInfoList, userGoodsTemplate}, null if none (also for the diagnosis service). */
    static Map<String, Object> templateDetail(Data data, String id) {
        JsonObject t = data.find("goodsTemplates", "id", id);
        if (t == null) {
            return null;
        }
        Map<String, Object> result = new LinkedHashMap<String, Object>();
        result.put("goodsInfoList", t.get("goodsInfoList"));
        result.put("userGoodsTemplate", t.get("userGoodsTemplate"));
        return result;
    }

    /**
     * addGoodsTemplate(goodsTemplateDetail) → "success:<id>": keeps the template as sent (its
     * userGoodsTemplate, owner by default the user, and its goodsInfoList). When its id names a
     * template of the same owner, that one is replaced (keeping its createTime); else a new one
     * gets a new id and createTime.
     */
    private Object addGoodsTemplate(Call call) {
        Element detail = call.child("goodsTemplateDetail");
        if (detail == null) {
            return "error:no template";
        }
        JsonObject template = json(SoapService.child(detail, "userGoodsTemplate"));
        if (!template.has("userId")) {
            template.addProperty("userId", call.session.userId);
        }
        JsonObject row = data.find("goodsTemplates", "id", Data.str(template, "id"));
        if (row == null || !Data.str(template, "userId").equals(Data.str(row.getAsJsonObject("userGoodsTemplate"), "userId"))) {
            row = data.add("goodsTemplates", new JsonObject());
            template.addProperty("createTime", Data.now());
        } else {
            template.addProperty("createTime", Data.str(row.getAsJsonObject("userGoodsTemplate"), "createTime"));
            template.addProperty("updateTime", Data.now());
        }
        String id = Data.str(row, "id");
        template.addProperty("id", id);
        template.addProperty("state", 1);
        JsonArray items = new JsonArray();
        for (Node n = detail.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && "goodsInfoList".equals(n.getLocalName() != null ? n.getLocalName() : n.getNodeName())) {
                JsonObject item = json((Element) n);
                item.addProperty("guideId", id);
                items.add(item);
            }
        }
        row.add("userGoodsTemplate", template);
        row.add("goodsInfoList", items);
        return "success:" + id;
    }

    /**
     * queryGoodsTemplatePage(userGoodsTemplate{userId (default the user), shareFor}, page (from 1),
     * size) → goodsTemplatePage{pageCount, pageNo, templateList: the page's goodsTemplateDetails}
     * of that owner's templates with that shareFor, newest first.
     */
    private Object queryGoodsTemplatePage(Call call) {
        Element condition = call.child("userGoodsTemplate");
        String userId = text(condition, "userId") == null ? call.session.userId : text(condition, "userId");
        String shareFor = text(condition, "shareFor");
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject t : data.rows("goodsTemplates")) {
            JsonObject template = t.getAsJsonObject("userGoodsTemplate");
            if (userId.equals(Data.str(template, "userId")) && (shareFor == null || shareFor.equals(Data.str(template, "shareFor")))) {
                found.add(t);
            }
        }
        found.sort((a, b) -> Long.compare(Data.millis(Data.str(b.getAsJsonObject("userGoodsTemplate"), "createTime")),
                Data.millis(Data.str(a.getAsJsonObject("userGoodsTemplate"), "createTime"))));
        int page = Math.max(1, call.integer("page", 1));
        int size = Math.max(1, call.integer("size", 20));
        List<Map<String, Object>> templates = new ArrayList<Map<String, Object>>();
        for (JsonObject t : Data.page(found, page, size)) {
            templates.add(Data.bean(t, "goodsInfoList", "userGoodsTemplate"));
        }
        Map<String, Object> result = new LinkedHashMap<String, Object>();
        result.put("pageCount", Data.pageCount(found.size(), size));
        result.put("pageNo", page);
        result.put("templateList", templates);
        return result;
    }

    /** deleteGoodsTemplate(id) → "success:<id>" when the user's template with that id is removed. */
    private Object deleteGoodsTemplate(Call call) {
        JsonObject t = data.find("goodsTemplates", "id", call.str("id"));
        if (t == null || !call.session.userId.equals(Data.str(t.getAsJsonObject("userGoodsTemplate"), "userId"))) {
            return "error:no such template";
        }
        data.remove("goodsTemplates", call.str("id"));
        return "success:" + call.str("id");
    }

    /** The child elements' texts of an element, by local name; empty ones are left out. */
    private static JsonObject json(Element e) {
        JsonObject o = new JsonObject();
        for (Node n = e == null ? null : e.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && !n.getTextContent().isEmpty()) {
                o.addProperty(n.getLocalName() != null ? n.getLocalName() : n.getNodeName(), n.getTextContent());
            }
        }
        return o;
    }

    private static int number(String s) {
        try {
            return s == null ? 0 : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static boolean matches(Element goods, JsonObject drug) {
        String tags = text(goods, "tags");
        if (tags != null && !Arrays.asList(String.valueOf(Data.str(drug, "tags")).split(",")).contains(tags)) {
            return false;
        }
        String ids = text(goods, "goodsIds");
        if (ids != null && !Arrays.asList(ids.replace(" ", "").split(",")).contains(Data.str(drug, "id"))) {
            return false;
        }
        String id = text(goods, "goodsId");
        if (id != null && !id.equals(Data.str(drug, "id"))) {
            return false;
        }
        String name = text(goods, "name");
        if (name != null && !String.valueOf(Data.str(drug, "goodsName")).toLowerCase().contains(name.toLowerCase())) {
            return false;
        }
        for (String cat : new String[] {"catId1", "catId2", "catId3"}) {
            String wanted = text(goods, cat);
            if (wanted != null && !"0".equals(wanted) && !wanted.equals(Data.str(drug, cat))) {
                return false;
            }
        }
        String seller = text(goods, "seller");
        return seller == null || seller.equals(Data.str(drug, "seller"));
    }

    /** A seed drug as a medicinalVO; prices in yuan as text, medicinalId = the drug's id. */
    private Map<String, Object> medicinal(JsonObject d) {
        Map<String, Object> vo = new LinkedHashMap<String, Object>();
        vo.put("goodsId", Data.str(d, "id"));
        vo.put("goodsName", Data.str(d, "goodsName"));
        vo.put("marketPrice", yuan(d, "marketPrice"));
        vo.put("wpPrice", yuan(d, "wpPrice"));
        vo.put("originalImg", data.url(Data.str(d, "originalImg")));
        vo.put("catId1", Data.num(d, "catId1", 0));
        vo.put("catId2", Data.num(d, "catId2", 0));
        vo.put("catId3", Data.num(d, "catId3", 0));
        vo.put("goodsSn", Data.str(d, "goodsSn"));
        vo.put("state", Data.num(d, "state", 1));
        vo.put("seller", Data.str(d, "seller"));
        vo.put("tags", Data.str(d, "tags"));
        vo.put("medicinalId", Data.str(d, "id"));
        vo.put("medicinalType", Data.num(d, "isPrescription", 0) == 1 ? "prescription" : "otc");
        vo.put("medicinalCode", Data.str(d, "approval"));
        vo.put("medicinalName", Data.str(d, "goodsName"));
        vo.put("medicinalProducer", Data.str(d, "producer"));
        vo.put("medicinalRetailPrice", yuan(d, "marketPrice"));
        vo.put("medicinalState", Data.num(d, "state", 1));
        return vo;
    }

    private static String yuan(JsonObject row, String field) {
        return String.format(java.util.Locale.ROOT, "%.2f", Data.num(row, field, 0) / 100.0);
    }

    /** The text of a child element of the argument, or null when absent or empty. */
    private static String text(Element parent, String name) {
        if (parent == null) {
            return null;
        }
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && name.equals(n.getLocalName() != null ? n.getLocalName() : n.getNodeName())) {
                String text = n.getTextContent().trim();
                return text.isEmpty() ? null : text;
            }
        }
        return null;
    }
}
