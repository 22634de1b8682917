/*
 * Creates the HTTP client on first request and returns that same instance afterwards; the method
 * is synchronized, so concurrent callers share one client.
 */
package com.tencent.ar.museum.component.protocol;

import org.apache.http.impl.client.DefaultHttpClient;

public final class HttpClientHolder {
  private DefaultHttpClient httpClient;

  public synchronized DefaultHttpClient getHttpClient() {
    if (httpClient == null) {
      httpClient = HttpHelper.createHttpClient();
    }
    return httpClient;
  }
}
