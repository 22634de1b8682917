/*
 * Converts between strings and UTF-8 bytes, passing null through.
 */
package com.tencent.ar.museum.component.login.util;

import android.text.TextUtils;

public final class Utf8Codec {
    public static String bytesToString(byte[] data) {
        // Decodes with the platform default charset, which is UTF-8 on Android.
        return data != null ? new String(data) : null;
    }

    public static byte[] stringToBytes(String str) {
        byte[] data = null;
        try {
            // Null or empty input, or an encoding error, returns null rather than an empty array.
            if (!TextUtils.isEmpty(str)) {
                data = str.getBytes("UTF-8");
            }
        } catch (Exception e) {
        }
        return data;
    }
}
