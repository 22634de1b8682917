package com.tencent.ar.museum.component.retrofit.service;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import com.tencent.ar.museum.app.ARApplication;
import com.tencent.ar.museum.component.retrofit.cache.CacheInterceptor;
import com.tencent.ar.museum.component.retrofit.cache.JceCache;
import com.tencent.ar.museum.component.retrofit.cache.JceCacheInterceptor;
import com.tencent.ar.museum.component.retrofit.cache.JceCallAdapterFactory;
import com.tencent.ar.museum.component.retrofit.cache.JceConverterFactory;
import com.tencent.ar.museum.util.ConfigPrefs;

import retrofit2.Retrofit;

import java.io.File;

/**
 * Everything is built once, when the class loads. ARApplication.getInstance() must already return
 * the application, because the cache directory and the server address come from it.
 */
public final class JceServiceHolder {

    private static final String cacheDirPath = new File(ARApplication.getInstance().getCacheDir(), "jce_disk_cache").toString();

    private static final Retrofit retrofit;
    private static final Retrofit networkRetrofit;
    private static final Retrofit cacheRetrofit;

    static {
        JceCache jceCache = new JceCache(new File(cacheDirPath));
        HttpLoggingInterceptor logInterceptor = new HttpLoggingInterceptor();
        logInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(logInterceptor)
                .build();

        // Both interceptors use the same JceCache instance and directory.
        OkHttpClient networkClient = client.newBuilder().addInterceptor(new CacheInterceptor(jceCache)).build();
        OkHttpClient cacheClient = client.newBuilder().addInterceptor(new JceCacheInterceptor(jceCache)).build();

        // The server is the stored switch address, the one the engine path posts to. The service
        // paths are absolute ("/art"), so the base is that address's root.
        String address = ConfigPrefs.getSwitchAddress(ARApplication.getInstance());
        HttpUrl baseUrl = HttpUrl.get(address).resolve("/");

        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(new JceConverterFactory())
                .addCallAdapterFactory(new JceCallAdapterFactory())
                .build();

        // getRetrofit uses the client without a cache interceptor. The other two use networkClient
        // and cacheClient.
        networkRetrofit = retrofit.newBuilder().client(networkClient).build();
        cacheRetrofit = retrofit.newBuilder().client(cacheClient).build();
    }

    public static Retrofit getRetrofit() {
        return retrofit;
    }

    public static Retrofit getNetworkRetrofit() {
        return networkRetrofit;
    }

    public static Retrofit getCacheRetrofit() {
        return cacheRetrofit;
    }
}
