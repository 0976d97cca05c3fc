/* Backend stand-in (stubs/server): the REST endpoints of the stand-in server (news, the news pages and pictures, version check and download, the drug store through DrugRest) and the relay for the Agora stand-in (/work/tools/RELAY.md). */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/** REST routes: {@link #route} answers one request, or null when no route has its method and path. */
final class Rest {

    /** A reply: status, content type and body. */
    static final class Reply {
        final int status;
        final String type;
        final byte[] body;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        static Reply json(Object value) {
            return text(200, "application/json; charset=utf-8", new Gson().toJson(value));
        }

        static Reply text(int status, String type, String text) {
            return new Reply(status, type, text.getBytes(StandardCharsets.UTF_8));
        }
    }

    private static final int NEWS_PAGE_SIZE = 10;
    private final Data data;
    private final DrugRest drugRest;

    Rest(Data data) {
        this.data = data;
        this.drugRest = new DrugRest(data);
    }

    /** query: the URL's query string (may be null); body: the request body. */
    Reply route(String method, String path, String query, byte[] body) {
        boolean post = "POST".equals(method);
        if (post && path.equals("/health/newsInfo/index/page")) {
            return news(form(body));
        }
        if ("GET".equals(method) && path.startsWith("/files/")) {
            return Files.serve(data, path.substring("/files/".length()));
        }
        if ("GET".equals(method) && path.startsWith("/share/")) {
            return Shares.page(data, path.substring("/share/".length()));
        }
        if ("GET".equals(method) && path.startsWith("/news/")) {
            return newsFile(path.substring("/news/".length()));
        }
        if (post && path.startsWith("/health/goods/")) {
            return drugRest.route(path, form(body));
        }
        if (post && path.startsWith("/health/medicinal/")) {
            return drugRest.medicinalList(path, form(body));
        }
        if (post && path.equals("/checkVersion")) {
            return checkVersion(form(body));
        }
        if (post && path.equals("/auth-mgr/common/upload/temp")) {
            return uploadTemp(body);
        }
        if ("GET".equals(method) && path.startsWith("/health/attachment/info/")) {
            return Patients.attachmentInfo(data, path.substring("/health/attachment/info/".length()));
        }
        if ("GET".equals(method) && path.startsWith("/health/attachment/image/")) {
            return image(path.substring("/health/attachment/image/".length()));
        }
        if ("GET".equals(method) && path.startsWith("/download/")) {
            return download(path.substring("/download/".length()));
        }
        if (post && path.equals("/relay/send")) {
            return relaySend(form(body));
        }
        if ("GET".equals(method) && path.equals("/relay/fetch")) {
            return relayFetch(form(query == null ? new byte[0] : query.getBytes(StandardCharsets.UTF_8)));
        }
        return null;
    }

    /**
     * News page: form clientType, pageNum, typeCode (one type or several, comma separated) →
     * {type: {page, pageCount, underly: [{id, title, description, imgURL, contentURL, createTime}]}}
     * for each type asked, newest first, createTime in milliseconds.
     */
    private Reply news(Map<String, String> form) {
        // In this stub, the form's clientType is never read, so every client gets the same pages.
        int page = toInt(form.get("pageNum"), 1);
        Map<String, Object> reply = new LinkedHashMap<String, Object>();
        String types = form.get("typeCode") == null ? "" : form.get("typeCode");
        for (String type : types.split(",")) {
            type = type.trim();
            if (type.isEmpty()) {
                continue;
            }
            List<JsonObject> rows = new ArrayList<JsonObject>();
            for (JsonObject row : data.rows("news")) {
                if (type.equals(Data.str(row, "type"))) {
                    rows.add(row);
                }
            }
            Collections.sort(rows, new Comparator<JsonObject>() {
                @Override
                public int compare(JsonObject a, JsonObject b) {
                    return Long.compare(Data.millis(Data.str(b, "createTime")), Data.millis(Data.str(a, "createTime")));
                }
            });
            List<Map<String, Object>> underly = new ArrayList<Map<String, Object>>();
            for (JsonObject row : Data.page(rows, page, NEWS_PAGE_SIZE)) {
                Map<String, Object> item = new LinkedHashMap<String, Object>();
                item.put("id", Data.str(row, "id"));
                item.put("title", Data.str(row, "title"));
                item.put("description", Data.str(row, "description"));
                item.put("imgURL", data.url(Data.str(row, "imgURL")));
                item.put("contentURL", data.url(Data.str(row, "contentURL")));
                item.put("createTime", Data.millis(Data.str(row, "createTime")));
                underly.add(item);
            }
            Map<String, Object> advertisePage = new LinkedHashMap<String, Object>();
            advertisePage.put("page", page);
            advertisePage.put("pageCount", Data.pageCount(rows.size(), NEWS_PAGE_SIZE));
            advertisePage.put("underly", underly);
            reply.put(type, advertisePage);
        }
        return Reply.json(reply);
    }

    /**
     * A news item's page (id.html: its title, date, picture and description) or picture (id.png: a
     * plain placeholder of one solid colour, its hue taken from the id, so items tell apart).
     */
    private Reply newsFile(String file) {
        int dot = file.lastIndexOf('.');
        JsonObject row = dot < 0 ? null : data.find("news", "id", file.substring(0, dot));
        if (row == null) {
            return Reply.text(404, "text/plain; charset=utf-8", "no such news file: " + file);
        }
        String id = Data.str(row, "id");
        if (file.endsWith(".png")) {
            BufferedImage image = new BufferedImage(320, 180, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = image.createGraphics();
            g.setColor(Color.getHSBColor((id.hashCode() & 0xff) / 255f, 0.45f, 0.85f));
            g.fillRect(0, 0, 320, 180);
            g.dispose();
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            try {
                ImageIO.write(image, "png", png);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            return new Reply(200, "image/png", png.toByteArray());
        }
        String title = html(Data.str(row, "title"));
        return Reply.text(200, "text/html; charset=utf-8", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>"
                + title + "</title></head><body><h1>" + title + "</h1><p>" + Data.str(row, "createTime").substring(0, 10)
                + "</p><img src=\"" + html(data.url(Data.str(row, "imgURL"))) + "\" width=\"100%\"><p>"
                + html(Data.str(row, "description")) + "</p></body></html>");
    }

    private static String html(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /**
     * Version check: form versionNumber, laboratory (the app) → when the seed's newest release of that app
     * is newer than versionNumber, {preId: its version, id: its download URL, objectId: its notes};
     * otherwise {preId: ""} (nothing newer).
     */
    private Reply checkVersion(Map<String, String> form) {
        JsonObject release = null;
        for (JsonObject row : data.rows("versions")) {
            if (Data.str(row, "laboratory").equals(form.get("laboratory"))
                    && (release == null || compareVersions(Data.str(row, "version"), Data.str(release, "version")) > 0)) {
                release = row;
            }
        }
        Map<String, Object> reply = new LinkedHashMap<String, Object>();
        String sent = form.get("versionNumber");
        if (release != null && compareVersions(Data.str(release, "version"), sent == null ? "" : sent) > 0) {
            reply.put("preId", Data.str(release, "version"));
            reply.put("id", data.baseUrl + "/download/" + Data.str(release, "file"));
            reply.put("objectId", Data.str(release, "notes"));
        } else {
            reply.put("preId", "");
        }
        return Reply.json(reply);
    }

    /** The file of a release, by its name. */
    private Reply download(String file) {
        JsonObject release = data.find("versions", "file", file);
        if (release == null) {
            return Reply.text(404, "text/plain; charset=utf-8", "no such file: " + file);
        }
        // In this stub, the download body is the text of the release's content field encoded as
        // UTF-8, sent with the Android package type.
        return new Reply(200, "application/vnd.android.package-archive",
                Data.str(release, "content").getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Upload of a temporary file: a multipart body whose part "attachment" holds the file →
     * {id, subDir, url, state 200, msg}; the bytes are kept (table attachments) and served at
     * /health/attachment/image/subDir/id. A body without that part → state 400.
     */
    private Reply uploadTemp(byte[] body) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int lineEnd = text.indexOf("\r\n");
        int start = text.indexOf("\r\n\r\n", Math.max(0, text.indexOf("name=\"attachment\"")));
        Map<String, Object> reply = new LinkedHashMap<String, Object>();
        if (lineEnd <= 0 || !text.contains("name=\"attachment\"") || start < 0) {
            reply.put("state", 400);
            reply.put("msg", "no attachment");
            return Reply.json(reply);
        }
        int end = text.indexOf("\r\n" + text.substring(0, lineEnd), start + 4);
        JsonObject file = new JsonObject();
        // In this stub, every upload goes under the fixed subDir "temp", and the part's file name
        // and content type are not read.
        file.addProperty("subDir", "temp");
        file.addProperty("content", java.util.Base64.getEncoder().encodeToString(
                java.util.Arrays.copyOfRange(body, start + 4, end < 0 ? body.length : end)));
        data.add("attachments", file);
        String name = "temp/" + Data.str(file, "id");
        reply.put("id", Data.str(file, "id"));
        reply.put("subDir", "temp");
        reply.put("url", data.url("/health/attachment/image/" + name));
        reply.put("state", 200);
        reply.put("msg", "success");
        return Reply.json(reply);
    }

    /** An uploaded file by its subDir/id, as an image. */
    private Reply image(String name) {
        JsonObject file = data.find("attachments", "id", name.substring(name.lastIndexOf('/') + 1));
        if (file == null) {
            return Reply.text(404, "text/plain; charset=utf-8", "no such image: " + name);
        }
        // In this stub, every stored upload is served as image/jpeg, whatever bytes were uploaded.
        return new Reply(200, "image/jpeg", java.util.Base64.getDecoder().decode(Data.str(file, "content")));
    }

    /** Compares dotted versions part by part, numerically where both parts are numbers. */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            String p = i < x.length ? x[i] : "0";
            String q = i < y.length ? y[i] : "0";
            int c;
            try {
                c = Long.compare(Long.parseLong(p), Long.parseLong(q));
            } catch (NumberFormatException e) {
                c = p.compareTo(q);
            }
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    // ---- relay (RELAY.md) ----

    private Reply relaySend(Map<String, String> form) {
        String to = form.get("to");
        if (to == null || to.isEmpty()) {
            return Reply.text(400, "text/plain; charset=utf-8", "to is missing");
        }
        keepPatientComment(form.get("from"), form.get("extra"));
        queue(data, to, form.get("kind"), form.get("from"), form.get("channel"), form.get("extra"));
        return Reply.text(200, "text/plain; charset=utf-8", "ok");
    }

    /** Queues one message for the account (also the server's own, such as an SMS to a mobile). */
    static void queue(Data data, String to, String kind, String from, String channel, String extra) {
        List<String> queue = data.relay.get(to);
        if (queue == null) {
            queue = new ArrayList<String>();
            data.relay.put(to, queue);
        }
        queue.add(encode(kind) + "\t" + encode(from) + "\t" + encode(channel) + "\t" + encode(extra));
    }

    /**
     * A consultation message that a patient's app sends with a comment (the patient's reply) is
     * also that patient's comment in the consultation, as the patient's addComment would keep it.
     */
    private void keepPatientComment(String from, String extra) {
        JsonObject patient = data.find("patients", "chatId", from);
        if (patient == null || extra == null || !extra.startsWith("ConsultationMessage:")) {
            return;
        }
        JsonObject message = JsonParser.parseString(extra.substring("ConsultationMessage:".length())).getAsJsonObject();
        String content = Data.str(message, "consultationCommentContent");
        JsonObject consultation = data.find("consultations", "id", Data.str(message, "consultationID"));
        if (content == null || content.isEmpty() || consultation == null
                || !Data.str(patient, "id").equals(Data.str(consultation, "patientId"))) {
            return;
        }
        boolean image = Data.num(message, "consultationType", 0) == 12;
        JsonObject row = new JsonObject();
        row.addProperty("consultationId", Data.str(consultation, "id"));
        row.addProperty("userId", Data.str(patient, "id"));
        row.addProperty("type", image ? "image" : "text");
        row.addProperty("content", image ? "" : content);
        row.addProperty("attachment", image ? content : "");
        row.addProperty("createTime", Data.now());
        data.add("comments", row);
    }

    private Reply relayFetch(Map<String, String> query) {
        List<String> queue = data.relay.remove(query.get("account"));
        StringBuilder out = new StringBuilder();
        if (queue != null) {
            for (String line : queue) {
                out.append(line).append('\n');
            }
        }
        return Reply.text(200, "text/plain; charset=utf-8", out.toString());
    }

    // ---- forms ----

    /** Fields of an application/x-www-form-urlencoded body or query string. */
    static Map<String, String> form(byte[] body) {
        Map<String, String> form = new HashMap<String, String>();
        for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            form.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
        return form;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s == null ? "" : s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static int toInt(String s, int dflt) {
        try {
            return s == null ? dflt : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return dflt;
        }
    }
}
