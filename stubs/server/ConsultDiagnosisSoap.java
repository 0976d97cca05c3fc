/* Backend stand-in (stubs/server): the health diagnosis SOAP service (…/health/services/soap/health/diagnosis), the two operations the EMR prescription calls. */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * A remote case's prescription is a goods template (seed goodsTemplates, shared with the shopping
 * service: {id, userGoodsTemplate, goodsInfoList}), linked to the case by firstDiagnosis
 * savePatientRecipe.
 */
final class ConsultDiagnosisSoap extends SoapService {

    ConsultDiagnosisSoap(Data data) {
        super(data, true);
        op("getGoodsTemplateDetailByTemplateId", this::getGoodsTemplateDetailByTemplateId);
        op("updateTemplate", this::updateTemplate);
    }

    /** getGoodsTemplateDetailByTemplateId(templateId) → goodsTemplateDetail{goodsInfoList, userGoodsTemplate}, nothing if none. */
    private Object getGoodsTemplateDetailByTemplateId(Call call) {
        return ShoppingSoap.templateDetail(data, call.str("templateId"));
    }

    /**
     * updateTemplate(templateDetail{goodsInfoList…, userGoodsTemplate}) → "success:<id>": the
     * template of userGoodsTemplate's id gets the goods sent; without an id (or an unknown one) a
     * new template is kept under a new id.
     */
    private Object updateTemplate(Call call) {
        Element detail = call.child("templateDetail");
        if (detail == null) {
            return "error:no template";
        }
        JsonObject template = json(SoapService.child(detail, "userGoodsTemplate"));
        JsonObject row = data.find("goodsTemplates", "id", Data.str(template, "id"));
        if (row == null) {
            row = data.add("goodsTemplates", new JsonObject());
            template.addProperty("userId", call.session.userId);
            template.addProperty("state", 1);
            template.addProperty("createTime", Data.now());
        }
        String id = Data.str(row, "id");
        template.addProperty("id", id);
        template.addProperty("updateTime", Data.now());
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

    /** The child elements' texts of an element, by local name. */
    private static JsonObject json(Element e) {
        JsonObject o = new JsonObject();
        for (Node n = e == null ? null : e.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                o.addProperty(n.getLocalName() != null ? n.getLocalName() : n.getNodeName(), n.getTextContent());
            }
        }
        return o;
    }
}
