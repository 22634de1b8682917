/*
 * Runs the audio caching proxy against an HttpServer on loopback that serves one fixed
 * 100,000-byte body at /guide.mp3 and counts each request it gets. setUp gives each test a fresh
 * temporary cache directory and a fresh origin, and tearDown stops the origin and removes the
 * directory. Two tests play through the proxy's URL with HttpURLConnection and compare the bytes
 * read by readAll. The third drives the disk policy directly on files whose modification times
 * writeFile sets.
 */
package com.tencent.ar.museum.component.audio.cache;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.tencent.ar.museum.component.cache.disk.DiskCachePolicy;
import com.tencent.ar.museum.component.cache.disk.SizeLimitedCache;
import com.tencent.ar.museum.component.cache.disk.UrlKeyMapper;
import com.tencent.ar.museum.component.cache.store.NullStore;
import com.tencent.ar.museum.component.cache.supplier.HashMapSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The caching proxy against a loopback origin server: it streams the file while saving it, and
 * serves it again from disk once the origin is gone.
 */
public class AudioCacheTest {

    private File cacheDir;
    private HttpServer origin;
    /**
     * Only checked to be above zero, so how many origin requests one play takes is left open.
     */
    private final AtomicInteger originGets = new AtomicInteger();
    private final byte[] body = new byte[100_000];

    @Before
    public void setUp() throws IOException {
        cacheDir = Files.createTempDirectory("audio-cache").toFile();
        // Seed 7 gives the same bytes on every run, and random content makes a misplaced or
        // repeated byte fail the array comparisons.
        new Random(7).nextBytes(body);
        // Port 0 lets the system pick a free port, read back later through getAddress().getPort();
        // a backlog of 0 takes the system default.
        origin = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        origin.createContext("/guide.mp3", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                originGets.incrementAndGet();
                exchange.getResponseHeaders().add("Content-Type", "audio/mpeg");
                // The fixed length sends a Content-Length of 100,000 rather than a chunked body.
                // The handler ignores any Range header and always answers 200 with the whole body.
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        origin.start();
    }

    @After
    public void tearDown() {
        origin.stop(0);
        for (File f : cacheDir.listFiles()) {
            f.delete();
        }
        cacheDir.delete();
    }

    @Test
    public void secondPlayComesFromDiskAfterOriginStops() throws Exception {
        ArContext proxy = new ArContext(new CacheConfig(cacheDir, new UrlKeyMapper(), new SizeLimitedCache(),
                new NullStore(), new HashMapSupplier()));
        String url = "http://127.0.0.1:" + origin.getAddress().getPort() + "/guide.mp3";
        String proxyUrl = proxy.getProxyUrl(url);
        assertTrue(proxyUrl, proxyUrl.startsWith("http://127.0.0.1:"));
        assertFalse(proxy.isCached(url));

        HttpURLConnection first = (HttpURLConnection) new URL(proxyUrl).openConnection();
        assertEquals(200, first.getResponseCode());
        assertEquals("audio/mpeg", first.getContentType());
        assertArrayEquals(body, readAll(first));
        assertTrue("whole file is cached after one play", proxy.isCached(url));
        assertTrue(originGets.get() > 0);

        // From here the origin cannot answer, so every byte of the plays that follow must come
        // from the cache directory.
        origin.stop(0);

        HttpURLConnection second = (HttpURLConnection) new URL(proxyUrl).openConnection();
        assertEquals(200, second.getResponseCode());
        assertEquals(body.length, second.getContentLength());
        assertArrayEquals(body, readAll(second));

        HttpURLConnection ranged = (HttpURLConnection) new URL(proxyUrl).openConnection();
        // An open-ended range from 90,000 on a 100,000-byte file covers bytes 90,000 to 99,999.
        // The proxy must answer 206 with the 10,000-byte tail and a Content-Range of
        // first-last/total.
        ranged.setRequestProperty("Range", "bytes=90000-");
        assertEquals(206, ranged.getResponseCode());
        assertEquals("bytes 90000-99999/100000", ranged.getHeaderField("Content-Range"));
        byte[] tail = new byte[10_000];
        System.arraycopy(body, 90_000, tail, 0, tail.length);
        assertArrayEquals(tail, readAll(ranged));
    }

    @Test
    public void aPartlyCachedFileIsCompletedFromAnOriginThatIgnoresRanges() throws Exception {
        ArContext proxy = new ArContext(new CacheConfig(cacheDir, new UrlKeyMapper(), new SizeLimitedCache(),
                new NullStore(), new HashMapSupplier()));
        String url = "http://127.0.0.1:" + origin.getAddress().getPort() + "/guide.mp3";
        // Seeds the first 40,000 bytes under the mapped key plus .download. The origin ignores
        // ranges and always sends from byte 0, yet the play must still yield all 100,000 bytes in
        // order and leave the file cached.
        FileOutputStream partial = new FileOutputStream(new File(cacheDir, new UrlKeyMapper().map(url) + ".download"));
        partial.write(body, 0, 40_000);
        partial.close();

        HttpURLConnection play = (HttpURLConnection) new URL(proxy.getProxyUrl(url)).openConnection();
        assertArrayEquals(body, readAll(play));
        assertTrue(proxy.isCached(url));
    }

    @Test
    public void diskPolicyDeletesOldestFilesBeyondLimit() throws Exception {
        // Sets a 250-byte limit: the three 100-byte files total 300, so one must go, and the
        // remaining 200 is within the limit. Consuming a makes it the newest, which leaves b (time
        // 2,000,000 ms) as the oldest and the one deleted.
        DiskCachePolicy policy = new DiskCachePolicy() {
            @Override
            protected boolean isWithinLimit(long totalSize) {
                return totalSize <= 250;
            }
        };
        File a = writeFile("a", 100, 1_000_000L);
        File b = writeFile("b", 100, 2_000_000L);
        File c = writeFile("c", 100, 3_000_000L);
        policy.consume(a);
        assertTrue("just consumed, so newest", a.exists());
        assertFalse("oldest goes first", b.exists());
        assertTrue(c.exists());
    }

    private File writeFile(String name, int size, long lastModified) throws IOException {
        File f = new File(cacheDir, name);
        FileOutputStream out = new FileOutputStream(f);
        out.write(new byte[size]);
        out.close();
        // The eviction order rests on these times, so a file system that refuses to set them fails
        // the test here rather than later.
        assertTrue(f.setLastModified(lastModified));
        return f;
    }

    /**
     * Reads the response in 4 KB pieces until end of stream and then closes it; a status of 400 or
     * above makes getInputStream throw instead.
     */
    private static byte[] readAll(HttpURLConnection connection) throws IOException {
        InputStream in = connection.getInputStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
