/*
 * Runs a small HTTP proxy on the loopback address. The constructor binds a server socket on a port
 * the system picks and starts one thread that accepts connections; each connection goes to a pool
 * of eight workers. A worker parses the request into a Request, decodes the original url from its
 * path, and hands the socket to the Clients entry for that url. That entry creates one
 * StreamCacheTask, or reuses the current one, and counts the connections using it. getProxyUrl
 * builds the addresses that lead here, and isCached checks the file that config's folder and name
 * mapper give a url.
 */
package com.tencent.ar.museum.component.audio.cache;

import android.content.Context;

import com.tencent.ar.museum.component.cache.disk.ChunkStorage;
import com.tencent.ar.museum.component.cache.disk.SizeLimitedCache;
import com.tencent.ar.museum.component.cache.disk.UrlKeyMapper;
import com.tencent.ar.museum.component.cache.store.NullStore;
import com.tencent.ar.museum.component.cache.supplier.HashMapSupplier;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The app's local caching proxy for audio and video streams. A url handed to getProxyUrl is played
 * through a server on 127.0.0.1 at a free port, which streams the remote file while saving it in
 * the cache folder; once saved whole, later plays are served from disk.
 */
public final class ArContext {
    /**
     * Binding to the loopback address means only connections from this device reach the server.
     */
    private static final String PROXY_HOST = "127.0.0.1";
    private final CacheConfig config;
    /**
     * Guards clientsMap, a plain HashMap that the pool's workers reach at the same time through
     * getClients.
     */
    private final Object clientsLock = new Object();
    private final Map<String, Clients> clientsMap = new HashMap<>();
    /**
     * At most eight connections are served at once; further accepted sockets wait in the pool's
     * queue.
     */
    private final ExecutorService socketProcessor = Executors.newFixedThreadPool(8);
    /**
     * Null means the proxy is off; port is meaningful only while this is non-null.
     */
    private ServerSocket serverSocket;
    private int port;

    /**
     * Caches in "audio-cache" under the app's cache folder, at most 512 MB.
     */
    public ArContext(Context context) {
        this(new CacheConfig(new File(context.getCacheDir(), "audio-cache"), new UrlKeyMapper(),
                new SizeLimitedCache(), new NullStore(), new HashMapSupplier()));
    }

    ArContext(CacheConfig config) {
        this.config = config;
        try {
            // Port 0 lets the system choose a free port, and the backlog allows eight connections
            // waiting for accept.
            serverSocket = new ServerSocket(0, 8, InetAddress.getByName(PROXY_HOST));
            port = serverSocket.getLocalPort();
            // accept blocks, so the loop gets its own thread and the constructor returns at once.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    waitForRequest();
                }
            }, "ArContext proxy").start();
        } catch (IOException e) {
            // Without the server every url is played as it is.
            e.printStackTrace();
            serverSocket = null;
        }
    }

    /**
     * The proxy url for url, or url itself when the server could not start.
     */
    public String getProxyUrl(String url) {
        if (serverSocket == null) {
            return url;
        }
        try {
            return "http://" + PROXY_HOST + ":" + port + "/" + URLEncoder.encode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so this is not expected to
            // happen.
            throw new IllegalStateException(e);
        }
    }

    /**
     * True once url has been saved whole.
     */
    public boolean isCached(String url) {
        // A partly filled stream sits under this name plus ".download" in ChunkStorage, so it does
        // not count here.
        return getCacheFile(url).exists();
    }

    private File getCacheFile(String url) {
        // The same url always gives the same file, so all connections for it, and later runs,
        // share one cache file.
        return new File(config.file, config.fileNameMapper.map(url));
    }

    private void waitForRequest() {
        try {
            while (!Thread.currentThread().isInterrupted()) {
                // An IOException from accept, e.g. once the socket is closed, ends the loop and
                // this thread.
                final Socket socket = serverSocket.accept();
                socketProcessor.submit(new Runnable() {
                    @Override
                    public void run() {
                        processSocket(socket);
                    }
                });
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void processSocket(Socket socket) {
        try {
            Request request = Request.read(socket.getInputStream());
            // Reverses the encoding of getProxyUrl. A request with no GET line makes Request throw
            // IllegalArgumentException, which these catches don't take; the finally still closes
            // the socket.
            String url = URLDecoder.decode(request.uri, "UTF-8");
            getClients(url).processRequest(request, socket);
        } catch (SocketException e) {
            // The player closed the connection, e.g. to seek.
        } catch (ProxyCacheException | IOException e) {
            e.printStackTrace();
        } finally {
            try {
                // Closing here ends every connection, whether serving worked, failed or the player
                // left.
                if (!socket.isClosed()) {
                    socket.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * One Clients object per url, built on the first request for it.
     */
    private Clients getClients(String url) {
        synchronized (clientsLock) {
            Clients clients = clientsMap.get(url);
            if (clients == null) {
                clients = new Clients(url);
                clientsMap.put(url, clients);
            }
            return clients;
        }
    }

    /**
     * All connections for one url share one task, so they read and fill the same cache file. The
     * task is shut down when its last connection ends.
     */
    private final class Clients {
        private final String url;
        /**
         * Connections now inside processRequest for this url.
         */
        private final AtomicInteger clientsCount = new AtomicInteger(0);
        /**
         * Null between the last connection ending and the next one arriving.
         */
        private StreamCacheTask task;

        Clients(String url) {
            this.url = url;
        }

        void processRequest(Request request, Socket socket) throws ProxyCacheException, IOException {
            StreamCacheTask current = startProcessRequest();
            try {
                // Runs outside the Clients lock, so several connections for one url stream at the
                // same time from the shared task.
                current.processRequest(request, socket);
            } finally {
                // In finally, so the count drops even when serving throws.
                finishProcessRequest();
            }
        }

        /**
         * Shares the monitor with finishProcessRequest, so a task can't be shut down between being
         * handed out and being counted.
         */
        private synchronized StreamCacheTask startProcessRequest() throws ProxyCacheException {
            if (task == null) {
                CacheSource source = new CacheSource(url, config.indexStore, config.headers);
                ChunkStorage storage = new ChunkStorage(getCacheFile(url), config.diskUsage);
                // If opening fails, task stays null and the count is unchanged, so the next
                // request tries again.
                storage.open();
                task = new StreamCacheTask(source, storage);
            }
            clientsCount.incrementAndGet();
            return task;
        }

        private synchronized void finishProcessRequest() {
            // Example: two connections give a count of 2; the first to end leaves 1 and the task
            // runs on; the second leaves 0, and the task is shut down and dropped.
            if (clientsCount.decrementAndGet() <= 0) {
                task.shutdown();
                task = null;
            }
        }
    }

    /**
     * The parts of a proxied GET that matter: the encoded url after "/" and the Range start.
     */
    static final class Request {
        /**
         * "Range: bytes=1000-" gives group "1000"; "Range: bytes=-500" gives an empty group, which
         * findRangeOffset turns into -1.
         */
        private static final Pattern RANGE_HEADER_PATTERN = Pattern.compile("[R,r]ange:[ ]?bytes=?(\\d*)-");
        /**
         * Takes what lies between "GET /" and " HTTP" on one line, the encoded url.
         */
        private static final Pattern URL_PATTERN = Pattern.compile("GET /(.*) HTTP");
        final String uri;
        final long rangeOffset;
        /**
         * rangeOffset is 0 both for "bytes=0-" and for no Range at all; partial tells them apart.
         */
        final boolean partial;

        Request(String request) {
            long offset = findRangeOffset(request);
            this.rangeOffset = Math.max(0, offset);
            this.partial = offset >= 0;
            this.uri = findUri(request);
        }

        static Request read(InputStream inputStream) throws IOException {
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
            StringBuilder request = new StringBuilder();
            String line;
            // Stops at the blank line after the headers, or at end of stream when the player
            // closes early, leaving the text possibly empty.
            while ((line = reader.readLine()) != null && !line.isEmpty()) {
                request.append(line).append('\n');
            }
            return new Request(request.toString());
        }

        private long findRangeOffset(String request) {
            Matcher matcher = RANGE_HEADER_PATTERN.matcher(request);
            if (matcher.find()) {
                String rangeValue = matcher.group(1);
                // An empty number, as in a suffix range, counts as no offset.
                return rangeValue.isEmpty() ? -1 : Long.parseLong(rangeValue);
            }
            return -1;
        }

        private String findUri(String request) {
            Matcher matcher = URL_PATTERN.matcher(request);
            if (matcher.find()) {
                return matcher.group(1);
            }
            throw new IllegalArgumentException("Invalid request `" + request + "`: url not found!");
        }
    }
}
