// Stand-in for the kSOAP2 library: a SOAP envelope, holding the outgoing and the parsed
// incoming body.
package org.ksoap2;

import java.io.IOException;
import java.io.InputStream;

public abstract class SoapEnvelope {

    /** SOAP 1.1. */
    public static final int VER11 = 110;

    protected static final String ENV_NS = "http://schemas.xmlsoap.org/soap/envelope/";

    /** Only VER11 is written and read. */
    protected final int version;

    /** The parsed body of the response. */
    public Object bodyIn;

    /** The body to send. */
    public Object bodyOut;

    protected SoapEnvelope(int version) {
        this.version = version;
    }

    /**
     * The whole request document, UTF-8 encoded.
     */
    public abstract byte[] createRequestData() throws IOException;

    /**
     * Reads a response document into bodyIn; a SOAP fault is thrown as an IOException.
     */
    public abstract void parseResponse(InputStream in) throws IOException;
}
