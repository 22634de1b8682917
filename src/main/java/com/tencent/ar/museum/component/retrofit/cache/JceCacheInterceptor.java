/*
 * Answers requests only from the on-disk JceCache and never passes them down the chain to the
 * network. Only a request with a non-empty Jce-Cache-Key header looks up a stored response.
 * OkHttp's CacheStrategy then judges that candidate against the request's own Cache-Control
 * header, and the cache records the outcome. A usable cached response is returned as is; otherwise
 * the caller gets a synthetic 504 with an empty body.
 */
package com.tencent.ar.museum.component.retrofit.cache;

import android.util.Log;

import okhttp3.Interceptor;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.Util;
import okhttp3.internal.cache.CacheStrategy;
import okhttp3.internal.cache.InternalCache;

import java.io.IOException;
import java.net.HttpURLConnection;

public final class JceCacheInterceptor implements Interceptor {

    private final InternalCache cache;

    public JceCacheInterceptor(JceCache jceCache) {

        this.cache = jceCache.internalCache;
    }

    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        long nowMillis = System.currentTimeMillis();

        Response cacheCandidate = null;
        // Without this header no lookup is made, so the candidate stays null and the 504 below is
        // the result.
        String cacheKey = request.header("Jce-Cache-Key");
        if (cacheKey != null && !cacheKey.equals("")) {
            cacheCandidate = cache.get(request);
            Log.d("JceCache", "has cache " + (cacheCandidate != null));
        }
        CacheStrategy strategy = new CacheStrategy.Factory(nowMillis, request, cacheCandidate).get();
        Response cacheResponse = strategy.cacheResponse;

        cache.trackResponse(strategy);

        // A candidate the strategy rejects is never returned, so its body is closed here to
        // release the stored entry.
        if (cacheCandidate != null && cacheResponse == null) {
            Util.closeQuietly(cacheCandidate.body());
        }

        // nothing cached: answer with a 504 instead of going to the network
        if (cacheResponse == null) {
            Response.Builder builder = new Response.Builder();
            builder.request(chain.request());
            builder.protocol(Protocol.HTTP_1_1);
            builder.code(HttpURLConnection.HTTP_GATEWAY_TIMEOUT);
            builder.message("Unsatisfiable Request (only-if-cached)");
            builder.body(Util.EMPTY_RESPONSE);
            // A send time of -1 records that no request went out.
            builder.sentRequestAtMillis(-1L);
            builder.receivedResponseAtMillis(System.currentTimeMillis());
            cacheResponse = builder.build();
        }

        return cacheResponse;
    }

}
