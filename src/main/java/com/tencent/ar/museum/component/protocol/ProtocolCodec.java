/*
 * Converts between g objects and bytes for the protocol layer. encodeBody writes a request out,
 * parseResponse reads the outer Response envelope, and decodeBody reads a body into the response
 * type paired with the request. Null input and read failures yield null rather than an exception,
 * and NetTask turns those nulls into error codes.
 */
package com.tencent.ar.museum.component.protocol;

import com.qq.taf.a.e_2;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.tencent.ar.museum.component.protocol.qjce.Response;

public final class ProtocolCodec {
  public static g decodeBody(g request, byte[] body) {
    if ((request == null) || (body == null)) {
      return null;
    }

    g rsp = newResponseFor(request);

    if (rsp != null) {
      try {
        e_2 input = new e_2(body);
        input.a("utf-8");
        rsp.readFrom(input);
      } catch (Exception ex) {
        ex.printStackTrace();
        rsp = null;
      }
    }

    return rsp;
  }

  public static Response parseResponse(byte[] data) {
    // Inputs under 4 bytes are refused before reading, including the empty array that stripHeader
    // returns for short replies.
    if ((data == null) || (data.length < 4)) {
      return null;
    }

    Response rsp = new Response();
    try {
      e_2 input = new e_2(data);
      rsp.readFrom(input);
    } catch (Exception ex) {
      ex.printStackTrace();
      rsp = null;
    }

    return rsp;
  }

  public static byte[] encodeBody(g request) {
    if (request == null) {
      return null;
    }
    f os = new f((byte) 0);
    os.a("utf-8");
    request.writeTo(os);

    return os.a();
  }

  // 由请求类名 xxxReq 推出响应类名 xxxRsp 并实例化
  public static g newResponseFor(g request) {
    if (request == null) {
      return null;
    }

    final String requestClassName = request.getClass().getName();
    final String rspClassName = requestClassName.substring(0, requestClassName.length() - 3) + "Rsp";
    g response = null;
    try {
      Class responseClass = Class.forName(rspClassName);
      // Needs an accessible no-argument constructor on the Rsp class; a missing class, or a
      // failure to access or instantiate it, returns null, which decodeBody passes on.
      response = (g) responseClass.newInstance();
    } catch (ClassNotFoundException ex) {
      ex.printStackTrace();
      response = null;
    } catch (IllegalAccessException ex) {
      ex.printStackTrace();
      response = null;
    } catch (InstantiationException ex) {
      ex.printStackTrace();
      response = null;
    }

    return response;
  }
}
