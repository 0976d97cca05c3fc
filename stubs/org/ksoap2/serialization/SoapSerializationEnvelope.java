/* Stand-in for the SOAP envelope (SoapSerializationEnvelope) of the ksoap2 library (package org.ksoap2, served by no registry): only the members this app calls. */
package org.ksoap2.serialization;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.kxml2.kdom.Element;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import org.ksoap2.SoapFault;

/**
 * A SOAP 1.1 envelope: the header elements and the request body going out, the reply's body
 * coming back, and the mappings (namespace, element name) -> class or Marshal that decide what a
 * reply element is read into.
 * <p>
 * Writing: the body object (a SoapObject) becomes a qualified element whose properties are unqualified
 * child elements; a KvmSerializable value becomes an element with one child per property, a List
 * one element per item, a value whose class has a Marshal is written by it, a Date as xsd:dateTime
 * (as MarshalDate writes it), anything else as its text. Null values are left out.
 * <p>
 * Reading: the body's first element is read by its mapping (a Marshal, or a KvmSerializable class
 * filled property by property through getPropertyInfo names and types); an unmapped element
 * becomes a SoapObject when it has child elements, else a SoapPrimitive with its text. A Fault becomes a SoapFault that
 * getResponse() throws.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class SoapSerializationEnvelope {
    private static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    private static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";

    /** The XML Schema namespace (of xsd:string, xsd:dateTime ...). */
    public String xsd = "http://www.w3.org/2001/XMLSchema";
    /** Header elements written into the SOAP Header. */
    public Element[] headerOut;
    /**
     * Flags the clients set (implicitTypes, skipNullProperties and avoidExceptionForUnknownProperty
     * true, dotNet false). This stand-in writes the same XML whatever their values.
     */
    public boolean implicitTypes;
    public boolean skipNullProperties;
    public boolean dotNet;
    public boolean avoidExceptionForUnknownProperty;
    /**
     * The transport the clients attach to the envelope; only kept. The request body that
     * setOutputSoapObject sets is kept apart (outputSoapObject) and is what write sends.
     */
    public Object bodyOut;

    private Object outputSoapObject;
    private Object bodyIn;

    private final Map<String, Class> classByName = new HashMap<String, Class>();
    private final Map<String, Marshal> marshalByName = new HashMap<String, Marshal>();
    private final Map<Class, String[]> nameByClass = new HashMap<Class, String[]>();
    private final Map<Class, Marshal> marshalByClass = new HashMap<Class, Marshal>();

    /** version: 110 (SOAP 1.1), the only one the clients use and this stand-in writes. */
    public SoapSerializationEnvelope(int version) {
    }

    /** Sets the request body. */
    public void setOutputSoapObject(Object body) {
        this.outputSoapObject = body;
    }

    /**
     * The reply: the first property of the body object (null if it has none; a List of them if an
     * unmapped body has several), or the body itself if it is not a bean.
     *
     * @throws SoapFault if the server answered with a Fault
     */
    public Object getResponse() throws SoapFault {
        if (bodyIn instanceof SoapFault) {
            throw (SoapFault) bodyIn;
        }
        if (bodyIn instanceof SoapObject) {
            List<PropertyInfo> properties = ((SoapObject) bodyIn).properties;
            if (properties.isEmpty()) {
                return null;
            }
            if (properties.size() == 1) {
                return properties.get(0).value;
            }
            Vector values = new Vector();
            for (PropertyInfo property : properties) {
                values.add(property.value);
            }
            return values;
        }
        if (bodyIn instanceof KvmSerializable) {
            KvmSerializable body = (KvmSerializable) bodyIn;
            return body.getPropertyCount() == 0 ? null : body.getProperty(0);
        }
        return bodyIn;
    }

    /** Elements named (namespace, name) are read into instances of clazz, a KvmSerializable. */
    public void addMapping(String namespace, String name, Class clazz) {
        classByName.put(key(namespace, name), clazz);
        nameByClass.put(clazz, new String[]{namespace, name});
    }

    /** Elements named (namespace, name), and values of clazz, are read and written by marshal. */
    public void addMapping(String namespace, String name, Class clazz, Marshal marshal) {
        marshalByName.put(key(namespace, name), marshal);
        marshalByClass.put(clazz, marshal);
        nameByClass.put(clazz, new String[]{namespace, name});
    }

    /**
     * Reads the element the parser stands on (its start tag) as the type mapped to (namespace,
     * name), or as xsd:string/int/long/boolean for those XML Schema names, and leaves the parser on
     * its end tag. Unmapped names are read as SoapObject or SoapPrimitive.
     */
    public Object readInstance(XmlPullParser parser, String namespace, String name, PropertyInfo expected)
            throws IOException, XmlPullParserException {
        if (isNil(parser)) {
            skip(parser);
            return null;
        }
        Marshal marshal = marshalByName.get(key(namespace, name));
        if (marshal != null) {
            return marshal.readInstance(parser, namespace, name, expected);
        }
        Class clazz = classByName.get(key(namespace, name));
        if (clazz != null) {
            return readObject(parser, clazz);
        }
        if (xsd.equals(namespace)) {
            if ("int".equals(name)) {
                return readSimple(parser, Integer.class);
            }
            if ("long".equals(name)) {
                return readSimple(parser, Long.class);
            }
            if ("boolean".equals(name)) {
                return readSimple(parser, Boolean.class);
            }
            return parser.nextText();
        }
        return readUnknown(parser);
    }

    /** Writes the whole envelope (SOAP 1.1) to the serializer. */
    public void write(XmlSerializer writer) throws IOException {
        writer.startDocument("UTF-8", null);
        writer.setPrefix("i", XSI);
        writer.setPrefix("d", xsd);
        writer.setPrefix("v", ENV);
        writer.startTag(ENV, "Envelope");
        writer.startTag(ENV, "Header");
        if (headerOut != null) {
            for (Element header : headerOut) {
                header.write(writer);
            }
        }
        writer.endTag(ENV, "Header");
        writer.startTag(ENV, "Body");
        if (outputSoapObject instanceof SoapObject) {
            SoapObject body = (SoapObject) outputSoapObject;
            writer.setPrefix("n0", body.namespace);
            writeElement(writer, body.namespace, body.name, body);
        }
        writer.endTag(ENV, "Body");
        writer.endTag(ENV, "Envelope");
        writer.endDocument();
    }

    /** Reads a reply envelope from the parser (namespace-aware, before its first event). */
    public void parse(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.nextTag();
        parser.require(XmlPullParser.START_TAG, ENV, "Envelope");
        parser.nextTag();
        if ("Header".equals(parser.getName()) && parser.getEventType() == XmlPullParser.START_TAG) {
            // The reply's header is skipped and kept nowhere, unlike ksoap2, which reads its
            // elements into headerIn.
            skip(parser);
            parser.nextTag();
        }
        parser.require(XmlPullParser.START_TAG, ENV, "Body");
        bodyIn = null;
        if (parser.nextTag() == XmlPullParser.START_TAG) {
            if (ENV.equals(parser.getNamespace()) && "Fault".equals(parser.getName())) {
                bodyIn = readFault(parser);
            } else {
                bodyIn = readInstance(parser, parser.getNamespace(), parser.getName(), null);
                if (bodyIn instanceof SoapPrimitive) {
                    // An unmapped reply element without children (a void reply) has no properties.
                    bodyIn = new SoapObject(((SoapPrimitive) bodyIn).namespace, ((SoapPrimitive) bodyIn).name);
                }
            }
        }
    }

    private SoapFault readFault(XmlPullParser parser) throws IOException, XmlPullParserException {
        String faultstring = null;
        while (parser.nextTag() == XmlPullParser.START_TAG) {
            if ("faultstring".equals(parser.getName())) {
                faultstring = parser.nextText();
            } else {
                // faultcode, faultactor and detail are dropped here; ksoap2's SoapFault keeps them
                // in fields of their own.
                skip(parser);
            }
        }
        return new SoapFault(faultstring);
    }

    /** Fills a new clazz from the child elements, each matched to a property by its name. */
    private Object readObject(XmlPullParser parser, Class clazz) throws IOException, XmlPullParserException {
        KvmSerializable object;
        try {
            object = (KvmSerializable) clazz.newInstance();
        } catch (InstantiationException e) {
            throw new IllegalStateException("cannot create " + clazz.getName(), e);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException("cannot create " + clazz.getName(), e);
        }
        int count = object.getPropertyCount();
        PropertyInfo[] infos = new PropertyInfo[count];
        Hashtable properties = new Hashtable();
        for (int index = 0; index < count; index++) {
            infos[index] = new PropertyInfo();
            object.getPropertyInfo(index, properties, infos[index]);
        }
        while (parser.nextTag() == XmlPullParser.START_TAG) {
            int index = 0;
            while (index < count && !parser.getName().equals(infos[index].name)) {
                index++;
            }
            if (index == count) {
                // Unknown children are skipped even when avoidExceptionForUnknownProperty is
                // false, whereas ksoap2 throws on an unknown property unless that flag is true.
                skip(parser);
                continue;
            }
            Object value = readValue(parser, infos[index]);
            // A nil or empty-number element leaves the property as it is.
            if (value != null) {
                object.setProperty(index, value);
            }
        }
        return object;
    }

    /** Reads one property's element as its PropertyInfo type says. */
    private Object readValue(XmlPullParser parser, PropertyInfo info) throws IOException, XmlPullParserException {
        if (isNil(parser)) {
            skip(parser);
            return null;
        }
        if (info.type instanceof Class) {
            Class type = (Class) info.type;
            Marshal marshal = marshalByClass.get(type);
            if (marshal != null) {
                String[] name = nameByClass.get(type);
                return marshal.readInstance(parser, name[0], name[1], info);
            }
            if (KvmSerializable.class.isAssignableFrom(type)) {
                return readObject(parser, type);
            }
            if (type == String.class) {
                return parser.nextText();
            }
            if (type == Integer.class || type == Long.class || type == Boolean.class) {
                return readSimple(parser, type);
            }
        }
        return readInstance(parser, parser.getNamespace(), parser.getName(), info);
    }

    /** An Integer, Long or Boolean from the element's text; null for empty text. */
    private Object readSimple(XmlPullParser parser, Class type) throws IOException, XmlPullParserException {
        String text = parser.nextText().trim();
        if (text.length() == 0) {
            return null;
        }
        if (type == Integer.class) {
            return Integer.valueOf(text);
        }
        if (type == Long.class) {
            return Long.valueOf(text);
        }
        return Boolean.valueOf(text);
    }

    /** A SoapObject of the child elements (read by their own mappings), or a SoapPrimitive of the text if none. */
    private Object readUnknown(XmlPullParser parser) throws IOException, XmlPullParserException {
        String namespace = parser.getNamespace();
        String name = parser.getName();
        SoapObject object = null;
        StringBuilder text = new StringBuilder();
        int event = parser.next();
        while (event != XmlPullParser.END_TAG) {
            if (event == XmlPullParser.START_TAG) {
                if (object == null) {
                    object = new SoapObject(namespace, name);
                }
                String childName = parser.getName();
                object.addProperty(childName, readInstance(parser, parser.getNamespace(), childName, null));
            } else if (event == XmlPullParser.TEXT) {
                text.append(parser.getText());
            }
            event = parser.next();
        }
        return object != null ? object : new SoapPrimitive(namespace, name, text.toString());
    }

    private boolean isNil(XmlPullParser parser) {
        return "true".equals(parser.getAttributeValue(XSI, "nil"));
    }

    /** Moves the parser from a start tag to its matching end tag. */
    private void skip(XmlPullParser parser) throws IOException, XmlPullParserException {
        int depth = 1;
        while (depth > 0) {
            int event = parser.next();
            if (event == XmlPullParser.START_TAG) {
                depth++;
            } else if (event == XmlPullParser.END_TAG) {
                depth--;
            }
        }
    }

    /** Writes value as element (namespace, name); a List as one such element per item. */
    private void writeElement(XmlSerializer writer, String namespace, String name, Object value) throws IOException {
        if (value == null) {
            return;
        }
        if (value instanceof List && !(value instanceof KvmSerializable)) {
            for (Object item : (List) value) {
                writeElement(writer, namespace, name, item);
            }
            return;
        }
        String ns = namespace == null ? "" : namespace;
        writer.startTag(ns, name);
        Marshal marshal = marshalByClass.get(value.getClass());
        if (marshal != null) {
            marshal.writeInstance(writer, value);
        } else if (value instanceof SoapObject) {
            for (PropertyInfo property : ((SoapObject) value).properties) {
                writeElement(writer, property.namespace, property.name, property.value);
            }
        } else if (value instanceof KvmSerializable) {
            KvmSerializable object = (KvmSerializable) value;
            Hashtable properties = new Hashtable();
            int count = object.getPropertyCount();
            for (int index = 0; index < count; index++) {
                PropertyInfo info = new PropertyInfo();
                object.getPropertyInfo(index, properties, info);
                writeElement(writer, info.namespace, info.name, object.getProperty(index));
            }
        } else if (value instanceof Date) {
            writer.text(MarshalDate.format((Date) value));
        } else {
            // Any other value is written as its toString text here; ksoap2 writes only values it
            // has a mapping for and throws on others, a Date included when no MarshalDate is
            // registered.
            writer.text(value.toString());
        }
        writer.endTag(ns, name);
    }

    private static String key(String namespace, String name) {
        return "{" + namespace + "}" + name;
    }
}
