/*
 * Retrofit converter factory that picks the response parser per service method by scanning that
 * method's annotations, and passes everything else to the single GsonConverterFactory built in the
 * constructor. The XML branch builds a new XStream converter for the raw response class each time
 * Retrofit asks for a converter; that converter reads the body whole as a string and closes it
 * afterwards.
 */
package com.galvalix.common.api;

import com.aldenex.common.widget.CustomXStream;
import com.google.gson.Gson;
import com.thoughtworks.xstream.XStream;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Reads replies with XStream when the method is marked @ResponseFormat(XML), with Gson otherwise;
 * request bodies are written as Gson JSON.
 */
public class JsonOrXmlConverterFactory extends Converter.Factory {

    /**
     * Shared delegate for JSON responses and for every request body.
     */
    private final GsonConverterFactory gsonConverterFactory;

    private JsonOrXmlConverterFactory(Gson gson) {
        this.gsonConverterFactory = GsonConverterFactory.create(gson);
    }

    public static JsonOrXmlConverterFactory create() {
        return new JsonOrXmlConverterFactory(new Gson());
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // The first annotation asking for XML wins; an empty array, or annotations without it,
        // fall through to Gson.
        for (Annotation annotation : annotations) {
            if (annotation instanceof ResponseFormat
                    && ResponseFormat.XML.equals(((ResponseFormat) annotation).value())) {
                // getRawType drops type arguments, so for a List<Hotel> only List's annotations
                // are processed.
                return new XmlResponseBodyConverter<>(getRawType(type));
            }
        }
        return gsonConverterFactory.responseBodyConverter(type, annotations, retrofit);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        return gsonConverterFactory.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit);
    }

    /**
     * Parses the whole body with an XStream set up from the target class's annotations.
     */
    private static final class XmlResponseBodyConverter<T> implements Converter<ResponseBody, T> {
        private final XStream xstream;

        XmlResponseBodyConverter(Class<T> cls) {
            xstream = new XStream();
            CustomXStream.configure(xstream);
            xstream.processAnnotations(cls);
        }

        @SuppressWarnings("unchecked")
        @Override
        public T convert(ResponseBody value) throws IOException {
            try {
                // value.string() loads the whole body into memory. The cast is unchecked, so a
                // root element that maps to another class fails only where the caller uses the
                // result.
                return (T) xstream.fromXML(value.string());
            } finally {
                value.close();
            }
        }
    }
}
