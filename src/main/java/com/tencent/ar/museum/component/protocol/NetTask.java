/*
 * Runs one protocol request on a worker thread and hands the outcome to a ResponseCallback. run
 * first checks cancellation, network availability and its inputs. It then wraps the g request with
 * a ReqHead into a Request envelope, encodes it, prepends a 5-byte frame header and POSTs it. The
 * reply is read whole, its 5-byte header is stripped, it is parsed as a Response, and its body is
 * decoded by ProtocolCodec. Each path ends in reportResult with 0, the server's ret, the HTTP
 * status or a negative local code.
 */
package com.tencent.ar.museum.component.protocol;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.qq.taf.a.g;
import com.tencent.ar.museum.app.ARApplication;
import com.tencent.ar.museum.app.UrlConstants;
import com.tencent.ar.museum.component.log.Logger;
import com.tencent.ar.museum.component.login.LoginProxy;
import com.tencent.ar.museum.component.network.NetworkDetector;
import com.tencent.tar.cloud.museum.protocol.qjce.Net;
import com.tencent.ar.museum.component.protocol.qjce.ReqHead;
import com.tencent.ar.museum.component.protocol.qjce.Request;
import com.tencent.ar.museum.component.protocol.qjce.RequestCommand;
import com.tencent.ar.museum.component.protocol.qjce.Response;
import com.tencent.ar.museum.component.protocol.qjce.RspHead;
import com.tencent.ar.museum.util.BeaconAction;
import com.tencent.ar.museum.util.CommonUtil;
import com.tencent.ar.museum.util.ConfigPrefs;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.ConnectException;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.HashMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.util.ByteArrayBuffer;

public final class NetTask implements Runnable {

  /**
   * Taken at construction, so the elapsed time logged and passed to the callback includes any wait
   * in the executor queue.
   */
  private final long startTime = System.currentTimeMillis();

  private HttpClient httpClient;

  private String url;

  /**
   * request, callback, net and headers are filled in by ProtocolManager after construction and
   * before the task is submitted.
   */
  g request;
  ResponseCallback callback;
  Net net;

  /* package */int requestId;

  HashMap<String, String> headers;

  private boolean cancelled;
  /**
   * Assigned in run; ProtocolManager.cancel aborts it to interrupt a request that is already under
   * way.
   */
  HttpPost httpPost;
  private int cmdId = -1;

  public NetTask(HttpClient httpClient, String url) {
    // The id comes from CommonUtil.nextId, and ProtocolManager uses it as the key that matches
    // this result to its pending holder.
    this.requestId = CommonUtil.nextId();
    this.httpClient = httpClient;
    this.url = url;

    this.cancelled = false;
  }

  /**
   * Logs the command name and elapsed time, then forwards the code, head and response to the
   * callback if one is set.
   */
  private void reportResult(int error, Exception exception, RspHead rspHead, g response) {
    String cmdName;
    if (request == null) {
      cmdName = "null";
    } else {
      cmdName = request.getClass().getSimpleName();
      // Drops the last three characters of the simple class name, so a class named xxxReq yields
      // xxx.
      cmdName = cmdName.substring(0, cmdName.length() - 3);
    }

    Log.d("NetWorkTask", "request:" + cmdName + ", time:" + (System.currentTimeMillis() - startTime) + ", errorCode:"
        + error, exception);

    if(!"StatReport".equals(cmdName)) {
      HashMap<String, String> map = new HashMap<String, String>();
      map.put("errorCode", String.valueOf(error));
    }

    if ((error != 0) && (error != -800) && (exception != null)) {
      StringWriter w = null;
      PrintWriter pw = null;
      try {
        w = new StringWriter();
        pw = new PrintWriter(w);
        exception.printStackTrace(pw);
        w.flush();
        w.close();
        w = null;
        pw.close();
        pw = null;
      } catch (Exception ex) {
        ex.printStackTrace();
      } finally {
        if (w != null) {
          try {
            w.close();
          } catch (IOException ex) {
            ex.printStackTrace();
          }
        }
        if (pw != null) {
          pw.close();
        }
      }
    }
    if (callback != null) {
      callback.onNetworkResult(this.requestId, error, request, rspHead, response, startTime);
    }
  }

  @Override
  public void run() {

    Log.d("NetWorkTask", "runStart");

    // The command id is looked up by the same trimmed class name and is sent in the ReqHead; cmdId
    // stays -1 when there is no request.
    if (this.request != null) {
      String cmdName = this.request.getClass().getSimpleName();
      cmdName = cmdName.substring(0, cmdName.length() - 3);
      cmdId = RequestCommand.convert(cmdName).__value;
      Log.d("NetWorkTask", "mCmdRequest:" + cmdId);
    }

    // 被取消就直接返回
    if (cancelled) {
      // Each early report below waits 50 ms first.
      SystemClock.sleep(50);
      reportResult(-801, null, null, null);
      return;
    }

    // 网络不可用直接返回
    if (!NetworkDetector.isNetworkAvailable()) {
      SystemClock.sleep(50);
      reportResult(-800, null, null, null);
      return;
    }

    // A missing client, URL or request ends the task with -802 before any connection is made.
    if ((httpClient == null) || (url == null) || (request == null)) {
      SystemClock.sleep(50);
      reportResult(-802, null, null, null);
      return;
    }

    httpPost = new HttpPost(url);

    HttpEntity entity = null;
    try {

      int resultCode = 0;
      final g response;

      // wrapByteData encodes the request into the envelope body, and then the whole envelope is
      // encoded again here.
      byte[] requestData = ProtocolCodec.encodeBody(wrapByteData(requestId, cmdId, net, request));

      if (requestData == null) {
        httpPost.setEntity(new ByteArrayEntity(null));
      } else {
        // 5字节包头：1字节标志 + 4字节总长度
        int headerLength = 5;
        // The length counts the header too and is written big-endian after the flag byte; a
        // 100-byte payload gives 105, as the bytes 0, 0, 0, 0x69.
        int length = requestData.length + headerLength;
        Logger.log("ProtocolPackage", "length = " + length);
        byte[] flagBytes = new byte[] { 1 };
        byte[] lengthBytes = new byte[] { (byte) ((length >> 24) & 0xFF), (byte) ((length >> 16) & 0xFF),
            (byte) ((length >> 8) & 0xFF), (byte) (length & 0xFF) };

        ByteArrayBuffer header = new ByteArrayBuffer(headerLength);
        header.append(flagBytes, 0, flagBytes.length);
        header.append(lengthBytes, 0, lengthBytes.length);

        byte[] headerBytes = header.toByteArray();
        ByteArrayBuffer buffer = new ByteArrayBuffer(headerBytes.length + requestData.length);
        buffer.append(headerBytes, 0, headerBytes.length);
        buffer.append(requestData, 0, requestData.length);

        byte[] newData = buffer.toByteArray();

        httpPost.setEntity(new ByteArrayEntity(newData));
      }

      // 执行
      HttpResponse httpResponse = httpClient.execute(httpPost);

      if (httpResponse != null) {
        entity = httpResponse.getEntity();
        if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
          // Even a 200 reply is rejected with -803 when HttpHelper judges it invalid, before the
          // body is read.
          if (HttpHelper.isInvalidResponse(httpResponse)) {
            reportResult(-803, null, null, null);
            return;
          }

          if (entity != null) {
            // Pre-sizes the buffer from the content length; an unknown, negative length becomes 0,
            // and the buffer grows while reading in 2048-byte chunks.
            ByteArrayBuffer byteArrayBuffer = new ByteArrayBuffer(Math.max((int) entity.getContentLength(), 0));
            InputStream responseInputStream = entity.getContent();
            byte[] bytebuff = new byte[2048];
            int length = 0;
            while ((length = responseInputStream.read(bytebuff)) != -1) {
              byteArrayBuffer.append(bytebuff, 0, length);
            }

            byte[] data = byteArrayBuffer.toByteArray();
            // Skips the same 5-byte header that the request carries. A reply shorter than 5 bytes
            // gives an empty array, which parseResponse rejects, so the task ends in -861.
            byte[] dataArray = stripHeader(data, Math.max(data.length - 5, 0));

            Response rsp = ProtocolCodec.parseResponse(dataArray);
            if (rsp == null) {
              reportResult(-861, null, null, null);
              return;
            }

            RspHead head = rsp.head;

            // On a server error the body is still decoded, so the listener gets the error payload
            // along with ret; a missing head is reported as -840.
            if ((head == null) || (head.ret != 0)) {
              response = ProtocolCodec.decodeBody(request, rsp.body);
              // 服务器有错误码返回
              if (head != null) {
                resultCode = head.ret;
                reportResult(resultCode, null, rsp.head, response);
              } else {
                reportResult(-840, null, null, null);
              }
              return;
            } else {

              // A successful head with a body that cannot be decoded is reported as -862, not as
              // success with a null response.
              response = ProtocolCodec.decodeBody(request, rsp.body);
              if (response == null) {
                reportResult(-862, null, null, null);
                return;
              } else {
                resultCode = 0;
                reportResult(resultCode, null, rsp.head, response);
                return;
              }
            }
          } else {
            reportResult(-840, null, null, null);
          }
        } else {
          // A non-200 status is passed on as the error code itself, for example 404.
          reportResult(httpResponse.getStatusLine().getStatusCode(), null, null, null);
        }
      } else {
        reportResult(-841, null, null, null);
      }

    } catch (MalformedURLException ex) {
      // Subclass exceptions are caught before their parents, with ConnectException before
      // SocketException and all of them before IOException, so each failure gets its most specific
      // code.
      reportResult(-820, ex, null, null);
    } catch (ClientProtocolException ex) {
      reportResult(-821, ex, null, null);
    } catch (ConnectTimeoutException e) {
      reportResult(-822, e, null, null);
    } catch (ConnectException e) {
      reportResult(-824, e, null, null);
    } catch (SocketTimeoutException e) {
      reportResult(-823, e, null, null);
    } catch (SocketException e) {
      reportResult(-825, e, null, null);
    } catch (IOException ex) {
      reportResult(-826, ex, null, null);
    } catch (Exception ex) {
      reportResult(-827, ex, null, null);
    } finally {
      // Consuming the entity in finally releases it on every exit path, including the early
      // returns inside the try.
      if (entity != null) {
        try {
          entity.consumeContent();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
  }

  /**
   * Copies length bytes starting at offset 5; the caller passes the data length minus 5, floored
   * at 0.
   */
  private static byte[] stripHeader(byte[] data, int length) {
    byte[] d = new byte[length];

    for (int i = 5; i < (length + 5); i++) {
      d[i - 5] = data[i];
    }

    return d;
  }

  /**
   * Builds the Request envelope. Its head gets requestId, cmdId, net, phoneGuid from
   * BeaconAction.getQimei and the ticket from LoginProxy, and its body gets the encoded request.
   */
  private Request wrapByteData(int requestId, int cmdId, Net net, g request) {
    if (request == null) {
      return null;
    }
    Request byteRequest = new Request();
    ReqHead head = new ReqHead();
    head.requestId = requestId;
    head.cmdId = cmdId;
    head.net = net;
    head.phoneGuid = BeaconAction.getQimei();
    head.ticket = LoginProxy.getInstance().getTicket();
    Log.d("ProtocolPackage", "Ticket:" + head.ticket.getValue().length);

    String testAddress = ConfigPrefs.getSwitchAddress(ARApplication.getInstance().getApplicationContext());
    boolean isTestAddress = TextUtils.equals(testAddress, UrlConstants.apiArtUrl);
    Log.d("ProtocolPackage", "isTestAddress=" + isTestAddress);
    // versionType is 4 when the configured switch address equals UrlConstants.apiArtUrl, and 1
    // otherwise.
    head.versionType = isTestAddress ? 4 : 1;

    byteRequest.head = head;

    byte[] body = ProtocolCodec.encodeBody(request);
    byteRequest.body = body;

    return byteRequest;
  }
}
