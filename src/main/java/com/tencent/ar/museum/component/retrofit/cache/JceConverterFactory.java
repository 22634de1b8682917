/*
 * Claims every request and response body, whatever its declared type, for the Jce converters.
 */
package com.tencent.ar.museum.component.retrofit.cache;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

public final class JceConverterFactory extends Converter.Factory {

    @Override
    public final Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
            Annotation[] methodAnnotations, Retrofit retrofit) {
        return new JceRequestConverter();
    }

    @Override
    public final Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations,
            Retrofit retrofit) {
        // The type here is the response type from JceCallAdapter, a plain class the converter
        // instantiates.
        return new JceResponseConverter<>(type);
    }
}
