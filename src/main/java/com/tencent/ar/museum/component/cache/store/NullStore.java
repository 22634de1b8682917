package com.tencent.ar.museum.component.cache.store;

import com.tencent.ar.museum.component.audio.cache.CacheSnapshot;

/**
 * Store that keeps nothing: put discards the snapshot and every get returns null.
 */
public final class NullStore
  implements Store
{
  @Override
  public final CacheSnapshot get(String paramString)
  {
    return null;
  }
  
  @Override
  public final void put(String paramString, CacheSnapshot paramCacheSnapshot) {}
}
