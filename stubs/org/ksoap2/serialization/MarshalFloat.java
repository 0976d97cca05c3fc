/* Stand-in for the float marshal (MarshalFloat) of the ksoap2 library (package org.ksoap2, served by no registry): only the members this app calls. */
package org.ksoap2.serialization;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/** Registers java.lang.Float as xsd:float on an envelope (written and read as decimal text). */
public class MarshalFloat {
    private static final Marshal FLOAT = new Marshal() {
        @Override
        public Object readInstance(XmlPullParser parser, String namespace, String name, PropertyInfo expected)
                throws IOException, XmlPullParserException {
            String text = parser.nextText().trim();
            return text.length() == 0 ? null : Float.valueOf(text);
        }

        @Override
        public void writeInstance(XmlSerializer writer, Object instance) throws IOException {
            writer.text(instance.toString());
        }

        @Override
        public void register(SoapSerializationEnvelope envelope) {
            // Only xsd:float is mapped here; ksoap2's MarshalFloat also maps xsd:double and
            // xsd:decimal.
            envelope.addMapping(envelope.xsd, "float", Float.class, this);
        }
    };

    /** Registers the float marshal on the envelope. */
    public void register(SoapSerializationEnvelope envelope) {
        FLOAT.register(envelope);
    }
}
