package com.galvalix.common.webservice;

import com.thoughtworks.xstream.annotations.XStreamAsAttribute;
import com.thoughtworks.xstream.annotations.XStreamOmitField;

/**
 * Base for XStream-serialized SOAP requests: subclasses set the endpoint url and the namespace.
 */
public class SoapWS {
    /**
     * Endpoint the envelope is posted to; not part of the XML.
     */
    @XStreamOmitField
    protected String url;
    /**
     * Written as the xmlns attribute of the request element.
     */
    @XStreamAsAttribute
    protected String xmlns;

    public String getUrl() {
        return url;
    }
}
