/* Backend stand-in (stubs/server): one SOAP 1.1 service of the stand-in server — reads the envelope, checks the AuthHeader, runs the operation, writes the reply or a Fault. */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * A service answers the operations put into it with {@link #op}. The request's body element names
 * the operation; its unqualified child elements are the arguments. The reply is
 * {@code <ns:opResponse xmlns:ns="namespace of the request"><return>…</return></ns:opResponse>}:
 * a String or number is the text of return, a Map a bean (its entries as child elements, in order,
 * a collection value as repeated elements of that name), a List repeated return elements, null no
 * return at all.
 *
 * AuthHeader (any namespace; children Token, Version, AuId, AuToken): the Token must be one of the
 * client credentials in the seed's soapClients, else the Fault "AUTH SOAP USER ERROR."; a Version,
 * when sent, must be at least the seed's soapMinVersion, else "VERSION LOWER ERROR."; an operation
 * that is not open needs an AuToken issued by loginByMobile (and an AuId, when sent, equal to that
 * login's signature or user id), else "AUTH SOAP TOKEN ERROR.".
 */
class SoapService {

    static final String USER_ERROR = "AUTH SOAP USER ERROR.";
    static final String TOKEN_ERROR = "AUTH SOAP TOKEN ERROR.";
    static final String VERSION_ERROR = "VERSION LOWER ERROR.";
    static final String SOAPENV = "http://schemas.xmlsoap.org/soap/envelope/";

    /** An operation: computes the return value from the call and the data. */
    interface Op {
        Object call(Call call) throws Fault;
    }

    /** A SOAP Fault to answer with. */
    static final class Fault extends Exception {
        final String code;

        Fault(String code, String faultString) {
            super(faultString);
            this.code = code;
        }

        Fault(String faultString) {
            this("soapenv:Server", faultString);
        }
    }

    /** One request: its operation element, and the login it was sent under (null for open ones). */
    static final class Call {
        final Element op;
        final Data.Session session;

        Call(Element op, Data.Session session) {
            this.op = op;
            this.session = session;
        }

        /** The argument element of that name, or null. */
        Element child(String name) {
            return SoapService.child(op, name);
        }

        /** The text of the argument of that name, or null when it was not sent. */
        String str(String name) {
            Element e = child(name);
            return e == null ? null : e.getTextContent();
        }

        int integer(String name, int dflt) {
            String s = str(name);
            try {
                return s == null || s.trim().isEmpty() ? dflt : Integer.parseInt(s.trim());
            } catch (NumberFormatException e) {
                return dflt;
            }
        }
    }

    final Data data;
    /** whether the clients of this service send the login's AuToken (the firstDiagnosis one does not) */
    private final boolean sessions;
    private final Map<String, Op> ops = new HashMap<String, Op>();
    private final Set<String> open = new HashSet<String>();

    SoapService(Data data, boolean sessions) {
        this.data = data;
        this.sessions = sessions;
    }

    /** Adds an operation that needs a login. */
    void op(String name, Op op) {
        ops.put(name, op);
    }

    /** Adds an operation that needs no login (the login itself, registration). */
    void openOp(String name, Op op) {
        ops.put(name, op);
        open.add(name);
    }

    /** Answers one POSTed envelope with the reply envelope (a Fault when the call fails). */
    String handle(InputStream body) {
        try {
            Document doc;
            try {
                DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
                f.setNamespaceAware(true);
                doc = f.newDocumentBuilder().parse(body);
            } catch (Exception e) {
                throw new Fault("soapenv:Client", "Malformed envelope: " + e.getMessage());
            }
            Element envelope = doc.getDocumentElement();
            Element op = firstElement(child(envelope, "Body"));
            if (op == null) {
                throw new Fault("soapenv:Client", "No operation in Body");
            }
            String name = op.getLocalName();
            Data.Session session = authenticate(child(child(envelope, "Header"), "AuthHeader"), name);
            Op handler = ops.get(name);
            if (handler == null) {
                throw new Fault("soapenv:Client", "Unknown operation: " + name);
            }
            Object result = handler.call(new Call(op, session));
            StringBuilder out = new StringBuilder();
            String ns = op.getNamespaceURI() == null ? "" : op.getNamespaceURI();
            out.append("<ns:").append(name).append("Response xmlns:ns=\"").append(escape(ns)).append("\">");
            if (result instanceof List) {
                for (Object item : (List<?>) result) {
                    write(out, "return", item);
                }
            } else {
                write(out, "return", result);
            }
            out.append("</ns:").append(name).append("Response>");
            return envelope(out.toString());
        } catch (Fault fault) {
            return envelope("<soapenv:Fault><faultcode>" + fault.code + "</faultcode><faultstring>"
                    + escape(fault.getMessage()) + "</faultstring></soapenv:Fault>");
        }
    }

    static boolean isFault(String reply) {
        return reply.contains("<soapenv:Fault>");
    }

    private Data.Session authenticate(Element header, String op) throws Fault {
        String token = text(header, "Token");
        if (token == null || !clientTokens().contains(token)) {
            throw new Fault(USER_ERROR);
        }
        String version = text(header, "Version");
        JsonElement min = data.setting("soapMinVersion");
        if (version != null && min != null) {
            try {
                if (Integer.parseInt(version.trim()) < min.getAsInt()) {
                    throw new Fault(VERSION_ERROR);
                }
            } catch (NumberFormatException e) {
                throw new Fault(VERSION_ERROR);
            }
        }
        if (!sessions || open.contains(op)) {
            return null;
        }
        Data.Session session = data.sessions.get(text(header, "AuToken"));
        String auId = text(header, "AuId");
        if (session == null || (auId != null && !auId.isEmpty()
                && !auId.equals(session.signature) && !auId.equals(session.userId))) {
            throw new Fault(TOKEN_ERROR);
        }
        return session;
    }

    /**
     * The Token values the seed's clients may send: the user name alone, or "user-password" in
     * Base64, plain or as its MD5, SHA-1 or SHA-256 digest.
     */
    private Set<String> clientTokens() {
        Set<String> tokens = new HashSet<String>();
        JsonElement clients = data.setting("soapClients");
        if (clients == null) {
            return tokens;
        }
        for (JsonElement e : (JsonArray) clients) {
            String user = Data.str(e.getAsJsonObject(), "user");
            String plain = user + "-" + Data.str(e.getAsJsonObject(), "password");
            tokens.add(user);
            tokens.add(Base64.getEncoder().encodeToString(plain.getBytes(StandardCharsets.UTF_8)));
            for (String algorithm : new String[] {"MD5", "SHA-1", "SHA-256"}) {
                tokens.add(Base64.getEncoder().encodeToString(Data.digest(algorithm, plain)));
            }
        }
        return tokens;
    }

    // ---- XML ----

    private static String envelope(String body) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><soapenv:Envelope xmlns:soapenv=\"" + SOAPENV
                + "\"><soapenv:Body>" + body + "</soapenv:Body></soapenv:Envelope>";
    }

    private static void write(StringBuilder out, String name, Object value) {
        if (value == null || value instanceof JsonElement && ((JsonElement) value).isJsonNull()) {
            return;
        }
        if (value instanceof Collection) {
            for (Object item : (Collection<?>) value) {
                write(out, name, item);
            }
            return;
        }
        if (value instanceof JsonArray) {
            for (JsonElement item : (JsonArray) value) {
                write(out, name, item);
            }
            return;
        }
        out.append('<').append(name).append('>');
        if (value instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                write(out, String.valueOf(e.getKey()), e.getValue());
            }
        } else if (value instanceof JsonObject) {
            for (Map.Entry<String, JsonElement> e : ((JsonObject) value).entrySet()) {
                write(out, e.getKey(), e.getValue());
            }
        } else if (value instanceof JsonElement) {
            out.append(escape(((JsonElement) value).getAsString()));
        } else {
            out.append(escape(String.valueOf(value)));
        }
        out.append("</").append(name).append('>');
    }

    static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** The first child element of that local name (any namespace), or null. */
    static Element child(Element parent, String localName) {
        if (parent == null) {
            return null;
        }
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && localName.equals(local(n))) {
                return (Element) n;
            }
        }
        return null;
    }

    private static String text(Element parent, String localName) {
        Element e = child(parent, localName);
        return e == null ? null : e.getTextContent();
    }

    private static Element firstElement(Element parent) {
        if (parent == null) {
            return null;
        }
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                return (Element) n;
            }
        }
        return null;
    }

    private static String local(Node n) {
        return n.getLocalName() != null ? n.getLocalName() : n.getNodeName();
    }
}
