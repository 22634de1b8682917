/*
 * Groups a cache File, a key-to-file-name mapper, a disk-usage consumer, an index store and a
 * header supplier into one immutable value, so they can be passed around as a unit.
 */
package com.tencent.ar.museum.component.audio.cache;

import com.tencent.ar.museum.component.cache.disk.FileConsumer;
import com.tencent.ar.museum.component.cache.disk.KeyMapper;
import com.tencent.ar.museum.component.cache.store.Store;
import com.tencent.ar.museum.component.cache.supplier.MapSupplier;

import java.io.File;

/**
 * Every field is set once in the constructor.
 */
final class CacheConfig {
    public final File file;
    public final KeyMapper fileNameMapper;
    public final FileConsumer diskUsage;
    public final Store indexStore;
    public final MapSupplier headers;

    CacheConfig(File file, KeyMapper fileNameMapper, FileConsumer diskUsage, Store indexStore, MapSupplier headers) {
        this.file = file;
        this.fileNameMapper = fileNameMapper;
        this.diskUsage = diskUsage;
        this.indexStore = indexStore;
        this.headers = headers;
    }
}
