// Stand-in for the kSOAP2 library: a SOAP element with a namespace, a name and ordered named
// properties (text values or nested SoapObjects).
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

public class SoapObject {

    final String namespace;
    final String name;
    final List<String> propertyNames = new ArrayList<>();
    final List<Object> propertyValues = new ArrayList<>();

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    public SoapObject addProperty(String name, Object value) {
        propertyNames.add(name);
        propertyValues.add(value);
        return this;
    }

    /**
     * name{prop=value; prop=value}, nested objects written the same way.
     */
    @Override
    public String toString() {
        StringBuilder text = new StringBuilder(name).append('{');
        for (int i = 0; i < propertyNames.size(); i++) {
            if (i > 0) {
                text.append("; ");
            }
            text.append(propertyNames.get(i)).append('=').append(propertyValues.get(i));
        }
        return text.append('}').toString();
    }
}
