package com.tencent.ar.museum.util;

import com.google.gson.Gson;

public final class JsonUtil {
    public static <T> T fromJson2(String str, Class<T> cls) {
        return (T) new Gson().fromJson(str, cls);
    }
}
