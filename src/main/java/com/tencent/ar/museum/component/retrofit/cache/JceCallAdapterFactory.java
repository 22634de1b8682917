/*
 * Picks JceCallAdapter for service methods whose return type is JceCall.
 */
package com.tencent.ar.museum.component.retrofit.cache;

import com.tencent.ar.museum.component.retrofit.service.JceCall;

import android.support.annotation.Nullable;

import retrofit2.CallAdapter;
import retrofit2.Retrofit;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public final class JceCallAdapterFactory extends CallAdapter.Factory {

    @Nullable
    @Override
    public final CallAdapter<?, ?> get(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Null tells Retrofit to try the next registered adapter factory.
        if (getRawType(type) != JceCall.class) {
            return null;
        }

        // For JceCall<GetDiscoveryRsp> this yields GetDiscoveryRsp; a raw JceCall with no type
        // argument fails this cast. The raw class is passed on because JceResponseConverter casts
        // its type to Class.
        Type responseType = getParameterUpperBound(0, (ParameterizedType) type);
        Class<?> established = getRawType(responseType);

        return new JceCallAdapter(established);
    }
}
