/* Backend stand-in (stubs/server): uploaded files — the SOAP uploadFile operations store the bytes here, and GET /files/<id> serves them. */
package server;

import com.google.gson.JsonObject;

import org.w3c.dom.Element;

import java.util.Base64;

/**
 * Files kept in memory while the server runs, in the table files (id, name, suffix, size,
 * createTime, data: the bytes as Base64; the seed's are signature pictures). A WsFile argument
 * carries the bytes as Base64 in data, with name and suffix.
 */
final class Files {

    private Files() {
    }

    /** Stores the WsFile element's bytes; returns the new file's id, or null when there are none. */
    static String store(Data data, Element wsFile) {
        String encoded = text(wsFile, "data");
        if (encoded == null || encoded.trim().isEmpty()) {
            return null;
        }
        byte[] bytes;
        try {
            bytes = Base64.getMimeDecoder().decode(encoded.trim());
        } catch (IllegalArgumentException notBase64) {
            return null;
        }
        JsonObject file = new JsonObject();
        file.addProperty("name", text(wsFile, "name"));
        file.addProperty("suffix", text(wsFile, "suffix"));
        file.addProperty("size", bytes.length);
        file.addProperty("createTime", Data.now());
        file.addProperty("data", Base64.getEncoder().encodeToString(bytes));
        return Data.str(data.add("files", file), "id");
    }

    /** The address at which a stored file is served. */
    static String url(Data data, String id) {
        return data.url("/files/" + id);
    }

    /** GET /files/<id>: the stored bytes, typed by the file's suffix. */
    static Rest.Reply serve(Data data, String id) {
        JsonObject file = data.find("files", "id", id);
        if (file == null) {
            return Rest.Reply.text(404, "text/plain", "no such file");
        }
        byte[] bytes = Base64.getDecoder().decode(Data.str(file, "data"));
        String suffix = String.valueOf(Data.str(file, "suffix")).toLowerCase();
        String type = suffix.equals("png") ? "image/png" : suffix.equals("pdf") ? "application/pdf"
                : suffix.equals("jpg") || suffix.equals("jpeg") ? "image/jpeg" : "application/octet-stream";
        return new Rest.Reply(200, type, bytes);
    }

    private static String text(Element parent, String name) {
        Element e = SoapService.child(parent, name);
        return e == null ? null : e.getTextContent();
    }
}
