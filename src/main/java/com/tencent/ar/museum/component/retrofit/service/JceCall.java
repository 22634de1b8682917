/*
 * Wraps a Retrofit call so callers get a JceResponse instead of IO exceptions or null bodies.
 * execute runs it on the calling thread; enqueue runs it through Retrofit's asynchronous path and
 * reports to a JceCallback.
 */
package com.tencent.ar.museum.component.retrofit.service;

import com.qq.taf.a.g;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.IOException;

public class JceCall<R extends g> {

    private Call<JceResponse<R>> call;

    public JceCall(Call<JceResponse<R>> call) {
        this.call = call;
    }

    public final JceResponse<R> execute() {
        JceResponse<R> response;
        try {
            // Retrofit gives a null body for non-2xx HTTP codes, including the 504 from
            // JceCacheInterceptor, and these become nullResponse.
            response = call.execute().body();
            if (response == null) {
                response = JceResponse.nullResponse();
            }
        } catch (IOException e) {
            e.printStackTrace();
            // IO failures become a response with ret -800 for an unknown host and -1 otherwise.
            response = new JceResponse<>(e);
        }
        return response;
    }

    public final void enqueue(final JceCallback<R> callback) {
        call.enqueue(new Callback<JceResponse<R>>() {
            @Override
            public final void onResponse(Call<JceResponse<R>> call, Response<JceResponse<R>> response) {
                JceResponse<R> body = response.body();
                if (body == null) {
                    body = JceResponse.nullResponse();
                }
                callback.onResponse(body);
            }

            @Override
            public final void onFailure(Call<JceResponse<R>> call, Throwable t) {
                t.printStackTrace();
                callback.onResponse(new JceResponse<R>(t));
            }
        });
    }
}
