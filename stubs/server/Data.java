/* Backend stand-in (stubs/server): the data the stand-in server keeps in memory, loaded at its start from seed.json. */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Tables of records (JSON objects), one per key of the seed that holds an array, plus the state
 * that only lives while the server runs: login sessions and the relay queues. Callers hold the
 * instance's lock (Server does) while they read or change it.
 */
final class Data {

    /** A login: the token and signature handed out by loginByMobile, and whom they belong to. */
    static final class Session {
        String token;
        String signature;
        String userId;
        String userType;
        /** the signalling (IM) token, made on the first getMessageContent */
        String imToken;
    }

    final JsonObject seed;
    final Map<String, Session> sessions = new HashMap<String, Session>();
    /** relay: account → queued lines (RELAY.md) */
    final Map<String, List<String>> relay = new HashMap<String, List<String>>();
    String baseUrl = "";
    private long counter = 100000;
    private final SecureRandom random = new SecureRandom();

    Data(JsonObject seed) {
        this.seed = seed;
    }

    /** Reads seed.json: from the system property cysaria.seed, else beside this class, else stubs/server/seed.json. */
    static Data load() throws IOException {
        String path = System.getProperty("cysaria.seed");
        InputStream in;
        if (path != null) {
            in = new FileInputStream(path);
        } else {
            in = Data.class.getResourceAsStream("seed.json");
            if (in == null) {
                in = new FileInputStream(new File("stubs/server/seed.json"));
            }
        }
        try {
            return new Data(JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject());
        } finally {
            in.close();
        }
    }

    /** The records of a table; an absent table is created empty. */
    List<JsonObject> rows(String table) {
        if (!seed.has(table)) {
            seed.add(table, new JsonArray());
        }
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonElement e : seed.getAsJsonArray(table)) {
            rows.add(e.getAsJsonObject());
        }
        return rows;
    }

    /** The first record of the table whose field equals value, or null. */
    JsonObject find(String table, String field, String value) {
        if (value == null) {
            return null;
        }
        for (JsonObject row : rows(table)) {
            if (value.equals(str(row, field))) {
                return row;
            }
        }
        return null;
    }

    /** Adds a record, giving it a new id when it has none; returns it. */
    JsonObject add(String table, JsonObject row) {
        rows(table);
        if (str(row, "id") == null) {
            row.addProperty("id", newId());
        }
        seed.getAsJsonArray(table).add(row);
        return row;
    }

    /** Removes the record with that id; false when there is none. */
    boolean remove(String table, String id) {
        JsonObject row = find(table, "id", id);
        return row != null && seed.getAsJsonArray(table).remove(row);
    }

    String newId() {
        return String.valueOf(++counter);
    }

    /** A random hex string of the given number of bytes (tokens, signatures). */
    String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return String.format("%0" + (bytes * 2) + "x", new BigInteger(1, b));
    }

    /** A seed URL: one starting with "/" is on this server. */
    String url(String value) {
        return value != null && value.startsWith("/") ? baseUrl + value : value;
    }

    /** The setting under that key of the seed (a string, number or object). */
    JsonElement setting(String key) {
        return seed.get(key);
    }

    // ---- values ----

    static String str(JsonObject row, String field) {
        JsonElement e = row == null ? null : row.get(field);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static int num(JsonObject row, String field, int dflt) {
        String s = str(row, field);
        try {
            return s == null ? dflt : Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    /** xsd:dateTime of now, as the seed writes its dates. */
    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX").format(new Date());
    }

    /** Milliseconds of a date (xsd:dateTime; the seed's, without a zone, in the machine's), 0 when unreadable. */
    static long millis(String date) {
        try {
            return new SimpleDateFormat(date.length() > 23 ? "yyyy-MM-dd'T'HH:mm:ss.SSSXXX" : "yyyy-MM-dd'T'HH:mm:ss.SSS").parse(date).getTime();
        } catch (Exception e) {
            return 0L;
        }
    }

    /** Whether md5 (hex) is the MD5 of the user's password: the one set last (passwordMd5), else the seed's plain one. */
    static boolean passwordIs(JsonObject user, String md5) {
        String stored = str(user, "passwordMd5");
        if (stored == null && str(user, "password") != null) {
            stored = md5Hex(str(user, "password"));
        }
        return stored != null && md5 != null && stored.equalsIgnoreCase(md5);
    }

    static String md5Hex(String text) {
        return String.format("%032x", new BigInteger(1, digest("MD5", text)));
    }

    static byte[] digest(String algorithm, String text) {
        try {
            return MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A bean for a reply: the given fields of the record, in that order (the order of the client
     * bean's properties). Absent fields are left out; nested objects and arrays are kept as JSON.
     */
    static Map<String, Object> bean(JsonObject row, String... fields) {
        Map<String, Object> bean = new LinkedHashMap<String, Object>();
        for (String field : fields) {
            JsonElement e = row.get(field);
            if (e != null && !e.isJsonNull()) {
                bean.put(field, e.isJsonPrimitive() ? value(e.getAsJsonPrimitive()) : e);
            }
        }
        return bean;
    }

    private static Object value(JsonPrimitive p) {
        return p.isNumber() ? p.getAsNumber() : p.getAsString();
    }

    /** One page (1-based) of a list. */
    static <T> List<T> page(List<T> all, int page, int size) {
        int from = Math.max(0, (page - 1) * size);
        return from >= all.size() ? new ArrayList<T>() : new ArrayList<T>(all.subList(from, Math.min(all.size(), from + size)));
    }

    static int pageCount(int total, int size) {
        return size <= 0 ? 0 : (total + size - 1) / size;
    }
}
