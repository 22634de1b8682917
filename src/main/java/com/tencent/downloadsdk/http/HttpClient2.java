/*
 * Runs one GET or POST at a time over a fresh Apache DefaultHttpClient and reports the outcome as
 * an HttpResponse2 carrying a numeric result code instead of throwing. execute checks the URL and
 * connectivity, builds the client with timeouts and an optional system proxy, sends the request,
 * fills the response metadata and hands the body stream to a ContentHandler. It then closes the
 * stream and shuts the client down. The request and client fields are shared with abort, which
 * cancels the request in flight. Afterwards, connection-type failures are refined by a
 * connectivity recheck and a probe connection.
 */
package com.tencent.downloadsdk.http;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.util.Log;

import com.tencent.downloadsdk.DownloadManager;
import com.tencent.downloadsdk.util.DownloadLog;
import com.tencent.downloadsdk.util.NetworkUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.HttpContext;

public final class HttpClient2
{
  public final String tag;
  /**
   * Set only by abort once a request exists and never cleared, so every later execute on this
   * instance returns resultCode 1 at once.
   */
  private volatile boolean aborted;
  /**
   * Connect timeout in milliseconds; it is also the reachability probe timeout and the total time
   * budget for RetryHandler.
   */
  int connectTimeout;
  private int soTimeout;
  /**
   * Passed to the client as its socket buffer size.
   */
  private int bufferSize;
  private HttpUriRequest request;
  private DefaultHttpClient httpClient;
  private String charset;
  /**
   * When true, each execute installs a RetryHandler on the new client; off by default.
   */
  public boolean retryEnabled;
  
  public HttpClient2()
  {
    this.tag = "HttpClientWrapper";
    


    this.aborted = false;
    


    this.soTimeout = 15000;
    
    this.connectTimeout = 30000;
    
    this.bufferSize = 4096;
    
    this.charset = "UTF-8";
    

    this.retryEnabled = false;
  }
  
  /**
   * A zero argument keeps the matching default, so new HttpClient2(0, 5000) connects with 30000 ms
   * and reads with 5000 ms.
   */
  public HttpClient2(int connectTimeout, int soTimeout)
  {
    this.tag = "HttpClientWrapper";
    
    this.aborted = false;
    this.soTimeout = 15000;
    this.connectTimeout = 30000;
    this.bufferSize = 4096;
    this.charset = "UTF-8";
    this.retryEnabled = false;
    if (connectTimeout != 0) {
      this.connectTimeout = connectTimeout;
    }
    if (soTimeout != 0) {
      this.soTimeout = soTimeout;
    }
  }
  
  private DefaultHttpClient createHttpClient(int socketBufferSize)
  {
    BasicHttpParams params = new BasicHttpParams();
    HttpConnectionParams.setConnectionTimeout(params, this.connectTimeout);
    HttpConnectionParams.setSoTimeout(params, this.soTimeout);
    HttpConnectionParams.setSocketBufferSize(params, socketBufferSize);
    // Redirects are not followed, so a 3xx status reaches the caller and the ContentHandler
    // unchanged.
    HttpClientParams.setRedirecting(params, false);
    DefaultHttpClient client = new DefaultHttpClient(params);
    
    int permission;
    try
    {
      permission = DownloadManager.getInstance().getAppContext().checkCallingOrSelfPermission("android.permission.ACCESS_NETWORK_STATE");
    }
    catch (Exception e)
    {
      e.printStackTrace();
      // With no context or no permission, no proxy decision is made and the client keeps its
      // default route.
      permission = -1;
    }
    if (permission == PackageManager.PERMISSION_GRANTED)
    {
      int networkType = ConnectivityManager.TYPE_MOBILE;
      
      ConnectivityManager connectivityManager = (ConnectivityManager)DownloadManager.getInstance().getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
      try
      {
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // No active network counts as mobile, so the system proxy is still tried.
        networkType = networkInfo == null ? ConnectivityManager.TYPE_MOBILE : networkInfo.getType();
      }
      catch (Throwable ignored) {}
      // Use the system proxy on mobile networks
      if (networkType == ConnectivityManager.TYPE_MOBILE)
      {
        String proxyHost = Proxy.getDefaultHost();
        int proxyPort = Proxy.getDefaultPort();
        if ((proxyHost != null) && (proxyPort != -1))
        {
          HttpHost proxy = new HttpHost(proxyHost, proxyPort);
          client.getParams().setParameter("http.route.default-proxy", proxy);
          return client;
        }
      }
      // Reached on non-mobile networks or when no system proxy host and port are set, so the route
      // is direct.
      client.getParams().setParameter("http.route.default-proxy", null);
    }
    return client;
  }
  
  /**
   * Tries a TCP connect to port 80 of host within timeout ms; any failure, including name lookup,
   * yields false, and the socket is closed in every case.
   */
  private static boolean isHostReachable(String host, int timeout)
  {
    Socket socket = null;
    boolean reachable = false;
    try
    {
      socket = new Socket();
      socket.connect(new InetSocketAddress(host, 80), timeout);
      reachable = true;
    }
    catch (Throwable e)
    {
      e.printStackTrace();
    }
    finally
    {
      if (socket != null) {
        try
        {
          socket.close();
        }
        catch (Throwable ignored) {}
      }
    }
    Log.w("downloadTest", "isOnline:" + reachable);
    return reachable;
  }
  
  public final <T> HttpResponse2<T> execute(String url, HttpMethods.HttpMethod method, InputStream body, Map<String, String> headers, ContentHandler<T> handler)
  {
    HttpResponse2<T> result = new HttpResponse2<T>();
    // Zero means success; the early checks return 1 or a negative code, and each catch below
    // overwrites it with a negative code.
    result.resultCode = 0;
    if ((url == null) || ("".equals(url)))
    {
      result.resultCode = -16;
      return result;
    }
    if (!NetworkUtils.isAvailable())
    {
      result.resultCode = -15;
      return result;
    }
    if (this.aborted)
    {
      result.resultCode = 1;
      return result;
    }
    InputStream content = null;
    try
    {
      // A new client per call, so the proxy and network state are read again each time; finally
      // shuts it down.
      this.httpClient = createHttpClient(this.bufferSize);
      
      // Reset before building, so the request field refers to this call and not to the previous
      // one.
      this.request = null;
      if (method == HttpMethods.HttpMethod.GET)
      {
        this.request = new HttpGet(url);
      }
      else if (method == HttpMethods.HttpMethod.POST)
      {
        this.request = new HttpPost(url);
      }
      this.request.addHeader("Accept-Charset", this.charset);
      DownloadLog.info("HttpClientWrapper", "start request");
      DownloadLog.info("HttpClientWrapper", "request url:" + url);
      if (headers != null)
      {
        for (Map.Entry<String, String> entry : headers.entrySet())
        {
          this.request.addHeader(entry.getKey(), entry.getValue());
        }
        DownloadLog.info("HttpClientWrapper", "request params:" + headers.toString());
      }
      if ((method == HttpMethods.HttpMethod.POST) && (body != null))
      {
        InputStreamEntity bodyEntity = new InputStreamEntity(body, body.available());
        ((HttpPost)this.request).setEntity(bodyEntity);
      }
      if (this.retryEnabled) {
        this.httpClient.setHttpRequestRetryHandler(new RetryHandler());
      }
      HttpResponse httpResponse = this.httpClient.execute(this.request);
      // The status code is recorded whatever its value; non-2xx responses are not failures here
      // and are left to the handler.
      int statusCode = result.statusCode = httpResponse.getStatusLine().getStatusCode();
      DownloadLog.info("HttpClientWrapper", "statusCode: " + result.statusCode);
      result.headers = httpResponse.getAllHeaders();
      HttpEntity entity = httpResponse.getEntity();
      result.contentEncoding = result.getHeader("Content-Encoding");
      result.contentType = result.getHeader("Content-Type");
      result.contentRange = result.getHeader("Content-Range");
      if (entity != null)
      {
        result.contentLength = entity.getContentLength();
        content = entity.getContent();
      }
      result.url = this.request.getURI().toString();
      // Resolves the host again only to report the address; if this lookup throws, the handler is
      // never called and the result becomes -29.
      result.ip = InetAddress.getByName(this.request.getURI().getHost()).getHostAddress();
      if (handler != null) {
        // The stream is closed in finally right after this returns, so the handler must read all
        // it needs before returning.
        result.content = handler.handleContent(statusCode, result, content);
      }
    }
    catch (ClientProtocolException e)
    {
      e.printStackTrace();
      result.resultCode = -22;
      result.error = e;
    }
    catch (UnknownHostException e)
    {
      e.printStackTrace();
      result.resultCode = -29;
      result.error = e;
    }
    catch (MalformedURLException e)
    {
      e.printStackTrace();
      result.resultCode = -21;
      result.error = e;
    }
    catch (ProtocolException e)
    {
      e.printStackTrace();
      result.resultCode = -22;
      result.error = e;
    }
    catch (ConnectTimeoutException e)
    {
      e.printStackTrace();
      result.resultCode = -23;
      result.error = e;
    }
    catch (SocketTimeoutException e)
    {
      e.printStackTrace();
      result.resultCode = -25;
      result.error = e;
    }
    catch (SocketException e)
    {
      e.printStackTrace();
      String message = e.getLocalizedMessage();
      // Only an exact "Socket closed" message maps to -38; any other socket error, including one
      // with a null message, is -27.
      if ((message != null) && (message.equals("Socket closed"))) {
        result.resultCode = -38;
      } else {
        result.resultCode = -27;
      }
      result.error = e;
    }
    catch (IOException e)
    {
      e.printStackTrace();
      String message = e.getLocalizedMessage();
      // Only an exact "Request aborted" message maps to -39; other I/O errors map to -27.
      if ((message != null) && (message.equals("Request aborted"))) {
        result.resultCode = -39;
      } else {
        result.resultCode = -27;
      }
      result.error = e;
    }
    catch (Exception e)
    {
      e.printStackTrace();
      result.resultCode = -28;
      result.error = e;
    }
    finally
    {
      try
      {
        if (content != null) {
          content.close();
        }
      }
      catch (IOException e)
      {
        e.printStackTrace();
      }
      // Shutting down the connection manager releases its connections, and nulling the field
      // leaves no client behind for the next call.
      if (this.httpClient != null)
      {
        this.httpClient.getConnectionManager().shutdown();
        this.httpClient = null;
      }
    }
    // Tell apart failures without connectivity, with a reachable probe host, and with an unreachable one
    int code = result.resultCode;
    // Example: a read timeout (-25) becomes -75 with no network, -85 if the probe host answers on
    // port 80, and -95 if it does not; other codes are left unchanged.
    if ((code == -23) || (code == -27) || (code == -25) || (code == -29))
    {
      if (!NetworkUtils.isAvailable()) {
        result.resultCode -= 50;
      } else if (isHostReachable("status.example", this.connectTimeout)) {
        result.resultCode -= 60;
      } else {
        result.resultCode -= 70;
      }
    }
    return result;
  }
  
  /**
   * Does nothing before the first request is built; a request finished earlier is still held, so
   * calling this afterwards still marks the instance aborted for later calls.
   */
  public final void abort()
  {
    try
    {
      if (this.request != null)
      {
        this.request.abort();
        this.aborted = true;
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  
  /**
   * Limits retries by count and by time: super(3, false) allows at most three retries and refuses
   * requests the base handler sees as already sent, and this class also stops once time since
   * construction exceeds connectTimeout.
   */
  private final class RetryHandler
    extends DefaultHttpRequestRetryHandler
  {
    private long elapsedTime = 0L;
    private long lastRetryTime = System.currentTimeMillis();
    
    public RetryHandler()
    {
      super(3, false);
    }
    
    @Override
    public final boolean retryRequest(IOException exception, int executionCount, HttpContext context)
    {
      boolean retry = super.retryRequest(exception, executionCount, context);
      if (retry)
      {
        long now = System.currentTimeMillis();
        // The intervals add up to the time since construction, just before execute, so with the
        // default 30000 ms a retry wanted 31 s after start is refused.
        this.elapsedTime += now - this.lastRetryTime;
        this.lastRetryTime = now;
        if (this.elapsedTime > HttpClient2.this.connectTimeout) {
          retry = false;
        }
      }
      return retry;
    }
  }
}
