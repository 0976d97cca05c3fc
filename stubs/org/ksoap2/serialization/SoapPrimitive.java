/* Stand-in for the SOAP primitive (SoapPrimitive) of the ksoap2 library (package org.ksoap2, served by no registry): only the members this app calls. */
package org.ksoap2.serialization;

/** The text of a simple-typed element of a reply that no mapping describes. */
public class SoapPrimitive {
    final String namespace;
    final String name;
    private final String value;

    /**
     * Package-private here, unlike ksoap2, whose SoapPrimitive constructor is public.
     */
    SoapPrimitive(String namespace, String name, String value) {
        this.namespace = namespace;
        this.name = name;
        this.value = value;
    }

    /** The element's text. */
    public Object getValue() {
        return value;
    }

    @Override
    public String toString() {
        return value;
    }
}
