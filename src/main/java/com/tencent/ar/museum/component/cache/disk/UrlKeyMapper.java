/*
 * Builds a name from a URL via CacheUtils.fileNameOf and appends the URL's extension when one of
 * up to four characters ends its last segment.
 */
package com.tencent.ar.museum.component.cache.disk;

import android.text.TextUtils;

import com.tencent.ar.museum.component.cache.core.CacheUtils;

public final class UrlKeyMapper
  implements KeyMapper
{
  @Override
  public final String map(String url)
  {
    int dotIndex = url.lastIndexOf('.');
    int slashIndex = url.lastIndexOf('/');
    String extension;
    // keep a short extension (at most four characters) from the last path segment
    if ((dotIndex != -1) && (dotIndex > slashIndex) && (dotIndex + 2 + 4 > url.length())) {
      extension = url.substring(dotIndex + 1, url.length());
    } else {
      extension = "";
    }
    String name = CacheUtils.fileNameOf(url);
    // An empty extension, as after a trailing dot, leaves the name without a dot.
    return TextUtils.isEmpty(extension) ? name : name + "." + extension;
  }
}
