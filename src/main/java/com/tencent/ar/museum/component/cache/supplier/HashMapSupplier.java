/*
 * Supplies a new, empty HashMap on each call, so callers never share a map.
 */
package com.tencent.ar.museum.component.cache.supplier;

import java.util.HashMap;
import java.util.Map;

public final class HashMapSupplier
  implements MapSupplier
{
  @Override
  public final Map<String, String> get()
  {
    return new HashMap<>();
  }
}
