/* Stand-in for the SOAP object (SoapObject) of the ksoap2 library (package org.ksoap2, served by no registry): only the members this app calls. */
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

/**
 * An element with a namespace, a name and ordered child properties: the request body the clients
 * build, and what the envelope reads an unmapped complex element into.
 */
public class SoapObject {
    final String namespace;
    final String name;
    final List<PropertyInfo> properties = new ArrayList<PropertyInfo>();

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    /** Adds a property by name and value (written as an unqualified child element). */
    public void addProperty(String name, Object value) {
        // This addProperty returns nothing, while ksoap2's returns the SoapObject so that calls
        // can be chained.
        PropertyInfo property = new PropertyInfo();
        property.name = name;
        property.value = value;
        property.type = value == null ? null : value.getClass();
        properties.add(property);
    }

    /** Adds the whole PropertyInfo (name, value, namespace). */
    public void addProperty(PropertyInfo property) {
        properties.add(property);
    }
}
