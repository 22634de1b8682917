/*
 * Receives the outcome of a finished network task: error code, request, response head, decoded
 * response and start time.
 */
package com.tencent.ar.museum.component.protocol;

import com.qq.taf.a.g;
import com.tencent.ar.museum.component.protocol.qjce.RspHead;

public interface ResponseCallback {
  void onNetworkResult(int requestId, int error, g request, RspHead head, g response, long reqTime);
}
