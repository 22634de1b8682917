/*
 * Mutable holder filled by HttpClient2.execute with the result code, status, selected headers,
 * body length, final URL, resolved address and the handler's typed content; header lookups read
 * the raw header array.
 */
package com.tencent.downloadsdk.http;

import java.util.Locale;

import org.apache.http.Header;

public final class HttpResponse2<T>
{
  /**
   * 0 on success, 1 for a call refused after abort, negative codes for failures set by
   * HttpClient2.execute.
   */
  public int resultCode;
  public int statusCode;
  public Throwable error;
  public String contentType;
  public String contentEncoding;
  public String contentRange;
  public long contentLength;
  /**
   * Protected, so only code in this package or subclasses can set it.
   */
  protected Header[] headers;
  public T content;
  public String url;
  public String ip;
  public byte[] data;
  
  /**
   * Produces "{name=value,name=value,}" with a trailing comma; null when there are no headers.
   */
  public final String headersToString()
  {
    String text = null;
    if ((this.headers != null) && (this.headers.length > 0))
    {
      StringBuilder builder = new StringBuilder();
      builder.append("{");
      Header[] allHeaders = this.headers;
      int count = allHeaders.length;
      int index = 0;
      while (index < count)
      {
        Header header = allHeaders[index];
        builder.append(header.getName()).append("=");
        builder.append(header.getValue()).append(",");
        index += 1;
      }
      text = builder.append("}").toString();
    }
    return text;
  }
  
  /**
   * Case-insensitive match using default-locale lower-casing; returns the first matching header's
   * value, or null if none or no headers are stored.
   */
  public final String getHeader(String name)
  {
    Locale locale = Locale.getDefault();
    if (this.headers != null)
    {
      for (Header header : this.headers)
      {
        String headerName = header.getName();
        if ((headerName != null) && (headerName.toLowerCase(locale).equals(name.toLowerCase(locale)))) {
          return header.getValue();
        }
      }
    }
    return null;
  }
}
