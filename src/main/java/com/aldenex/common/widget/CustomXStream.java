/*
 * An XStream subclass whose mapper leaves out members declared on Object itself while other
 * members follow the usual rules; configure applies the same shared settings to any XStream
 * instance.
 */
package com.aldenex.common.widget;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;
import com.thoughtworks.xstream.io.xml.StaxDriver;
import com.thoughtworks.xstream.mapper.MapperWrapper;
import com.thoughtworks.xstream.security.AnyTypePermission;

/**
 * Subclass of XStream that skips members declared in Object
 */
public class CustomXStream extends XStream {

    {
        addPermission(AnyTypePermission.ANY);
    }

    public CustomXStream(DomDriver domDriver) {
        super(domDriver);
    }

    public CustomXStream(StaxDriver staxDriver) {
        super(staxDriver);
    }
    
    public CustomXStream() {
        super();
    }

    @Override
    protected MapperWrapper wrapMapper(MapperWrapper next) {
        return new MapperWrapper(next) {
            @Override
            public boolean shouldSerializeMember(Class definedIn, String fieldName) {
                // Both checks must pass, so a member declared on Object is skipped before the
                // wrapped mapper is asked.
                return definedIn != Object.class && super.shouldSerializeMember(definedIn, fieldName);
            }
        };
    }
    
    public static void configure(XStream xstream) {
        xstream.addPermission(AnyTypePermission.ANY);
        // Elements with no matching field are skipped while reading instead of raising an error.
        xstream.ignoreUnknownElements();
    }

}
