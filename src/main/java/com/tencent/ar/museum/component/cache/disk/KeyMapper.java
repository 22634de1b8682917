/*
 * Contract that maps a key string to another string, one key per call.
 */
package com.tencent.ar.museum.component.cache.disk;

public abstract interface KeyMapper
{
  public abstract String map(String key);
}
