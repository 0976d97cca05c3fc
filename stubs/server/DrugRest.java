/* Backend stand-in (stubs/server): the drug store's REST endpoints (/health/goods/...) that the drug160 client calls, answered from the seed's drugs, drug categories and orders. */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Every answer is {state, msg, data}: state 1 when the request was understood, 0 otherwise (with
 * the reason in msg). Requests are forms that always carry the client's token. Money goes out in
 * yuan (the seed keeps cents), times in seconds.
 */
final class DrugRest {

    private final Data data;

    DrugRest(Data data) {
        this.data = data;
    }

    /** The reply for that path and form, or null when the path is not one of the drug store's. */
    Rest.Reply route(String path, Map<String, String> form) {
        if (!path.startsWith("/health/goods/")) {
            return null;
        }
        if (form.get("token") == null || form.get("token").isEmpty()) {
            return fail("token is missing");
        }
        switch (path.substring("/health/goods/".length())) {
            case "catelist":
                return ok(categories());
            case "getGoods":
                return getGoods(form);
            case "goodsdetail":
                return goodsDetail(form);
            case "orderlist":
                return orderList(form);
            case "orderdetail":
                return orderDetail(form);
            case "transport":
                return transport();
            case "ordertrans":
                return orderTransport(form);
            case "adddemand":
                return addDemand(form);
            default:
                return null;
        }
    }

    /**
     * catelist → [DrugFirstCategory{id, name, tmenu: [DrugSecondCategory{id, name, parent_id,
     * level, sub_menu: [{id, name}]}]}], built from the seed's category tree.
     */
    private List<Map<String, Object>> categories() {
        List<Map<String, Object>> firsts = new ArrayList<Map<String, Object>>();
        for (JsonObject first : children("0")) {
            List<Map<String, Object>> seconds = new ArrayList<Map<String, Object>>();
            for (JsonObject second : children(Data.str(first, "id"))) {
                List<Map<String, Object>> thirds = new ArrayList<Map<String, Object>>();
                for (JsonObject third : children(Data.str(second, "id"))) {
                    Map<String, Object> t = new LinkedHashMap<String, Object>();
                    t.put("id", Data.str(third, "id"));
                    t.put("name", Data.str(third, "name"));
                    thirds.add(t);
                }
                Map<String, Object> s = new LinkedHashMap<String, Object>();
                s.put("id", Data.str(second, "id"));
                s.put("name", Data.str(second, "name"));
                s.put("parent_id", Data.str(second, "parentId"));
                s.put("level", Data.num(second, "level", 2));
                s.put("sub_menu", thirds);
                seconds.add(s);
            }
            Map<String, Object> f = new LinkedHashMap<String, Object>();
            f.put("id", Data.str(first, "id"));
            f.put("name", Data.str(first, "name"));
            f.put("tmenu", seconds);
            firsts.add(f);
        }
        return firsts;
    }

    private List<JsonObject> children(String parentId) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject c : data.rows("drugCategories")) {
            if (parentId.equals(Data.str(c, "parentId"))) {
                list.add(c);
            }
        }
        return list;
    }

    /**
     * getGoods: page, pagesize, keywords (in the name), goods_ids (comma separated), cate_one,
     * cate_two, cate_three → {list: [Drug]} of that page, in the seed's order. Drugs no longer on
     * sale (state 0) are left out.
     */
    private Rest.Reply getGoods(Map<String, String> form) {
        String keywords = form.get("keywords");
        Set<String> ids = null;
        if (form.get("goods_ids") != null && !form.get("goods_ids").trim().isEmpty()) {
            ids = new HashSet<String>();
            for (String id : form.get("goods_ids").split(",")) {
                if (!id.trim().isEmpty()) {
                    ids.add(id.trim());
                }
            }
        }
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject drug : data.rows("drugs")) {
            if (Data.num(drug, "state", 1) == 0
                    || ids != null && !ids.contains(Data.str(drug, "id"))
                    || keywords != null && !keywords.isEmpty() && !Data.str(drug, "goodsName").toLowerCase().contains(keywords.toLowerCase())
                    || !sameCategory(form.get("cate_one"), drug, "catId1")
                    || !sameCategory(form.get("cate_two"), drug, "catId2")
                    || !sameCategory(form.get("cate_three"), drug, "catId3")) {
                continue;
            }
            found.add(drug);
        }
        int page = toInt(form.get("page"), 1);
        int size = toInt(form.get("pagesize"), 10);
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (JsonObject drug : Data.page(found, page, size)) {
            list.add(drug(drug));
        }
        Map<String, Object> page0 = new LinkedHashMap<String, Object>();
        page0.put("list", list);
        return ok(page0);
    }

    private static boolean sameCategory(String wanted, JsonObject drug, String field) {
        return wanted == null || wanted.isEmpty() || wanted.equals(Data.str(drug, field));
    }

    /** goodsdetail: goodsId → the Drug, or state 0 when there is no such drug. */
    private Rest.Reply goodsDetail(Map<String, String> form) {
        JsonObject drug = data.find("drugs", "id", form.get("goodsId"));
        return drug == null ? fail("no such drug: " + form.get("goodsId")) : ok(drug(drug));
    }

    /** A seed drug in the client's Drug shape. */
    private Map<String, Object> drug(JsonObject d) {
        Map<String, Object> drug = new LinkedHashMap<String, Object>();
        drug.put("goods_id", Data.str(d, "id"));
        drug.put("is_prsecription", Data.num(d, "isPrescription", 0));
        drug.put("goods_name", Data.str(d, "goodsName"));
        drug.put("market_price", yuan(d, "marketPrice"));
        drug.put("wp_price", yuan(d, "wpPrice"));
        drug.put("original_price", yuan(d, "marketPrice"));
        drug.put("goods_price", yuan(d, "wpPrice"));
        drug.put("store_count", Data.num(d, "storeCount", 0));
        drug.put("approval", Data.str(d, "approval"));
        drug.put("enterprise", Data.str(d, "producer"));
        drug.put("indication", Data.str(d, "indication"));
        drug.put("usage_dosage", Data.str(d, "usage"));
        drug.put("goods_spec", Data.str(d, "spec"));
        drug.put("drug_num", Data.str(d, "goodsSn"));
        String img = data.url(Data.str(d, "originalImg"));
        drug.put("original_img", img);
        List<String> images = new ArrayList<String>();
        if (d.has("images")) {
            for (JsonElement e : d.getAsJsonArray("images")) {
                images.add(data.url(e.getAsString()));
            }
        } else if (img != null && !img.isEmpty()) {
            images.add(img);
        }
        drug.put("image", images);
        return drug;
    }

    /**
     * The drugWP store (/health/medicinal/getMedicinalList): page, pagesize, keywords (in the
     * name), cateOne, cateTwo → {data: {currentPage, totalPages, drugs: [{name, picUrl}]}} of the
     * drugs on sale, in the seed's order; null for any other path.
     */
    Rest.Reply medicinalList(String path, Map<String, String> form) {
        if (!path.equals("/health/medicinal/getMedicinalList")) {
            return null;
        }
        String keywords = form.get("keywords");
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject drug : data.rows("drugs")) {
            if (Data.num(drug, "state", 1) != 0
                    && (keywords == null || Data.str(drug, "goodsName").toLowerCase().contains(keywords.toLowerCase()))
                    && sameCategory(form.get("cateOne"), drug, "catId1") && sameCategory(form.get("cateTwo"), drug, "catId2")) {
                found.add(drug);
            }
        }
        int page = toInt(form.get("page"), 1);
        int size = toInt(form.get("pagesize"), 10);
        List<Map<String, Object>> drugs = new ArrayList<Map<String, Object>>();
        for (JsonObject drug : Data.page(found, page, size)) {
            Map<String, Object> item = new LinkedHashMap<String, Object>();
            item.put("name", Data.str(drug, "goodsName"));
            item.put("picUrl", data.url(Data.str(drug, "originalImg")));
            drugs.add(item);
        }
        Map<String, Object> pageOut = new LinkedHashMap<String, Object>();
        pageOut.put("currentPage", page);
        pageOut.put("totalPages", Data.pageCount(found.size(), size));
        pageOut.put("drugs", drugs);
        return ok(pageOut);
    }

    /**
     * orderlist: page, pagesize, user_id (the doctor), and optionally order_status,
     * shipping_status, pay_status → {total, list: [DrugOrderDetail]} of the doctor's orders,
     * newest first.
     */
    private Rest.Reply orderList(Map<String, String> form) {
        String userId = form.get("user_id");
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject order : data.rows("orders")) {
            if (userId == null || !userId.equals(Data.str(order, "doctorId"))
                    || !sameStatus(form.get("order_status"), order, "orderStatus")
                    || !sameStatus(form.get("shipping_status"), order, "shippingStatus")
                    || !sameStatus(form.get("pay_status"), order, "payStatus")) {
                continue;
            }
            found.add(order);
        }
        Collections.sort(found, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Long.compare(Data.millis(Data.str(b, "createTime")), Data.millis(Data.str(a, "createTime")));
            }
        });
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (JsonObject order : Data.page(found, toInt(form.get("page"), 1), toInt(form.get("pagesize"), 10))) {
            list.add(order(order));
        }
        Map<String, Object> page = new LinkedHashMap<String, Object>();
        page.put("total", found.size());
        page.put("list", list);
        return ok(page);
    }

    private static boolean sameStatus(String wanted, JsonObject order, String field) {
        return wanted == null || wanted.isEmpty() || wanted.equals(Data.str(order, field));
    }

    /** orderdetail: order_sn → the DrugOrderDetail, or state 0 when there is no such order. */
    private Rest.Reply orderDetail(Map<String, String> form) {
        JsonObject order = data.find("orders", "orderSn", form.get("order_sn"));
        return order == null ? fail("no such order: " + form.get("order_sn")) : ok(order(order));
    }

    /** A seed order in the client's DrugOrderDetail shape; its goods are Drugs with their number. */
    private Map<String, Object> order(JsonObject o) {
        Map<String, Object> order = new LinkedHashMap<String, Object>();
        order.put("order_sn", Data.str(o, "orderSn"));
        order.put("pay_status", Data.num(o, "payStatus", 0));
        order.put("order_status", Data.num(o, "orderStatus", 0));
        order.put("consignee", Data.str(o, "receiver"));
        // the client keeps region codes: names are left out
        for (String region : new String[] {"province", "city", "district", "town"}) {
            if (Data.str(o, region) != null && Data.str(o, region).matches("\\d+")) {
                order.put(region, Integer.parseInt(Data.str(o, region)));
            }
        }
        order.put("address", Data.str(o, "address"));
        order.put("mobile", Data.str(o, "mobile"));
        double goodsPrice = 0;
        List<Map<String, Object>> goods = new ArrayList<Map<String, Object>>();
        if (o.has("goods")) {
            for (JsonElement e : o.getAsJsonArray("goods")) {
                JsonObject g = e.getAsJsonObject();
                JsonObject seedDrug = data.find("drugs", "id", Data.str(g, "goodsId"));
                Map<String, Object> drug = seedDrug != null ? drug(seedDrug) : new LinkedHashMap<String, Object>();
                drug.put("goods_id", Data.str(g, "goodsId"));
                drug.put("goods_name", Data.str(g, "goodsName"));
                drug.put("goods_price", Data.num(g, "goodsPrice", 0) / 100.0);
                drug.put("goods_num", Data.num(g, "goodsNum", 0));
                drug.put("num", Data.num(g, "goodsNum", 0));
                goodsPrice += Data.num(g, "goodsPrice", 0) * Data.num(g, "goodsNum", 0) / 100.0;
                goods.add(drug);
            }
        }
        double shipping = yuan(o, "shippingFee");
        order.put("goods_price", goodsPrice);
        order.put("total_amount", goodsPrice);
        order.put("shipping_price", shipping);
        order.put("order_amount", yuan(o, "totalFee") + shipping);
        order.put("shipping_name", Data.str(o, "shippingName"));
        order.put("shipping_status", Data.num(o, "shippingStatus", 0));
        order.put("pay_time", Data.millis(Data.str(o, "payTime")) / 1000);
        order.put("add_time", Data.millis(Data.str(o, "createTime")) / 1000);
        order.put("goods", goods);
        return order;
    }

    /**
     * adddemand: consignee, province, city, district, address, mobile, goods_desc, user_id, photo,
     * totalFee (fen) → a new unpaid prescription order of that user, of the drugs goods_desc names, priced as the booking
     * screen shows it (the drugs, no shipping), as {order_sn, order_amount, shipping_price} in yuan.
     */
    private Rest.Reply addDemand(Map<String, String> form) {
        if (form.get("consignee") == null || form.get("mobile") == null || form.get("user_id") == null) {
            return fail("consignee, mobile and user_id are required");
        }
        int total = toInt(form.get("totalFee"), 0);
        int shipping = 0;
        JsonObject o = new JsonObject();
        String id = data.newId();
        o.addProperty("id", id);
        o.addProperty("orderSn", id);
        o.addProperty("doctorId", form.get("user_id"));
        o.addProperty("userId", form.get("user_id"));
        o.addProperty("orderType", "prescription");
        o.addProperty("receiver", form.get("consignee"));
        o.addProperty("mobile", form.get("mobile"));
        for (String region : new String[] {"province", "city", "district", "address"}) {
            o.addProperty(region, form.get(region) == null ? "" : form.get(region));
        }
        o.addProperty("town", "");
        o.addProperty("orderDesc", form.get("goods_desc") == null ? "" : form.get("goods_desc"));
        o.addProperty("photo", form.get("photo") == null ? "" : form.get("photo"));
        o.addProperty("totalFee", total);
        o.addProperty("shippingFee", shipping);
        o.addProperty("payStatus", 0);
        o.addProperty("orderStatus", 0);
        o.addProperty("shippingStatus", 0);
        o.addProperty("state", 1);
        o.addProperty("createTime", Data.now());
        // goods_desc lists the drugs as "<name>x<quantity>", comma separated
        com.google.gson.JsonArray goods = new com.google.gson.JsonArray();
        for (String item : (form.get("goods_desc") == null ? "" : form.get("goods_desc")).split(",")) {
            int x = item.lastIndexOf('x');
            JsonObject drug = x < 0 ? null : data.find("drugs", "goodsName", item.substring(0, x));
            if (drug != null) {
                JsonObject g = new JsonObject();
                g.addProperty("goodsId", Data.str(drug, "id"));
                g.addProperty("goodsName", Data.str(drug, "goodsName"));
                g.addProperty("goodsNum", toInt(item.substring(x + 1), 1));
                g.addProperty("goodsPrice", Data.num(drug, "wpPrice", 0));
                goods.add(g);
            }
        }
        o.add("goods", goods);
        data.add("orders", o);
        Map<String, Object> reply = new LinkedHashMap<String, Object>();
        reply.put("order_sn", id);
        reply.put("order_amount", (total + shipping) / 100.0);
        reply.put("shipping_price", shipping / 100.0);
        return ok(reply);
    }

    /** The shipping (fen) of an order of that total (fen): drugExpress's fee, free from its freeAbove on. */
    static int shipping(Data data, int total) {
        JsonElement express = data.setting("drugExpress");
        if (express == null || !express.isJsonObject()) {
            return 0;
        }
        JsonObject e = express.getAsJsonObject();
        return total >= Data.num(e, "freeAbove", Integer.MAX_VALUE) ? 0 : Data.num(e, "fee", 0);
    }

    /** transport → the shipping method the store offers: DrugExpress{shipping_code, name, money, free_fee}. */
    private Rest.Reply transport() {
        JsonElement express = data.setting("drugExpress");
        if (express == null || !express.isJsonObject()) {
            return fail("no shipping method");
        }
        JsonObject e = express.getAsJsonObject();
        Map<String, Object> reply = new LinkedHashMap<String, Object>();
        reply.put("shipping_code", Data.str(e, "code"));
        reply.put("name", Data.str(e, "name"));
        reply.put("money", yuan(e, "fee"));
        reply.put("free_fee", (int) yuan(e, "freeAbove"));
        return ok(reply);
    }

    /**
     * ordertrans: order_sn → {order_sn, detail: {shipping_name, shipping_code, list: [{datetime,
     * remark}]}}: the steps of the order so far (placed, paid, shipped), oldest first.
     */
    private Rest.Reply orderTransport(Map<String, String> form) {
        JsonObject o = data.find("orders", "orderSn", form.get("order_sn"));
        if (o == null) {
            return fail("no such order: " + form.get("order_sn"));
        }
        List<Map<String, Object>> steps = new ArrayList<Map<String, Object>>();
        steps.add(step(Data.str(o, "createTime"), "订单已提交"));
        if (Data.num(o, "payStatus", 0) == 1) {
            steps.add(step(Data.str(o, "payTime"), "订单已支付"));
        }
        if (Data.num(o, "shippingStatus", 0) == 1) {
            steps.add(step(Data.str(o, "payTime"), "已发货: " + Data.str(o, "shippingName")));
        }
        Map<String, Object> detail = new LinkedHashMap<String, Object>();
        detail.put("shipping_name", Data.str(o, "shippingName"));
        detail.put("shipping_code", Data.str(o, "orderSn"));
        detail.put("list", steps);
        Map<String, Object> reply = new LinkedHashMap<String, Object>();
        reply.put("order_sn", Data.str(o, "orderSn"));
        reply.put("detail", detail);
        return ok(reply);
    }

    private static Map<String, Object> step(String time, String remark) {
        Map<String, Object> step = new LinkedHashMap<String, Object>();
        step.put("datetime", time == null ? "" : time.replace('T', ' ').substring(0, Math.min(19, time.length())));
        step.put("remark", remark);
        return step;
    }

    // ---- replies ----

    private static Rest.Reply ok(Object value) {
        Map<String, Object> reply = new LinkedHashMap<String, Object>();
        reply.put("state", 1);
        reply.put("msg", "success");
        reply.put("data", value);
        return Rest.Reply.json(reply);
    }

    private static Rest.Reply fail(String msg) {
        Map<String, Object> reply = new LinkedHashMap<String, Object>();
        reply.put("state", 0);
        reply.put("msg", msg);
        return Rest.Reply.json(reply);
    }

    private static double yuan(JsonObject row, String field) {
        return Data.num(row, field, 0) / 100.0;
    }

    private static int toInt(String s, int dflt) {
        try {
            return s == null ? dflt : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return dflt;
        }
    }
}
