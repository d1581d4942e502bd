// Stand-in for the kSOAP2 library: writes a SoapObject as a SOAP 1.1 request and reads the
// response body back into SoapObjects.
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

/**
 * Writes the outgoing SoapObject as a hand-built SOAP 1.1 request, with the method element under
 * soap:Body and each property as a child element. It reads a response with the JDK DOM parser into
 * SoapObjects, storing the first Body child in bodyIn.
 */
public class SoapSerializationEnvelope extends SoapEnvelope {

    /**
     * .NET style: the method element declares its namespace as the default one, so its
     * parameters are qualified by it too. Otherwise the method element alone is prefixed.
     */
    public boolean dotNet;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }

    @Override
    public byte[] createRequestData() throws IOException {
        if (!(bodyOut instanceof SoapObject)) {
            throw new IOException("bodyOut must be a SoapObject");
        }
        StringBuilder xml = new StringBuilder();
        xml.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        xml.append("<soap:Envelope xmlns:soap=\"").append(ENV_NS).append("\">");
        xml.append("<soap:Body>");
        SoapObject body = (SoapObject) bodyOut;
        String tag = dotNet ? body.name : "n0:" + body.name;
        xml.append('<').append(tag).append(' ')
                .append(dotNet ? "xmlns" : "xmlns:n0").append("=\"")
                .append(escape(body.namespace == null ? "" : body.namespace)).append("\">");
        writeProperties(xml, body);
        xml.append("</").append(tag).append('>');
        xml.append("</soap:Body></soap:Envelope>");
        return xml.toString().getBytes(StandardCharsets.UTF_8);
    }

    private static void writeProperties(StringBuilder xml, SoapObject object) {
        for (int i = 0; i < object.propertyNames.size(); i++) {
            String name = object.propertyNames.get(i);
            Object value = object.propertyValues.get(i);
            xml.append('<').append(name).append('>');
            if (value instanceof SoapObject) {
                writeProperties(xml, (SoapObject) value);
            } else if (value != null) {
                xml.append(escape(value.toString()));
            }
            xml.append("</").append(name).append('>');
        }
    }

    private static String escape(String text) {
        StringBuilder out = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '&': out.append("&amp;"); break;
                case '<': out.append("&lt;"); break;
                case '>': out.append("&gt;"); break;
                case '"': out.append("&quot;"); break;
                case '\'': out.append("&apos;"); break;
                default: out.append(c);
            }
        }
        return out.toString();
    }

    @Override
    public void parseResponse(InputStream in) throws IOException {
        Document document;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            factory.setExpandEntityReferences(false);
            DocumentBuilder builder = factory.newDocumentBuilder();
            document = builder.parse(in);
        } catch (ParserConfigurationException | SAXException e) {
            throw new IOException("unreadable SOAP response: " + e.getMessage(), e);
        }

        Element body = firstChildElement(document.getDocumentElement(), "Body");
        if (body == null) {
            throw new IOException("SOAP response has no Body");
        }
        Element content = firstChildElement(body, null);
        if (content == null) {
            throw new IOException("SOAP response Body is empty");
        }
        // This stub throws a fault as an IOException carrying its faultstring, unlike kSOAP2,
        // which stores a SoapFault in bodyIn for getResponse to throw.
        if ("Fault".equals(localName(content)) && ENV_NS.equals(content.getNamespaceURI())) {
            Element faultString = firstChildElement(content, "faultstring");
            throw new IOException("SOAP fault: "
                    + (faultString == null ? content.getTextContent() : faultString.getTextContent()));
        }
        bodyIn = readObject(content);
    }

    /**
     * An element with child elements becomes a SoapObject; a leaf becomes its text.
     */
    private static Object readElement(Element element) {
        // A leaf property comes back as a plain String in this stub, unlike kSOAP2, which gives a
        // SoapPrimitive.
        return firstChildElement(element, null) == null
                ? element.getTextContent()
                : readObject(element);
    }

    private static SoapObject readObject(Element element) {
        SoapObject object = new SoapObject(element.getNamespaceURI(), localName(element));
        NodeList children = element.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            Node child = children.item(i);
            if (child instanceof Element) {
                object.addProperty(localName(child), readElement((Element) child));
            }
        }
        return object;
    }

    private static Element firstChildElement(Element parent, String localName) {
        NodeList children = parent.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            Node child = children.item(i);
            if (child instanceof Element && (localName == null || localName.equals(localName(child)))) {
                return (Element) child;
            }
        }
        return null;
    }

    private static String localName(Node node) {
        return node.getLocalName() != null ? node.getLocalName() : node.getNodeName();
    }
}
