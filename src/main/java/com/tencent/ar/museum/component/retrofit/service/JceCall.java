package com.tencent.ar.museum.component.retrofit.service;

import com.qq.taf.a.g;

import e.l;

import java.io.IOException;

/**
 * Gives callers a JceResponse in every handled case instead of an IOException or a null body.
 */
public class JceCall<R extends g> {

    private e.b_2<JceResponse<R>> call;

    public JceCall(e.b_2<JceResponse<R>> call) {
        this.call = call;
    }

    public final JceResponse<R> execute() {
        JceResponse<R> response;
        try {
            // An IOException maps to ret -1, or -800 for an unknown host. A null body becomes
            // nullResponse(). Unchecked exceptions still propagate.
            response = call.a().a;
            if (response == null) {
                response = JceResponse.nullResponse();
            }
        } catch (IOException e) {
            e.printStackTrace();
            response = new JceResponse<>(e);
        }
        return response;
    }

    public final void enqueue(JceCallback<R> callback) {
        call.a(new e.d_2<JceResponse<R>>() {
            @Override
            public final void a(l<JceResponse<R>> response) {
                JceResponse<R> body = response.a;
                if (body == null) {
                    body = JceResponse.nullResponse();
                }
                callback.onResponse(body);
            }

            @Override
            public final void a(Throwable t) {
                t.printStackTrace();
                callback.onResponse(new JceResponse<R>(t));
            }
        });
    }
}
