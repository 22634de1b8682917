/*
 * Copies a source into a ChunkStorage on one background thread at a time, which read starts when
 * the bytes it needs aren't cached yet. Readers wait on dataLock for at most a second and are
 * woken after every chunk written and when the copy ends. stopLock puts writes, completion and
 * shutdown in one order, so nothing is written after the storage is closed. Progress goes to
 * onProgress, which does nothing here.
 */
package com.tencent.ar.museum.component.audio.cache;

import com.tencent.ar.museum.component.cache.disk.ChunkStorage;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Copies a source into its chunk storage on a background thread while readers take data from the
 * storage, each reader waiting until the part it asks for has arrived.
 */
class BaseCacheTask {
    /**
     * A single failed copy is enough to make the next check in read throw.
     */
    private static final int MAX_READ_SOURCE_ATTEMPTS = 1;
    private final CacheSource source;
    private final ChunkStorage cache;
    private final Object dataLock = new Object();
    private final Object stopLock = new Object();
    /**
     * Raised by the copying thread, checked and reset by threads in read.
     */
    private final AtomicInteger readSourceErrorsCount;
    private volatile Thread sourceReaderThread;
    private volatile boolean stopped;
    /**
     * -1 means nothing reported yet, so the first share computed always counts as changed.
     */
    private volatile int percentsAvailable = -1;

    public BaseCacheTask(CacheSource source, ChunkStorage cache) {
        this.source = source;
        this.cache = cache;
        this.readSourceErrorsCount = new AtomicInteger();
    }

    /**
     * Fills buffer from offset on, waiting until a full buffer is cached or the stream is complete.
     * Returns -1 at the end of a complete stream.
     */
    public int read(byte[] buffer, long offset) throws ProxyCacheException {
        // Example: an 8192-byte buffer at offset 0 while 3000 bytes are cached: start copying if
        // needed, wait up to a second, check for errors, and repeat until 8192 bytes are cached,
        // the cache completes or the task stops.
        while (!cache.isCompleted() && cache.length() < (offset + buffer.length) && !stopped) {
            readSourceAsync();
            waitForSourceData();
            checkReadSourceErrorsCount();
        }
        // Near the end of a complete stream this returns fewer bytes than the buffer holds.
        int read = cache.read(buffer, offset);
        // A cache already complete when opened never runs the copy, so this gives the one report
        // of 100.
        if (cache.isCompleted() && percentsAvailable != 100) {
            percentsAvailable = 100;
            onProgress(100);
        }
        return read;
    }

    private void checkReadSourceErrorsCount() throws ProxyCacheException {
        int errorsCount = readSourceErrorsCount.get();
        if (errorsCount >= MAX_READ_SOURCE_ATTEMPTS) {
            // Reset so each failure throws once; a later read may start a new copy.
            readSourceErrorsCount.set(0);
            throw new ProxyCacheException("Error reading source " + errorsCount + " times");
        }
    }

    public void shutdown() {
        // Same lock as the write in readSource, so once stopped is set the copy returns before
        // writing to the closed storage.
        synchronized (stopLock) {
            try {
                stopped = true;
                if (sourceReaderThread != null) {
                    sourceReaderThread.interrupt();
                }
                cache.close();
            } catch (ProxyCacheException e) {
                e.printStackTrace();
            }
        }
    }

    private synchronized void readSourceAsync() {
        // A thread not yet started or still running counts as busy; a finished one is replaced.
        boolean readingInProgress = sourceReaderThread != null && sourceReaderThread.getState() != Thread.State.TERMINATED;
        if (!stopped && !cache.isCompleted() && !readingInProgress) {
            sourceReaderThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    readSource();
                }
            }, "Source reader for " + source.info.url);
            sourceReaderThread.start();
        }
    }

    private void waitForSourceData() throws ProxyCacheException {
        synchronized (dataLock) {
            try {
                // The timeout makes the loop in read recheck its conditions even when a notify
                // came before this wait.
                dataLock.wait(1000);
            } catch (InterruptedException e) {
                throw new ProxyCacheException("Waiting source data is interrupted!", e);
            }
        }
    }

    private void notifyNewCacheDataAvailable(long cacheAvailable, long sourceAvailable) {
        onCacheAvailable(cacheAvailable, sourceAvailable);
        synchronized (dataLock) {
            dataLock.notifyAll();
        }
    }

    /**
     * Reports the cached share in whole percents, only when the length is known and the share
     * changed.
     */
    private void onCacheAvailable(long cacheAvailable, long sourceLength) {
        boolean zeroLengthSource = sourceLength == 0;
        // Example: 4096 of 16384 bytes gives 25; an unknown length of -1 gives a negative number,
        // stored but not reported.
        int percents = zeroLengthSource ? 100 : (int) ((float) cacheAvailable / sourceLength * 100);
        boolean percentsChanged = percents != percentsAvailable;
        boolean sourceLengthKnown = sourceLength >= 0;
        if (sourceLengthKnown && percentsChanged) {
            onProgress(percents);
        }
        percentsAvailable = percents;
    }

    protected void onProgress(int percents) {
    }

    /**
     * Continues the download where the cache ends, appending each chunk, and completes the cache
     * once it holds the whole length.
     */
    private void readSource() {
        // Set before the try, so the finally reports sensible values even if opening fails.
        long sourceAvailable = -1;
        long offset = 0;
        try {
            // Resumes where the cache ends; open asks the server for the rest.
            offset = cache.length();
            source.open(offset);
            sourceAvailable = source.length();
            byte[] buffer = new byte[8192];
            int readBytes;
            while ((readBytes = source.read(buffer)) != -1) {
                // The stop check and the write happen under one lock, so shutdown can't close the
                // storage between them.
                synchronized (stopLock) {
                    if (stopped) {
                        return;
                    }
                    cache.write(buffer, readBytes);
                }
                offset += readBytes;
                notifyNewCacheDataAvailable(offset, sourceAvailable);
            }
            // Example: 1000 cached bytes, then a 206 with Content-Length 9000 gives length 10000;
            // after 9000 more bytes both lengths are 10000 and the cache completes.
            tryComplete();
        } catch (Throwable e) {
            // Any failure, runtime ones included, is counted, and read then throws.
            readSourceErrorsCount.incrementAndGet();
            e.printStackTrace();
        } finally {
            closeSource();
            // Wakes waiting readers as soon as the copy ends or fails instead of after their
            // timeout.
            notifyNewCacheDataAvailable(offset, sourceAvailable);
        }
    }

    private void tryComplete() throws ProxyCacheException {
        synchronized (stopLock) {
            // With an unknown length of -1 the lengths never match, so the stream stays in its
            // temp file.
            if (!stopped && cache.length() == source.length()) {
                cache.complete();
            }
        }
    }

    private void closeSource() {
        try {
            source.close();
        } catch (ProxyCacheException e) {
            e.printStackTrace();
        }
    }
}
