/*
 * Adapts okhttp's DiskLruCache to Jce calls: internalCache forwards okhttp's cache hooks to the
 * private get, put, remove, update and tracking methods. Each entry holds a metadata value, one
 * line per item in the order writeMetadata writes and get reads, and a body value. put writes the
 * metadata at once and returns an EntryRequest whose body sink commits the entry when closed; get
 * rebuilds a Response whose body stream keeps the snapshot open until it is closed.
 */
package com.tencent.ar.museum.component.retrofit.cache;

import okhttp3.CipherSuite;
import okhttp3.Handshake;
import okhttp3.Headers;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.TlsVersion;
import okhttp3.internal.Util;
import okhttp3.internal.cache.CacheRequest;
import okhttp3.internal.cache.CacheStrategy;
import okhttp3.internal.cache.DiskLruCache;
import okhttp3.internal.cache.InternalCache;
import okhttp3.internal.http.RealResponseBody;
import okhttp3.internal.io.FileSystem;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.ByteString;
import okio.ForwardingSink;
import okio.ForwardingSource;
import okio.Okio;
import okio.Sink;

import java.io.File;
import java.io.IOException;
import java.security.cert.Certificate;
import java.util.Collections;

/**
 * Disk cache of Jce responses. Every call is a POST to the same path, so entries are keyed by the
 * request's Jce-Cache-Key header, not by URL. An entry keeps the response's status, headers
 * (with the Cache-Control max-age that CacheInterceptor copies from the request), send and
 * receive times and body, which is what CacheStrategy needs to judge its freshness.
 */
public final class JceCache {
    /**
     * Changing VERSION makes DiskLruCache discard the existing entries when it opens the
     * directory.
     */
    private static final int VERSION = 1;
    /**
     * Each entry holds two values, index 0 the metadata text and index 1 the body, which is why
     * ENTRY_COUNT is 2.
     */
    private static final int ENTRY_METADATA = 0;
    private static final int ENTRY_BODY = 1;
    private static final int ENTRY_COUNT = 2;
    /**
     * 10 MiB (10485760 bytes) in all; DiskLruCache evicts the least recently used entries beyond
     * it.
     */
    private static final long MAX_SIZE = 10 * 1024 * 1024;

    private final DiskLruCache cache;

    /**
     * The three counters change only inside the synchronized tracking methods.
     */
    private int requestCount;
    private int networkCount;
    private int hitCount;

    /**
     * okhttp's cache layer reaches this cache only through this object, since the methods it
     * forwards to are private.
     */
    public final InternalCache internalCache = new InternalCache() {
        @Override
        public Response get(Request request) throws IOException {
            return JceCache.this.get(request);
        }

        @Override
        public CacheRequest put(Response response) throws IOException {
            return JceCache.this.put(response);
        }

        @Override
        public void remove(Request request) throws IOException {
            JceCache.this.remove(request);
        }

        @Override
        public void update(Response cached, Response network) {
            // Only the network response is passed on, because update rewrites the metadata from it
            // and leaves the stored body alone.
            JceCache.this.update(network);
        }

        @Override
        public void trackConditionalCacheHit() {
            JceCache.this.trackConditionalCacheHit();
        }

        @Override
        public void trackResponse(CacheStrategy cacheStrategy) {
            JceCache.this.trackResponse(cacheStrategy);
        }
    };

    public JceCache(File directory) {
        cache = DiskLruCache.create(FileSystem.SYSTEM, directory, VERSION, ENTRY_COUNT, MAX_SIZE);
    }

    /**
     * Null for a request without a non-empty Jce-Cache-Key, which is never cached.
     */
    private static String key(Request request) {
        String cacheKey = request.header("Jce-Cache-Key");
        if (cacheKey == null || cacheKey.equals("")) {
            return null;
        }
        // Hashing gives a fixed-form key that DiskLruCache accepts whatever the header holds;
        // example: any key becomes 32 hex characters, the hex length of an MD5 digest.
        return ByteString.encodeUtf8(cacheKey).md5().hex();
    }

    private Response get(Request request) {
        String key = key(request);
        if (key == null) {
            return null;
        }
        final DiskLruCache.Snapshot snapshot;
        try {
            snapshot = cache.get(key);
            if (snapshot == null) {
                return null;
            }
        } catch (IOException e) {
            return null;
        }
        try {
            // Lines are read in exactly the order writeMetadata writes them; readUtf8LineStrict
            // throws when a line is missing, which lands in the catch below as a miss.
            BufferedSource metadata = Okio.buffer(snapshot.getSource(ENTRY_METADATA));
            Response.Builder builder = new Response.Builder()
                    .request(request)
                    .protocol(Protocol.get(metadata.readUtf8LineStrict()))
                    .code(Integer.parseInt(metadata.readUtf8LineStrict()))
                    .message(metadata.readUtf8LineStrict())
                    .sentRequestAtMillis(Long.parseLong(metadata.readUtf8LineStrict()))
                    .receivedResponseAtMillis(Long.parseLong(metadata.readUtf8LineStrict()));
            Headers.Builder headers = new Headers.Builder();
            // Each header was stored as two lines, name then value; example: a count of 3 means
            // six more lines follow.
            int headerCount = Integer.parseInt(metadata.readUtf8LineStrict());
            for (int i = 0; i < headerCount; i++) {
                // addUnsafeNonAscii skips the ASCII check on values, so a stored header value with
                // non-ASCII text still loads.
                headers.addUnsafeNonAscii(metadata.readUtf8LineStrict(), metadata.readUtf8LineStrict());
            }
            builder.headers(headers.build());
            String tlsVersion = metadata.readUtf8LineStrict();
            String cipherSuite = metadata.readUtf8LineStrict();
            // An empty TLS line means writeMetadata saw no handshake, so the rebuilt response gets
            // none.
            if (!tlsVersion.equals("")) {
                // Certificates are not kept: a cached HTTPS response only needs to show it came
                // over TLS.
                builder.handshake(Handshake.get(TlsVersion.forJavaName(tlsVersion), CipherSuite.forJavaName(cipherSuite),
                        Collections.<Certificate>emptyList(), Collections.<Certificate>emptyList()));
            }
            // Only the metadata stream is closed here; the snapshot has to stay open for the body.
            metadata.close();

            // The body keeps the snapshot open until it is read and closed.
            BufferedSource body = Okio.buffer(new ForwardingSource(snapshot.getSource(ENTRY_BODY)) {
                @Override
                public void close() throws IOException {
                    snapshot.close();
                    super.close();
                }
            });
            Response response = builder.build();
            // The body is attached in a second builder pass because its content type is read from
            // the headers of the response just built.
            return response.newBuilder()
                    .body(new RealResponseBody(response.header("Content-Type"), snapshot.getLength(ENTRY_BODY), body))
                    .build();
        } catch (IOException | RuntimeException e) {
            // An unreadable entry counts as a miss.
            Util.closeQuietly(snapshot);
            return null;
        }
    }

    private CacheRequest put(Response response) {
        String key = key(response.request());
        if (key == null) {
            return null;
        }
        DiskLruCache.Editor editor = null;
        try {
            editor = cache.edit(key);
            if (editor == null) {
                // Another write of this key is in progress.
                return null;
            }
            // Only the metadata is written now; the body is streamed later through the returned
            // EntryRequest, and nothing is committed until its body sink is closed.
            writeMetadata(editor, response);
            return new EntryRequest(editor);
        } catch (IOException e) {
            abortQuietly(editor);
            return null;
        }
    }

    private void remove(Request request) throws IOException {
        String key = key(request);
        if (key != null) {
            cache.remove(key);
        }
    }

    /**
     * Rewrites the stored headers and times from the network response and keeps the stored body.
     */
    private void update(Response network) {
        String key = key(network.request());
        if (key == null) {
            return;
        }
        DiskLruCache.Editor editor = null;
        try {
            editor = cache.edit(key);
            // A null editor means another edit of this key is open, and the update is then
            // skipped.
            if (editor != null) {
                writeMetadata(editor, network);
                editor.commit();
            }
        } catch (IOException e) {
            abortQuietly(editor);
        }
    }

    /**
     * networkCount counts requests that go to the network, conditional ones included; hitCount
     * counts answers served straight from the cache with no network request.
     */
    private synchronized void trackResponse(CacheStrategy cacheStrategy) {
        requestCount++;
        if (cacheStrategy.networkRequest != null) {
            networkCount++;
        } else if (cacheStrategy.cacheResponse != null) {
            hitCount++;
        }
    }

    /**
     * A conditional request whose cached body is reused counts as a hit as well, on top of the
     * network count it already got.
     */
    private synchronized void trackConditionalCacheHit() {
        hitCount++;
    }

    /**
     * The line order here is the format get parses, so the two change together; example: a
     * response with two headers takes 12 lines, five status and time lines, the count 2, four
     * header lines and the two TLS lines.
     */
    private static void writeMetadata(DiskLruCache.Editor editor, Response response) throws IOException {
        BufferedSink sink = Okio.buffer(editor.newSink(ENTRY_METADATA));
        sink.writeUtf8(response.protocol().toString()).writeByte('\n');
        sink.writeUtf8(Integer.toString(response.code())).writeByte('\n');
        sink.writeUtf8(response.message()).writeByte('\n');
        sink.writeUtf8(Long.toString(response.sentRequestAtMillis())).writeByte('\n');
        sink.writeUtf8(Long.toString(response.receivedResponseAtMillis())).writeByte('\n');
        Headers headers = response.headers();
        sink.writeUtf8(Integer.toString(headers.size())).writeByte('\n');
        for (int i = 0; i < headers.size(); i++) {
            sink.writeUtf8(headers.name(i)).writeByte('\n');
            sink.writeUtf8(headers.value(i)).writeByte('\n');
        }
        Handshake handshake = response.handshake();
        // A response without a handshake writes two empty lines, which get reads as no handshake.
        sink.writeUtf8(handshake == null ? "" : handshake.tlsVersion().javaName()).writeByte('\n');
        sink.writeUtf8(handshake == null ? "" : handshake.cipherSuite().javaName()).writeByte('\n');
        sink.close();
    }

    private static void abortQuietly(DiskLruCache.Editor editor) {
        try {
            if (editor != null) {
                editor.abort();
            }
        } catch (IOException ignored) {
        }
    }

    /**
     * The body sink of one entry being written. Closing it commits the entry, and abort drops it.
     */
    private final class EntryRequest implements CacheRequest {
        private final DiskLruCache.Editor editor;
        private final Sink cacheOut;
        private final Sink body;
        /**
         * done is guarded by the JceCache lock, so commit and abort each run at most once and
         * never both for the same entry.
         */
        private boolean done;

        EntryRequest(final DiskLruCache.Editor editor) {
            this.editor = editor;
            this.cacheOut = editor.newSink(ENTRY_BODY);
            this.body = new ForwardingSink(cacheOut) {
                @Override
                public void close() throws IOException {
                    // Only the flag is set under the lock; the close and commit run outside it, so
                    // disk work does not hold the cache lock.
                    synchronized (JceCache.this) {
                        if (done) {
                            return;
                        }
                        done = true;
                    }
                    super.close();
                    // Committing after the body sink is closed makes the entry, metadata and body
                    // together, visible to get.
                    editor.commit();
                }
            };
        }

        @Override
        public void abort() {
            synchronized (JceCache.this) {
                if (done) {
                    return;
                }
                done = true;
            }
            // cacheOut is closed directly rather than body, so the overriding close that commits
            // is never reached and the entry is then discarded.
            Util.closeQuietly(cacheOut);
            abortQuietly(editor);
        }

        @Override
        public Sink body() {
            return body;
        }
    }
}
