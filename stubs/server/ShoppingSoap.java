/* Backend stand-in (stubs/server): the shopping SOAP service (…/health/services/soap/health/shopping), one method per operation. */
package server;

import com.google.gson.JsonObject;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Operations of the shopping service (the drug store), from the seed's drug tags and drugs. The
 * app's client for this service is still to be written, so the argument names here are the
 * contract: queryMedicinals(goods: orderProcessBO, page, size).
 */
final class ShoppingSoap extends SoapService {

    ShoppingSoap(Data data) {
        super(data, true);
        op("getDrugTags", this::getDrugTags);
        op("queryMedicinals", this::queryMedicinals);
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
