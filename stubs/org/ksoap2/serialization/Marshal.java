/* Stand-in for Marshal of the ksoap2 library (package org.ksoap2, served by no registry): only the members this app calls. */
package org.ksoap2.serialization;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * A custom reader and writer of one element type, added to an envelope by register (through
 * SoapSerializationEnvelope.addMapping with the marshal).
 */
public interface Marshal {
    /**
     * Reads the element the parser stands on (at its start tag) and leaves the parser on its end
     * tag.
     */
    Object readInstance(XmlPullParser parser, String namespace, String name, PropertyInfo expected)
            throws IOException, XmlPullParserException;

    /** Writes the content of an element whose start tag the envelope has already written. */
    void writeInstance(XmlSerializer writer, Object instance) throws IOException;

    void register(SoapSerializationEnvelope envelope);
}
