package com.tencent.ar.museum.component.retrofit.cache;

import android.util.Log;

import b.aa;
import b.ac;
import b.u;
import b.y;

import java.io.IOException;

/**
 * Answers requests from the shared disk cache only. Lookup depends on the Jce-Cache-Key header,
 * and an empty result becomes a 504.
 */
public final class JceCacheInterceptor implements u {

    private final b.a.a.f cache;

    public JceCacheInterceptor(JceCache jceCache) {

        this.cache = jceCache.diskCache;
    }

    @Override
    public final ac a(u.a_2 chain) throws IOException {
        aa request = chain.a();
        long nowMillis = System.currentTimeMillis();

        ac cacheResponse = null;
        String cacheKey = request.a("Jce-Cache-Key");
        // Requests without a non-empty Jce-Cache-Key header skip the lookup, so the strategy sees
        // no cached response.
        if (cacheKey != null && !cacheKey.equals("")) {
            cacheResponse = cache.a(request);
            Log.d("JceCache", "has cache " + (cacheResponse != null));
        }
        // The strategy gets the time taken before the lookup.
        b.a.a.c_2 strategy = new b.a.a.c_2.a_2(nowMillis, request, cacheResponse).a();
        ac networkResponse = strategy.b_4;

        cache.a(strategy);

        // nothing cached: answer with a 504 instead of going to the network
        if (networkResponse == null) {
            ac.a_2 builder = new ac.a_2();
            builder.a = chain.a();
            builder.b = y.HTTP_1_1;
            builder.c = 504;
            builder.d = "Unsatisfiable Request (only-if-cached)";
            builder.g = b.a.c_2.c;
            builder.k = -1L;
            builder.l = System.currentTimeMillis();
            networkResponse = builder.a();
        }

        return networkResponse;
    }

}
