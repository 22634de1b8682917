package com.tencent.ar.museum.component.audio.cache;

import com.tencent.ar.museum.component.cache.disk.FileConsumer;
import com.tencent.ar.museum.component.cache.disk.KeyMapper;
import com.tencent.ar.museum.component.cache.store.Store;
import com.tencent.ar.museum.component.cache.supplier.MapSupplier;

import java.io.File;

/**
 * Every field is set once in the constructor. Go by the types, not the names: chunkCache holds a
 * KeyMapper, dataSource a FileConsumer, cacheListener a MapSupplier.
 */
final class CacheConfig {
    public final File file;
    public final KeyMapper chunkCache;
    public final FileConsumer dataSource;
    public final Store indexStore;
    public final MapSupplier cacheListener;

    CacheConfig(File file, KeyMapper chunkCache, FileConsumer dataSource, Store indexStore, MapSupplier cacheListener) {
        this.file = file;
        this.chunkCache = chunkCache;
        this.dataSource = dataSource;
        this.indexStore = indexStore;
        this.cacheListener = cacheListener;
    }
}
