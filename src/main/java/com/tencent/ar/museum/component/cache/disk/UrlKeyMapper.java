package com.tencent.ar.museum.component.cache.disk;

import android.text.TextUtils;

import com.tencent.ar.museum.component.cache.core.CacheUtils;

public final class UrlKeyMapper
  implements KeyMapper
{
  @Override
  public final String map(String paramString)
  {
    // Example: "a/b.jpeg" keeps "jpeg" because 3+6 > 8. "a/b.webmx" keeps none because 3+6 = 9. A
    // dot before the last slash never counts.
    int i = paramString.lastIndexOf('.');
    int j = paramString.lastIndexOf('/');
    String str;
    // keep a short extension (at most four characters) from the last path segment
    if ((i != -1) && (i > j) && (i + 2 + 4 > paramString.length())) {
      str = paramString.substring(i + 1, paramString.length());
    } else {
      str = "";
    }
    String name = CacheUtils.fileNameOf(paramString);
    return TextUtils.isEmpty(str) ? name : name + "." + str;
  }
}
