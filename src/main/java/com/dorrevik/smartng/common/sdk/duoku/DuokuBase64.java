package com.dorrevik.smartng.common.sdk.duoku;

import java.io.UnsupportedEncodingException;

public class DuokuBase64 {

    /**
     * Base64 of a string whose characters are bytes (0-255), as the password cipher makes them.
     */
    public static String encode(String data) throws UnsupportedEncodingException {
        return java.util.Base64.getEncoder().encodeToString(data.getBytes("ISO-8859-1"));
    }
}
