package com.tencent.ar.museum.component.retrofit.cache;

import com.tencent.ar.museum.component.retrofit.service.JceCall;

import e.o;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import javax.annotation.Nullable;

public final class JceCallAdapterFactory extends e.c_2.a_2 {

    @Nullable
    @Override
    public final e.c_2<?, ?> a(Type type) {
        // Returns null for any return type other than JceCall.
        if (o.a(type) != JceCall.class) {
            return null;
        }

        // The first type argument becomes the adapter type, e.g. GetMuseumListRsp from
        // JceCall<GetMuseumListRsp>.
        Type responseType = o.a(0, (ParameterizedType) type);
        Class<?> established = o.a(responseType);

        return new JceCallAdapter(established);
    }
}
