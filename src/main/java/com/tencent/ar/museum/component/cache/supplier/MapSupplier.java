/*
 * Factory contract producing a string-to-string map on each call.
 */
package com.tencent.ar.museum.component.cache.supplier;

import java.util.Map;

public abstract interface MapSupplier
{
  public abstract Map<String, String> get();
}
