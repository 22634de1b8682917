/*
 * Parses a JSON string into an instance of the given class with a new Gson.
 */
package com.tencent.ar.museum.util;

import com.google.gson.Gson;

public final class JsonUtil {
    public static <T> T fromJson(String json, Class<T> cls) {
        return new Gson().fromJson(json, cls);
    }
}
