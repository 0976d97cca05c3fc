/* Stand-in for the HTTP header pair (HeaderProperty) of the ksoap2 library (package org.ksoap2, served by no registry): only the members this app calls. */
package org.ksoap2;

/**
 * One HTTP header: a name and its value. The clients send their cookie as one and look for
 * Set-Cookie among those the transport returns.
 */
public class HeaderProperty {
    private final String key;
    private final String value;

    public HeaderProperty(String key, String value) {
        this.key = key;
        this.value = value;
    }

    /** The header's name. */
    public String getKey() {
        return key;
    }

    /** The header's value. */
    public String getValue() {
        return value;
    }
}
