/*
 * Hashes text with MD5 and writes the 16-byte digest as hex.
 */
package com.dorrevik.smartng.common.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MessageDigestUtil {

    /**
     * MD5 of the UTF-8 bytes of the text, as 32 upper-case hex digits.
     */
    public static String getMD5(String text) throws UnsupportedEncodingException {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff lifts the signed byte to 0–255, so %02X gives exactly two digits: byte
                // -1 becomes 255, which prints "FF", and byte 10 prints "0A".
                hex.append(String.format("%02X", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this path is not expected; it is rethrown
            // unchecked.
            throw new IllegalStateException(e);
        }
    }
}
