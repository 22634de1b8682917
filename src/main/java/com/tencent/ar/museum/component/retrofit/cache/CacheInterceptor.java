/*
 * An OkHttp interceptor that runs OkHttp's cache strategy only for requests carrying a non-empty
 * Jce-Cache-Key header, against the InternalCache taken from the JceCache passed in. intercept
 * builds a CacheStrategy from the stored candidate, then answers 504, serves the cached response,
 * or goes to the network. Network answers get the request's Cache-Control stamped on them and are
 * then merged, stored or passed through. cacheWritingResponse tees body bytes into the entry as
 * the caller reads, so an entry completes only when the body is read to its end.
 */
package com.tencent.ar.museum.component.retrofit.cache;

import android.util.Log;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.Util;
import okhttp3.internal.cache.CacheRequest;
import okhttp3.internal.cache.CacheStrategy;
import okhttp3.internal.cache.InternalCache;
import okhttp3.internal.http.HttpHeaders;
import okhttp3.internal.http.RealResponseBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;
import okio.Sink;
import okio.Source;
import okio.Timeout;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.concurrent.TimeUnit;

public final class CacheInterceptor implements Interceptor {
    private final InternalCache cache;

    public CacheInterceptor(JceCache jceCache) {
        this.cache = jceCache.internalCache;
    }

    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        // This time is captured before the cache lookup and passed to CacheStrategy.Factory as the
        // request time for freshness checks.
        long currentTimeMillis = System.currentTimeMillis();
        String cacheKey = request.header("Jce-Cache-Key");
        CacheControl cacheControl = CacheControl.parse(request.headers());
        // A missing or empty key skips the lookup and strategy tracking entirely and goes straight
        // to the network.
        if (cacheKey == null || cacheKey.equals("")) {
            Log.d("JceCache", "without cache");
            return chain.proceed(request);
        }
        Response cacheCandidate = this.cache.get(request);
        Log.d("JceCache", "has cache " + (cacheCandidate != null) + " for " + cacheKey);
        CacheStrategy strategy = new CacheStrategy.Factory(currentTimeMillis, request, cacheCandidate).get();
        Request networkRequest = strategy.networkRequest;
        Response cacheResponse = strategy.cacheResponse;
        this.cache.trackResponse(strategy);
        // A stored response that the strategy won't use is closed here so its cache snapshot is
        // released.
        if (cacheCandidate != null && cacheResponse == null) {
            Util.closeQuietly(cacheCandidate.body());
        }
        if (networkRequest == null && cacheResponse == null) {
            // Neither the network nor the cache may be used
            Response.Builder builder = new Response.Builder();
            builder.request(chain.request());
            builder.protocol(Protocol.HTTP_1_1);
            builder.code(HttpURLConnection.HTTP_GATEWAY_TIMEOUT);
            builder.message("Unsatisfiable Request (only-if-cached)");
            builder.body(Util.EMPTY_RESPONSE);
            builder.sentRequestAtMillis(-1L);
            builder.receivedResponseAtMillis(System.currentTimeMillis());
            return builder.build();
        } else if (networkRequest == null) {
            Log.d("JceCache", "use cache");
            // This builder is made first so the returned response keeps the readable cached body.
            // The copy attached as cacheResponse has its body removed, since Response.Builder
            // rejects a cacheResponse that still has one.
            Response.Builder builder = cacheResponse.newBuilder();
            if (cacheResponse != null && cacheResponse.body() != null) {
                Response.Builder strippedBuilder = cacheResponse.newBuilder();
                strippedBuilder.body(null);
                cacheResponse = strippedBuilder.build();
            }
            return builder.cacheResponse(cacheResponse).build();
        } else {
            Response networkResponse;
            try {
                Response.Builder builder = chain.proceed(networkRequest).newBuilder();
                // The network response carries the request's cache control
                String cacheControlValue = cacheControl.toString();
                // Replaces the server's Cache-Control with the request's, so the entry stored
                // below is judged fresh or stale by the caller's directives on later lookups.
                builder.header("Cache-Control", cacheControlValue);
                networkResponse = builder.build();
            } catch (Throwable e) {
                // The cached body is closed before rethrowing so a failed network call doesn't
                // keep the snapshot open.
                if (cacheResponse != null) {
                    Util.closeQuietly(cacheResponse.body());
                }
                throw e;
            }
            // When a cached response exists, a not-modified answer keeps the cached body; a
            // successful answer replaces the entry, and any other status leaves it in place.
            if (cacheResponse != null) {
                if (networkResponse.code() == HttpURLConnection.HTTP_NOT_MODIFIED) {
                    Response response = cacheResponse.newBuilder()
                            .sentRequestAtMillis(networkResponse.sentRequestAtMillis())
                            .receivedResponseAtMillis(networkResponse.receivedResponseAtMillis())
                            .cacheResponse(cacheResponse.newBuilder().body(null).build())
                            .build();
                    // Nothing in the 304 body is used, and update rewrites the stored entry with
                    // the merged response.
                    Util.closeQuietly(networkResponse.body());
                    this.cache.trackConditionalCacheHit();
                    this.cache.update(cacheResponse, response);
                    return response;
                }
                Util.closeQuietly(cacheResponse.body());
                if (!networkResponse.isSuccessful()) {
                    return networkResponse;
                }
                Log.d("JceCache", "update cache");
                this.cache.remove(request);
                return cacheWritingResponse(this.cache.put(networkResponse), networkResponse);
            } else if (!HttpHeaders.hasBody(networkResponse)) {
                return networkResponse;
            } else {
                CacheRequest cacheRequest = this.cache.put(networkResponse);
                Log.d("JceCache", "put cache");
                return cacheWritingResponse(cacheRequest, networkResponse);
            }
        }
    }

    // Copies the response body into the cache while it is being read
    private Response cacheWritingResponse(final CacheRequest cacheRequest, Response response) throws IOException {
        // A null from put, or from its body sink, means nothing is stored, and the response goes
        // back untouched.
        if (cacheRequest == null) {
            return response;
        }
        Sink cacheBodyUnbuffered = cacheRequest.body();
        if (cacheBodyUnbuffered == null) {
            return response;
        }
        final BufferedSource source = response.body().source();
        final BufferedSink cacheBody = Okio.buffer(cacheBodyUnbuffered);
        Source cacheWritingSource = new Source() {
            boolean closed;

            @Override
            public final long read(Buffer sink, long byteCount) throws IOException {
                long bytesRead;
                try {
                    bytesRead = source.read(sink, byteCount);
                } catch (IOException e) {
                    // A failing read aborts the entry once, so a partial body is not committed.
                    if (!this.closed) {
                        this.closed = true;
                        cacheRequest.abort();
                    }
                    throw e;
                }
                // End of stream closes the cache sink, which completes the entry; the closed flag
                // keeps this close and abort from both happening.
                if (bytesRead == -1) {
                    if (!this.closed) {
                        this.closed = true;
                        cacheBody.close();
                    }
                    return -1;
                }
                // The newly read bytes sit at the end of sink: if it held 100 bytes and 50 were
                // read, its size is 150 and bytes 100 to 149 are copied.
                sink.copyTo(cacheBody.buffer(), sink.size() - bytesRead, bytesRead);
                // Pushes whole segments on to the cache sink so the body isn't held in memory
                // until the end.
                cacheBody.emitCompleteSegments();
                return bytesRead;
            }

            @Override
            public final Timeout timeout() {
                return source.timeout();
            }

            @Override
            public final void close() throws IOException {
                // If closed early, it tries to drain the rest within 100 milliseconds; draining to
                // the end commits the entry, and otherwise the entry is aborted.
                if (!this.closed && !Util.discard(this, 100, TimeUnit.MILLISECONDS)) {
                    this.closed = true;
                    cacheRequest.abort();
                }
                source.close();
            }
        };
        String contentType = response.header("Content-Type");
        long contentLength = response.body().contentLength();
        Response.Builder builder = response.newBuilder();
        // The content type and length stay the same, but the body now reads through the tee.
        builder.body(new RealResponseBody(contentType, contentLength, Okio.buffer(cacheWritingSource)));
        return builder.build();
    }
}
