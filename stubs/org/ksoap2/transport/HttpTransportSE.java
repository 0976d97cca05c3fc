/* Stand-in for the HTTP transport (HttpTransportSE) of the ksoap2 library (package org.ksoap2, served by no registry): only the members this app calls. */
package org.ksoap2.transport;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.kxml2.io.KXmlParser;
import org.kxml2.io.KXmlSerializer;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import org.ksoap2.serialization.SoapSerializationEnvelope;

/** Posts a SOAP envelope to one URL over HTTP (java.net.HttpURLConnection). */
public class HttpTransportSE {
    private final String url;

    public HttpTransportSE(String url) {
        this.url = url;
    }

    /**
     * POSTs the envelope as text/xml with the SOAPAction header (the action, quoted) and the given
     * headers (may be null), reads the reply into the envelope and returns the reply's headers.
     * Header names come back capitalised word by word ("Set-Cookie"), since HTTP compares them
     * without case and servers differ in how they spell them.
     *
     * @throws IOException on a connection failure, or an HTTP error status whose body is no XML
     */
    public List<org.ksoap2.HeaderProperty> call(String soapAction, SoapSerializationEnvelope envelope, List<org.ksoap2.HeaderProperty> headers)
            throws IOException, XmlPullParserException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        KXmlSerializer writer = new KXmlSerializer();
        writer.setOutput(buffer, "UTF-8");
        envelope.write(writer);
        writer.flush();
        byte[] request = buffer.toByteArray();

        // No connect or read timeout is set on this connection here, while ksoap2's transport
        // applies a default timeout of 20 seconds unless it is given another one.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            // This stub sends the same Content-Type and SOAPAction header for every envelope
            // version, while ksoap2 sends application/soap+xml and leaves out SOAPAction for a
            // SOAP 1.2 envelope.
            connection.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
            connection.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
            if (headers != null) {
                for (org.ksoap2.HeaderProperty header : headers) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            connection.setFixedLengthStreamingMode(request.length);
            OutputStream out = connection.getOutputStream();
            try {
                out.write(request);
            } finally {
                out.close();
            }

            int status = connection.getResponseCode();
            List<org.ksoap2.HeaderProperty> result = new ArrayList<org.ksoap2.HeaderProperty>();
            for (Map.Entry<String, List<String>> field : connection.getHeaderFields().entrySet()) {
                if (field.getKey() != null) {
                    for (String value : field.getValue()) {
                        result.add(new org.ksoap2.HeaderProperty(capitalise(field.getKey()), value));
                    }
                }
            }

            InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            String contentType = connection.getContentType();
            if (status >= 400 && (in == null || contentType == null || !contentType.contains("xml"))) {
                throw new IOException("HTTP " + status + " from " + url);
            }
            try {
                XmlPullParser parser = new KXmlParser();
                parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
                parser.setInput(in, null);
                envelope.parse(parser);
            } finally {
                in.close();
            }
            return result;
        } finally {
            connection.disconnect();
        }
    }

    private static String capitalise(String name) {
        StringBuilder out = new StringBuilder(name.length());
        boolean start = true;
        for (char c : name.toCharArray()) {
            out.append(start ? Character.toUpperCase(c) : Character.toLowerCase(c));
            start = c == '-';
        }
        return out.toString();
    }
}
