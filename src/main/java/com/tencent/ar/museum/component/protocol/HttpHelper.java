package com.tencent.ar.museum.component.protocol;

import android.net.Proxy;

import com.tencent.ar.museum.component.network.NetworkDetector;

import org.apache.http.Header;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

/**
 * Builds the protocol's HTTP client and screens its replies.
 */
public final class HttpHelper {

  private static final int CONNECT_TIMEOUT = 30000;
  private static final int SO_TIMEOUT = 15000;
  /** ProtocolManager runs up to 20 tasks at once on one client. */
  private static final int MAX_CONNECTIONS = 20;

  /**
   * The client is shared by all NetTask threads, so it pools its connections. On a WAP network
   * (a system proxy is set) requests go through that proxy.
   */
  public static DefaultHttpClient createHttpClient() {
    BasicHttpParams params = new BasicHttpParams();
    HttpConnectionParams.setConnectionTimeout(params, CONNECT_TIMEOUT);
    HttpConnectionParams.setSoTimeout(params, SO_TIMEOUT);
    HttpClientParams.setRedirecting(params, false);
    ConnManagerParams.setMaxTotalConnections(params, MAX_CONNECTIONS);
    ConnManagerParams.setMaxConnectionsPerRoute(params, new ConnPerRouteBean(MAX_CONNECTIONS));

    SchemeRegistry registry = new SchemeRegistry();
    registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
    registry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
    DefaultHttpClient client = new DefaultHttpClient(new ThreadSafeClientConnManager(params, registry), params);

    if (NetworkDetector.getState().usingProxy) {
      String proxyHost = Proxy.getDefaultHost();
      int proxyPort = Proxy.getDefaultPort();
      if (proxyHost != null && proxyPort != -1) {
        client.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, new HttpHost(proxyHost, proxyPort));
      }
    }
    return client;
  }

  /**
   * A 200 carrying a WAP page is the carrier gateway's answer, not the server's.
   */
  public static boolean isInvalidResponse(HttpResponse response) {
    Header contentType = response.getFirstHeader("Content-Type");
    return contentType != null && contentType.getValue() != null
        && contentType.getValue().toLowerCase().startsWith("text/vnd.wap.wml");
  }
}
