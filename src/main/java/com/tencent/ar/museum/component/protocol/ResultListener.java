/*
 * When a pending request completes, ProtocolManager calls onHead first and then onResult, passing
 * the same requestId and error code.
 */
package com.tencent.ar.museum.component.protocol;

import com.qq.taf.a.g;
import com.tencent.ar.museum.component.protocol.qjce.RspHead;

public interface ResultListener {
  void onResult(int requestId, int error, g request, g response);

  void onHead(RspHead head);
}
