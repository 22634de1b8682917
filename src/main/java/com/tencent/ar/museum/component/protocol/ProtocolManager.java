/*
 * Sends g requests through a shared pool of 20 threads and routes each result back to its caller.
 * send builds a NetTask with the client and address from ProtocolEnvironment, records a
 * ProtocolHolder under the task's requestId, and submits the task. The task calls back
 * onNetworkResult, which removes the holder and forwards the result to its listener. Whichever of
 * cancel or onNetworkResult removes the holder from pending first decides whether the listener is
 * notified.
 */
package com.tencent.ar.museum.component.protocol;

import com.qq.taf.a.g;
import com.tencent.ar.museum.component.protocol.environment.ProtocolEnvironment;
import com.tencent.ar.museum.component.protocol.environment.netinfo.ProtocolNetInfo2;
import com.tencent.ar.museum.component.protocol.qjce.RspHead;

import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ProtocolManager implements ResponseCallback {
  private static ProtocolManager instance;
  private HttpClientHolder clientHolder;
  protected ExecutorService executor;
  protected ConcurrentHashMap<Integer, ProtocolHolder> pending;

  private ProtocolManager() {
    clientHolder = new HttpClientHolder();
    executor = Executors.newFixedThreadPool(20);
    pending = new ConcurrentHashMap<Integer, ProtocolHolder>();
  }

  public static synchronized ProtocolManager getInstance() {
    if (instance == null) {
      instance = new ProtocolManager();
    }
    return instance;
  }

  public int send(g request, ResultListener listener) {
    // Returns -1 without sending anything when the request is null or no net info is available.
    int requestId = -1;
    if (request == null) {
      return requestId;
    }

    ProtocolNetInfo2 netInfo = ProtocolEnvironment.getInstance().getProtocolNetInfo();
    NetTask netTask = null;

    if (netInfo != null) {
      netTask = new NetTask(clientHolder.getHttpClient(), netInfo.address);
      netTask.net = netInfo.net;
      netTask.request = request;
      netTask.callback = this;
      HashMap<String, String> map = new HashMap<String, String>();
      // The same host value is stored under three different header names.
      map.put("Host", netInfo.host);
      map.put("X-Online-Host", netInfo.host);
      map.put("x-tx-host", netInfo.host);
      netTask.headers = map;
    }

    if (netTask != null) {
      ProtocolHolder holder = new ProtocolHolder();
      holder.listener = listener;
      holder.task = netTask;
      pending.put(netTask.requestId, holder);
      requestId = netTask.requestId;
      // Submitted after the holder is stored, so even a very fast result finds it in pending.
      executor.submit(netTask);
    }

    return requestId;
  }

  public void cancel(int requestId) {
    // After this removal, a late result finds no holder, so the listener is never called for a
    // cancelled request.
    ProtocolHolder holder = pending.remove(requestId);
    if (holder != null) {
      NetTask task = holder.task;
      if (task.httpPost != null) {
        task.httpPost.abort();
        task.httpPost = null;
      }
    }
  }

  @Override
  public void onNetworkResult(int requestId, int error, g request, RspHead head, g response, long reqTime) {
    // The success flag and start time reach ProtocolEnvironment even for results whose holder was
    // already cancelled.
    ProtocolEnvironment.getInstance().onNetWorkStateChangeForNAC(error == 0, reqTime);
    ProtocolHolder holder = pending.remove(requestId);
    if (holder != null) {
      ResultListener listener = holder.listener;
      listener.onHead(head);
      listener.onResult(requestId, error, request, response);
    }
  }

}
