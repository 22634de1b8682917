/*
 * Turns a url into a fixed file name, so one url always maps to one cache file.
 */
package com.tencent.ar.museum.component.cache.core;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class CacheUtils {

    private CacheUtils() {
    }

    /**
     * The cache file name of a url: the lowercase hex MD5 of its UTF-8 bytes, 32 characters.
     */
    public static String fileNameOf(String url) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(url.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // For a byte, %02x prints the unsigned value with a leading zero, so -1 gives "ff"
                // and 10 gives "0a".
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            // MD5 and UTF-8 must exist on every Java platform, so this is not expected.
            throw new IllegalStateException(e);
        }
    }
}
