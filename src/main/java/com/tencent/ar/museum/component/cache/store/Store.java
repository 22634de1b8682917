/*
 * Key-to-SourceInfo storage contract with one lookup and one write.
 */
package com.tencent.ar.museum.component.cache.store;

import com.tencent.ar.museum.component.audio.cache.SourceInfo;

public abstract interface Store
{
  public abstract SourceInfo get(String key);
  
  public abstract void put(String key, SourceInfo sourceInfo);
}
