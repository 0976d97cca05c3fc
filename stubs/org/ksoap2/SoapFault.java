/* Stand-in for SoapFault of the ksoap2 library (package org.ksoap2, served by no registry): only the members this app calls. */
package org.ksoap2;

import java.io.IOException;

/**
 * A SOAP Fault sent by the server, raised by the envelope's getResponse. faultstring is the
 * server's text, which the clients compare with their AUTH and VERSION error strings.
 */
public class SoapFault extends IOException {
    public String faultstring;

    public SoapFault(String faultstring) {
        super(faultstring);
        this.faultstring = faultstring;
    }
}
