package com.galvalix.common.utils;

import android.util.Base64;

/**
 * Decoding of the encoded values the app receives in links and server data.
 */
public class EncryptUtils {

    /**
     * Decodes URL-safe Base64, where '-' and '_' stand for '+' and '/'. The trailing '=' padding may
     * be left out; wrong padding throws IllegalArgumentException. A null string throws as well.
     */
    public static byte[] safeUrlBase64Decode(String safeBase64Str) {
        return Base64.decode(safeBase64Str, Base64.URL_SAFE);
    }
}
