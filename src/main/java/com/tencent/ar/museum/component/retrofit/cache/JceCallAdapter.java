package com.tencent.ar.museum.component.retrofit.cache;

import com.qq.taf.a.g;
import com.tencent.ar.museum.component.retrofit.service.JceCall;

import java.lang.reflect.Type;

/**
 * Wraps each call in a JceCall. type is the decoded body class, e.g. GetDiscoveryRsp for
 * JceCall<GetDiscoveryRsp>.
 */
public final class JceCallAdapter<R extends g> implements e.c_2 {

    private Type type;

    JceCallAdapter(Type type) {
        this.type = type;
    }

    @Override
    public final Type a() {
        return type;
    }

    @Override
    public final Object a(e.b_2 call) {
        return new JceCall<>(call);
    }
}
