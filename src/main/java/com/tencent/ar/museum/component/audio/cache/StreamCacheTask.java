package com.tencent.ar.museum.component.audio.cache;

import com.tencent.ar.museum.component.cache.disk.ChunkStorage;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Locale;

final class StreamCacheTask extends BaseCacheTask {
    final CacheSource source;
    final ChunkStorage chunkStorage;
    CacheListener listener;

    public StreamCacheTask(CacheSource source, ChunkStorage chunkStorage) {
        super(source, chunkStorage);
        this.chunkStorage = chunkStorage;
        this.source = source;
    }

    static String format(String format, Object... args) {
        return String.format(Locale.US, format, args);
    }

    @Override
    protected void onProgress(int percents) {
        if (listener != null) {
            File file = chunkStorage.file;
            SourceInfo info = source.info;
            listener.onCacheAvailable(file, percents);
        }
    }

    /**
     * Reads until -1, moving offset by each chunk so the next read continues where the last
     * stopped. Two full reads move offset from 0 to 16384.
     */
    final void readTo(OutputStream out, long offset) throws ProxyCacheException, IOException {
        byte[] buffer = new byte[8192];
        int readBytes;
        while ((readBytes = read(buffer, offset)) != -1) {
            out.write(buffer, 0, readBytes);
            offset += (long) readBytes;
        }
        out.flush();
    }

    /**
     * Reads from a fresh copy so the shared source keeps its position. The copy is closed even
     * when writing fails. offset is cast to int, so it must not exceed Integer.MAX_VALUE.
     */
    final void readFromSnapshot(OutputStream out, long offset) throws ProxyCacheException, IOException {
        //每次都对source进行复制，所以断点后的流数据是通过新复制创建的数据来实现的
        CacheSource src = new CacheSource(source);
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
