/*
 * Answers one proxied HTTP request on a socket with hand-built response headers followed by audio
 * bytes. The bytes come through the inherited cached read from the requested offset. A ranged
 * request too far ahead of what chunkStorage holds is instead served from a fresh copy of source
 * opened at that offset. Progress reported by the base class is forwarded to listener together
 * with the chunk storage file.
 */
package com.tencent.ar.museum.component.audio.cache;

import android.text.TextUtils;

import com.tencent.ar.museum.component.cache.disk.ChunkStorage;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Locale;

final class StreamCacheTask extends BaseCacheTask {
    /**
     * A ranged request starting more than this share of the length past the cached part (a seek
     * ahead) is served straight from the source instead of waiting for the cache to get there.
     */
    private static final float NO_CACHE_BARRIER = .2f;
    final CacheSource source;
    final ChunkStorage chunkStorage;
    CacheListener listener;

    public StreamCacheTask(CacheSource source, ChunkStorage chunkStorage) {
        super(source, chunkStorage);
        this.chunkStorage = chunkStorage;
        this.source = source;
    }

    /**
     * Answers one proxied GET on socket: response headers, then the bytes from the requested
     * offset on.
     */
    final void processRequest(ArContext.Request request, Socket socket) throws IOException, ProxyCacheException {
        // Headers and body share one buffered stream; the body readers flush it, and the socket is
        // left open here.
        OutputStream out = new BufferedOutputStream(socket.getOutputStream());
        out.write(newResponseHeaders(request).getBytes("UTF-8"));
        long offset = request.rangeOffset;
        if (isUseCache(request)) {
            readTo(out, offset);
        } else {
            readFromSnapshot(out, offset);
        }
    }

    private boolean isUseCache(ArContext.Request request) throws ProxyCacheException {
        // Example: a length of 1,000,000 with 300,000 cached gives a limit of 500,000, so a range
        // at 450,000 reads through the cache and one at 600,000 goes straight to the source. An
        // unknown length (zero or less) or a non-ranged request always uses the cache.
        long sourceLength = source.length();
        boolean sourceLengthKnown = sourceLength > 0;
        long cacheAvailable = chunkStorage.length();
        return !sourceLengthKnown || !request.partial || request.rangeOffset <= cacheAvailable + sourceLength * NO_CACHE_BARRIER;
    }

    private String newResponseHeaders(ArContext.Request request) throws ProxyCacheException {
        String mime = source.getMime();
        boolean mimeKnown = !TextUtils.isEmpty(mime);
        // A finished cache knows its exact size, so its length is preferred over the source's.
        long length = chunkStorage.isCompleted() ? chunkStorage.length() : source.length();
        // Here zero counts as known, while isUseCache treats only a positive length as known.
        boolean lengthKnown = length >= 0;
        // Example: a length of 1000 and a range from 400 give 206, Content-Length 600 and
        // Content-Range bytes 400-999/1000.
        long contentLength = request.partial ? length - request.rangeOffset : length;
        boolean addRange = lengthKnown && request.partial;
        return new StringBuilder()
                .append(request.partial ? "HTTP/1.1 206 PARTIAL CONTENT\r\n" : "HTTP/1.1 200 OK\r\n")
                .append("Accept-Ranges: bytes\r\n")
                .append(lengthKnown ? format("Content-Length: %d\r\n", contentLength) : "")
                .append(addRange ? format("Content-Range: bytes %d-%d/%d\r\n", request.rangeOffset, length - 1, length) : "")
                .append(mimeKnown ? format("Content-Type: %s\r\n", mime) : "")
                .append("\r\n")
                .toString();
    }

    static String format(String format, Object... args) {
        // Locale.US keeps %d digits ASCII whatever the device locale, as HTTP headers need.
        return String.format(Locale.US, format, args);
    }

    @Override
    protected void onProgress(int percents) {
        if (listener != null) {
            File file = chunkStorage.file;
            listener.onCacheAvailable(file, percents);
        }
    }

    final void readTo(OutputStream out, long offset) throws ProxyCacheException, IOException {
        byte[] buffer = new byte[8192];
        int readBytes;
        // The inherited read returns -1 at the end; offset advances by each chunk, so the next
        // read continues where the last one stopped.
        while ((readBytes = read(buffer, offset)) != -1) {
            out.write(buffer, 0, readBytes);
            offset += (long) readBytes;
        }
        out.flush();
    }

    final void readFromSnapshot(OutputStream out, long offset) throws ProxyCacheException, IOException {
        //每次都对source进行复制，所以断点后的流数据是通过新复制创建的数据来实现的
        CacheSource src = new CacheSource(source);
        // Closing in finally releases the copy even when writing to the socket fails.
        try {
            src.open((int) offset);
            byte[] buffer = new byte[8192];
            int readBytes;
            while ((readBytes = src.read(buffer)) != -1) {
                out.write(buffer, 0, readBytes);
            }
            out.flush();
        } finally {
            src.close();
        }
    }
}
