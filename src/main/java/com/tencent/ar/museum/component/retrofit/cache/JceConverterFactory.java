package com.tencent.ar.museum.component.retrofit.cache;

import b.ab;
import b.ad;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

public final class JceConverterFactory extends e.e_2.a_2 {

    /**
     * Accepts every type without checking it. Bodies are assumed to be Jce structures.
     */
    @Override
    public final e.e_2<?, ab> a(Type type) {
        return new JceRequestConverter();
    }

    @Override
    public final e.e_2<ad, ?> a(Type type, Annotation[] annotations) {
        return new JceResponseConverter<>(type);
    }
}
