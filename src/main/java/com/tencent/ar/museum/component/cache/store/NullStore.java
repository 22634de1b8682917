/*
 * Store that keeps nothing: writes are dropped and every lookup returns null.
 */
package com.tencent.ar.museum.component.cache.store;

import com.tencent.ar.museum.component.audio.cache.SourceInfo;

public final class NullStore
  implements Store
{
  @Override
  public final SourceInfo get(String key)
  {
    return null;
  }
  
  @Override
  public final void put(String key, SourceInfo sourceInfo) {}
}
