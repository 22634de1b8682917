package com.tencent.ar.museum.component.audio.cache;

import com.tencent.ar.museum.component.cache.store.Store;
import com.tencent.ar.museum.component.cache.supplier.MapSupplier;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * The remote side of a proxied stream: an HTTP GET from a byte offset on. What it learns about the
 * stream (length, mime) is kept in info and handed to the store.
 */
final class CacheSource {
    private static final int TIMEOUT = 10000;
    SourceInfo info;
    private final Store store;
    private final MapSupplier headers;
    private HttpURLConnection connection;
    private InputStream inputStream;

    CacheSource(String url, Store store, MapSupplier headers) {
        this.store = store;
        this.headers = headers;
        SourceInfo stored = store.get(url);
        this.info = stored != null ? stored : new SourceInfo(url, Integer.MIN_VALUE, null);
    }

    /**
     * A copy with its own connection, sharing what is known about the stream.
     */
    CacheSource(CacheSource source) {
        this.info = source.info;
        this.store = source.store;
        this.headers = source.headers;
    }

    /**
     * Length of the whole stream, fetched first if not yet known; -1 if the server does not say.
     */
    synchronized long length() {
        if (info.length == Integer.MIN_VALUE) {
            fetchContentInfo();
        }
        return info.length;
    }

    void open(long offset) throws ProxyCacheException {
        try {
            connection = openConnection(offset, -1);
            String mime = connection.getContentType();
            inputStream = new BufferedInputStream(connection.getInputStream(), 8192);
            int responseCode = connection.getResponseCode();
            long length = readSourceAvailableBytes(connection, offset, responseCode);
            // A server that ignores the range sends the whole stream: what the cache holds is read past.
            long toSkip = responseCode == HttpURLConnection.HTTP_OK ? offset : 0;
            while (toSkip > 0) {
                long skipped = inputStream.skip(toSkip);
                if (skipped <= 0) {
                    throw new IOException("The stream ends before offset " + offset);
                }
                toSkip -= skipped;
            }
            info = new SourceInfo(info.url, length, mime);
            store.put(info.url, info);
        } catch (IOException e) {
            throw new ProxyCacheException("Error opening connection for " + info.url + " with offset " + offset, e);
        }
    }

    /**
     * 200 carries the whole length; 206 only what follows offset.
     */
    private long readSourceAvailableBytes(HttpURLConnection connection, long offset, int responseCode) {
        long contentLength = getContentLength(connection);
        return responseCode == HttpURLConnection.HTTP_OK ? contentLength
                : responseCode == HttpURLConnection.HTTP_PARTIAL ? contentLength + offset : info.length;
    }

    private long getContentLength(HttpURLConnection connection) {
        String contentLengthValue = connection.getHeaderField("Content-Length");
        return contentLengthValue == null ? -1 : Long.parseLong(contentLengthValue);
    }

    void close() throws ProxyCacheException {
        if (connection != null) {
            try {
                connection.disconnect();
            } catch (RuntimeException e) {
                throw new ProxyCacheException("Error disconnecting HttpUrlConnection", e);
            }
        }
    }

    int read(byte[] buffer) throws ProxyCacheException {
        if (inputStream == null) {
            throw new ProxyCacheException("Error reading data from " + info.url + ": connection is absent!");
        }
        try {
            return inputStream.read(buffer, 0, buffer.length);
        } catch (IOException e) {
            throw new ProxyCacheException("Error reading data from " + info.url, e);
        }
    }

    /**
     * Asks the server for length and mime without keeping the connection. A failure leaves info as
     * it was, so an unreachable server with a completed cache does not stop playback.
     */
    private void fetchContentInfo() {
        HttpURLConnection urlConnection = null;
        InputStream in = null;
        try {
            urlConnection = openConnection(0, TIMEOUT);
            long length = getContentLength(urlConnection);
            String mime = urlConnection.getContentType();
            in = urlConnection.getInputStream();
            info = new SourceInfo(info.url, length, mime);
            store.put(info.url, info);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }

    private HttpURLConnection openConnection(long offset, int timeout) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(info.url).openConnection();
        for (Map.Entry<String, String> header : headers.get().entrySet()) {
            connection.addRequestProperty(header.getKey(), header.getValue());
        }
        if (offset > 0) {
            connection.setRequestProperty("Range", "bytes=" + offset + "-");
        }
        if (timeout > 0) {
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
        }
        return connection;
    }

    synchronized String getMime() {
        if (info.mime == null) {
            fetchContentInfo();
        }
        return info.mime;
    }
}
