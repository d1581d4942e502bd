/*
 * Gson adapter that reads any JSON scalar into a String and writes strings unchanged. Numbers keep
 * their text, booleans become "1" or "0", and string tokens go through toString.
 */
package com.galvalix.common.tools;

import android.text.TextUtils;

import com.google.gson.JsonParseException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class StringTypeAdapter extends TypeAdapter<String> {

    @Override
    public void write(JsonWriter out, String value) throws IOException {

        if (value == null) {
            out.nullValue();
        } else {
            out.value(value);
        }

    }

    @Override
    public String read(JsonReader in) throws IOException {

        JsonToken token = in.peek();
        switch (token) {
            case NUMBER:
                // nextString returns the number's literal text, e.g. 12.50 stays "12.50".
                return in.nextString();
            case BOOLEAN:
                return in.nextBoolean() ? "1" : "0";
            case STRING:
                // Only "true", in any letter case, maps to "1"; "false", empty text and any other
                // text such as "abc" all map to "0".
                return toString(in.nextString());
            case NULL:
                in.nextNull();
                return null;
            default:
                // Arrays and objects reach this branch and fail parsing.
                throw new JsonParseException("Expected BOOLEAN or NUMBER but was " + token);
        }

    }

    public static String toString(String vaule) {
        String result = "0";
        if (TextUtils.isEmpty(vaule)) {
            result = "0";
        } else if (vaule.equalsIgnoreCase("true")) {
            result = "1";
        } else if (vaule.equalsIgnoreCase("false")) {
            result = "0";
        }
        return result;
    }
}
