package com.aldenex.common.widget;

import com.thoughtworks.xstream.converters.ConversionException;
import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import java.util.AbstractMap;
import java.util.Map;

/**
 * XStream converter that writes each map entry as an element named by its key holding its value, e.g. {date=2020-01-01} as &lt;date&gt;2020-01-01&lt;/date&gt;.
 */
public class CustomAbstractMapConverter implements Converter {

    @Override
    public boolean canConvert(Class type) {
        return type != null && AbstractMap.class.isAssignableFrom(type);
    }

    /**
     * A null value gives an empty element.
     */
    @Override
    public void marshal(Object source, HierarchicalStreamWriter writer, MarshallingContext context) {
        Map<?, ?> map = (Map<?, ?>) source;
        for (Map.Entry<?, ?> entry : map.entrySet()) {
            writer.startNode(String.valueOf(entry.getKey()));
            if (entry.getValue() != null) {
                writer.setValue(String.valueOf(entry.getValue()));
            }
            writer.endNode();
        }
    }

    /**
     * Reads each child element back as an entry of its name and text, into a map of the required type.
     */
    @Override
    @SuppressWarnings("unchecked")
    public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context) {
        Map<String, String> map;
        try {
            map = (Map<String, String>) context.getRequiredType().getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new ConversionException("Cannot instantiate " + context.getRequiredType().getName(), e);
        }
        while (reader.hasMoreChildren()) {
            reader.moveDown();
            map.put(reader.getNodeName(), reader.getValue());
            reader.moveUp();
        }
        return map;
    }
}
