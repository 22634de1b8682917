/*
 * Callback that receives a cache file together with the percentage of it that is available.
 */
package com.tencent.ar.museum.component.audio.cache;

import java.io.File;

/**
 * 缓存监听器
 */
public interface CacheListener {
    void onCacheAvailable(File cacheFile, int percentsAvailable);
}
