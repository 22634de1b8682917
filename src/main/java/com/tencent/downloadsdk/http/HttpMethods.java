/*
 * Static helpers for byte-range requests and for header and parameter parsing, plus the GET/POST
 * method enum with integer codes.
 */
package com.tencent.downloadsdk.http;

import android.text.TextUtils;

public final class HttpMethods
{
  /**
   * Takes the part after the slash, so "bytes 0-99/1000" gives 1000; no slash, several slashes or
   * a non-numeric total such as "*" give 0, and a null argument throws.
   */
  public static long getTotalLength(String contentRange)
  {
    long length = 0L;
    String[] param = contentRange.split("/");
    if ((param != null) && (param.length == 2)) {
      try
      {
        length = Long.valueOf(param[1]).longValue();
      }
      catch (Exception ignored) { }
    }
    return length;
  }
  
  public static String buildRangeHeader(long offset, long len)
  {
    StringBuffer rangeBuffer = new StringBuffer();
    // The end is inclusive: offset 100 and len 50 give "bytes=100-149".
    rangeBuffer.append("bytes=").append(offset).append("-").append(offset + len - 1L);
    return rangeBuffer.toString();
  }
  
  /**
   * Returns the text after the last "&host="; "a=1&host=x.com" gives "x.com", but fewer than two
   * characters after it, as in "&host=a", gives null.
   */
  public static String getHostParam(String params)
  {
    String value = null;
    if (!TextUtils.isEmpty(params))
    {
      int lastIndex = params.lastIndexOf("&host=");
      int nIndex = lastIndex + 6;
      
      if ((lastIndex >= 0) && (nIndex < params.length() - 1)) {
        value = params.substring(nIndex);
      }
    }
    return value;
  }
  
  public static boolean isTextContentType(String contentType)
  {
    return (contentType != null) && (contentType.startsWith("text"));
  }
  
  public static enum HttpMethod
  {
    GET(0),  POST(1);
    
    private int code;
    
    /**
     * Any code other than 0 or 1 returns null.
     */
    public static HttpMethod fromCode(int code) { HttpMethod method = null;
      switch (code)
      {
      case 0: 
        method = GET;
        break;
      case 1: 
        method = POST;
      }
      return method;
    }
    
    private HttpMethod(int code)
    {
      this.code = code;
    }
  }
}
