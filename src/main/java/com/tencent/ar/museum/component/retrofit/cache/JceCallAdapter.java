/*
 * Wraps each Retrofit call in a JceCall and reports the response type that Retrofit hands to the
 * body converter.
 */
package com.tencent.ar.museum.component.retrofit.cache;

import com.qq.taf.a.g;
import com.tencent.ar.museum.component.retrofit.service.JceCall;
import com.tencent.ar.museum.component.retrofit.service.JceResponse;

import retrofit2.Call;
import retrofit2.CallAdapter;

import java.lang.reflect.Type;

public final class JceCallAdapter<R extends g> implements CallAdapter<JceResponse<R>, JceCall<R>> {

    /**
     * Raw class from JceCallAdapterFactory, for example GetDiscoveryRsp.
     */
    private Type type;

    JceCallAdapter(Type type) {
        this.type = type;
    }

    @Override
    public final Type responseType() {
        return type;
    }

    @Override
    public final JceCall<R> adapt(Call<JceResponse<R>> call) {
        return new JceCall<>(call);
    }
}
