/*
 * Hashes text with MD5 and renders the sixteen-byte digest as hex.
 */
package com.qb.adsdk.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class Md5Utils {
    /** The lower-case hex MD5 of the text. */
    public static String encodeByMd5(String text) {
        try {
            // String.valueOf makes a null text hash as the four letters "null" instead of
            // throwing.
            byte[] digest = MessageDigest.getInstance("MD5").digest(String.valueOf(text).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Each byte becomes exactly two digits, so the result is always 32 characters.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
