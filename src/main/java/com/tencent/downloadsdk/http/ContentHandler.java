/*
 * Callback that turns a response body stream into a typed result.
 */
package com.tencent.downloadsdk.http;

import java.io.InputStream;

public abstract interface ContentHandler<T>
{
  public abstract T handleContent(int statusCode, HttpResponse2<T> response, InputStream content);
}
