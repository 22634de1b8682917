/*
 * Disk cache policy that treats a total size as acceptable only while it stays at or below the
 * fixed limit 536870912.
 */
package com.tencent.ar.museum.component.cache.disk;

public final class SizeLimitedCache
  extends DiskCachePolicy
{
  private final long maxSize = 536870912L;
  
  public SizeLimitedCache()
  {
    if (this.maxSize <= 0L) {
      throw new IllegalArgumentException("Max size must be positive number!");
    }
  }
  
  @Override
  protected final boolean isWithinLimit(long totalSize)
  {
    return totalSize <= this.maxSize;
  }
}
