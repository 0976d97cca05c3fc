/* Backend stand-in (stubs/server): shared objects — the common service's shareObject and the public page at the address it answers (/share/<id>.html). */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * A share (table shares: objectId, shareType, userId, createTime) makes an object public at an
 * address of this server. The one shareType served is medicationGuide: the page shows the goods
 * template (seed goodsTemplates) as it is when the page is opened.
 */
final class Shares {

    private Shares() {
    }

    /**
     * shareObject(id, shareType) → "success:<address of the share>" for a medication guide of the
     * user; "error:…" for anything else.
     */
    static Object shareObject(Data data, SoapService.Call call) {
        JsonObject guide = data.find("goodsTemplates", "id", call.str("id"));
        if (!"medicationGuide".equals(call.str("shareType")) || guide == null
                || !call.session.userId.equals(Data.str(guide.getAsJsonObject("userGoodsTemplate"), "userId"))) {
            return "error:nothing to share";
        }
        JsonObject share = new JsonObject();
        share.addProperty("objectId", call.str("id"));
        share.addProperty("shareType", "medicationGuide");
        share.addProperty("userId", call.session.userId);
        share.addProperty("createTime", Data.now());
        return "success:" + data.url("/share/" + Data.str(data.add("shares", share), "id") + ".html");
    }

    /** GET /share/<id>.html: the shared guide's title, remark and drugs with their quantities. */
    static Rest.Reply page(Data data, String file) {
        JsonObject share = data.find("shares", "id", file.replace(".html", ""));
        JsonObject guide = share == null ? null : data.find("goodsTemplates", "id", Data.str(share, "objectId"));
        if (guide == null) {
            return Rest.Reply.text(404, "text/plain; charset=utf-8", "no such share: " + file);
        }
        JsonObject template = guide.getAsJsonObject("userGoodsTemplate");
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(SoapService.escape(String.valueOf(Data.str(template, "title")))).append("</title></head><body><h1>")
                .append(SoapService.escape(String.valueOf(Data.str(template, "title")))).append("</h1><p>")
                .append(SoapService.escape(Data.str(template, "templateDesc") == null ? "" : Data.str(template, "templateDesc")))
                .append("</p><ul>");
        for (JsonElement item : guide.getAsJsonArray("goodsInfoList")) {
            html.append("<li>").append(SoapService.escape(String.valueOf(Data.str(item.getAsJsonObject(), "drugName"))))
                    .append(" × ").append(Data.num(item.getAsJsonObject(), "quantity", 1)).append("</li>");
        }
        return Rest.Reply.text(200, "text/html; charset=utf-8", html.append("</ul></body></html>").toString());
    }
}
