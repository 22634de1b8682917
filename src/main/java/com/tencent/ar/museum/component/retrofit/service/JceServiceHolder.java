package com.tencent.ar.museum.component.retrofit.service;

import b.t;
import b.x;

import com.tencent.ar.museum.app.ARApplication;
import com.tencent.ar.museum.component.retrofit.cache.CacheInterceptor;
import com.tencent.ar.museum.component.retrofit.cache.JceCache;
import com.tencent.ar.museum.component.retrofit.cache.JceCacheInterceptor;
import com.tencent.ar.museum.component.retrofit.cache.JceCallAdapterFactory;
import com.tencent.ar.museum.component.retrofit.cache.JceConverterFactory;
import com.tencent.ar.museum.util.CommonUtil;

import e.m;
import e.o;

import java.io.File;
import java.util.List;

/**
 * Everything is built once, when the class loads. ARApplication.getInstance() must already return
 * the application, because the cache directory comes from it.
 */
public final class JceServiceHolder {

    private static final String cacheDirPath = new File(ARApplication.getInstance().getCacheDir(), "jce_disk_cache").toString();

    private static final m retrofit;
    private static final m networkRetrofit;
    private static final m cacheRetrofit;

    static {
        JceCache jceCache = new JceCache(new File(cacheDirPath));
        b.b.a_2 logInterceptor = new b.b.a_2();
        int level = b.b.a_2.a_3.a;
        if (level == 0) {
            throw new NullPointerException("level == null. Use Level.NONE instead.");
        }
        logInterceptor.a = level;
        x client = new x.a_2()
                .a(logInterceptor)
                .a();

        // Both interceptors use the same JceCache instance and directory.
        x networkClient = client.a().a(new CacheInterceptor(jceCache)).a();
        x cacheClient = client.a().a(new JceCacheInterceptor(jceCache)).a();

        String baseUrl;
        if (CommonUtil.isMainChannel()) {
            baseUrl = "https://staging.exhibits.example/";
        } else {
            baseUrl = "https://exhibits.example/";
        }

        m.a_2 builder = new m.a_2();
        o.a(baseUrl, "baseUrl == null");
        t httpUrl = t.e(baseUrl);
        if (httpUrl == null) {
            throw new IllegalArgumentException("Illegal URL: " + baseUrl);
        }
        o.a(httpUrl, "baseUrl == null");
        List<String> pathSegments = httpUrl.d_4;
        if (!"".equals(pathSegments.get(pathSegments.size() - 1))) {
            throw new IllegalArgumentException("baseUrl must end in /: " + httpUrl);
        }
        builder.a = httpUrl;
        m.a_2 clientBuilder = builder.a(client);
        JceConverterFactory converterFactory = new JceConverterFactory();
        clientBuilder.b.add(o.a(converterFactory, "factory == null"));
        JceCallAdapterFactory callAdapterFactory = new JceCallAdapterFactory();
        clientBuilder.c.add(o.a(callAdapterFactory, "factory == null"));
        retrofit = clientBuilder.a();

        // getRetrofit uses the client without a cache interceptor. The other two use networkClient
        // and cacheClient.
        networkRetrofit = retrofit.a().a(networkClient).a();
        cacheRetrofit = retrofit.a().a(cacheClient).a();
    }

    public static m getRetrofit() {
        return retrofit;
    }

    public static m getNetworkRetrofit() {
        return networkRetrofit;
    }

    public static m getCacheRetrofit() {
        return cacheRetrofit;
    }
}
