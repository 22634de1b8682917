/*
 * Frames and unframes packets for the museum protocol. An outgoing Request gets its head from
 * createRepHead and, as its body, an already serialized struct. buildPostData then serializes that
 * Request again and prefixes a 5-byte header of one version byte and a big-endian length. Reply
 * types are found by replacing the last three characters of a request class name with "Rsp".
 */
package com.tencent.tar.cloud.museum.protocol;

import android.util.Log;

import com.qq.taf.a.e_2;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.tencent.tar.cloud.museum.protocol.qjce.JceCmd;
import com.tencent.tar.cloud.museum.protocol.qjce.Net;
import com.tencent.tar.cloud.museum.protocol.qjce.ReqHead;
import com.tencent.tar.cloud.museum.protocol.qjce.Request;
import com.tencent.tar.cloud.museum.protocol.qjce.Response;

import java.io.ByteArrayOutputStream;

public class ProtocolPackage {
    public static final String ServerEncoding = "utf-8";
    private static final String TAG = "ProtocolPackage";

    /**
     * Returns null for a null request. The length field counts the 5 header bytes as well as the
     * body, so a 20-byte body gets the header {1, 0, 0, 0, 25}.
     */
    public static byte[] buildPostData(Request request) {
        byte[] result = null;
        if (request != null) {
            byte[] jceBody = jceStructToUTF8Byte(request);
            byte[] head = getProtocolVersionHead(jceBody.length + 5);

            Log.d(TAG, "length = " + (jceBody.length + 5));

            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            try {
                byteArrayOutputStream.write(head);
                byteArrayOutputStream.write(jceBody);
                byteArrayOutputStream.flush();
                result = byteArrayOutputStream.toByteArray();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    byteArrayOutputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
        return result;
    }

    /**
     * Cuts the last three characters of the full class name and appends "Rsp", e.g.
     * …GetTargetSetInfoReq becomes …GetTargetSetInfoRsp. The reply class needs an accessible
     * no-argument constructor; a missing class or a failed construction is printed and gives null.
     */
    public static g createFromRequest(g request) {
        g rsp = null;
        if (request != null) {
            String requestClassName = request.getClass().getName();
            int rspIndex = requestClassName.length() - 3;
            String rspClassName = requestClassName.substring(0, rspIndex) + "Rsp";
            try {
                rsp = (g)Class.forName(rspClassName).newInstance();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            }
        }
        return rsp;
    }

    private static ReqHead createRepHead(int cmd, int seq, Net netInfo) {
        ReqHead head = new ReqHead();
        head.requestId = seq;
        head.cmdId = cmd;
        head.net = netInfo;
        head.versionType = 1;

        return head;
    }

    /**
     * Strips the last three characters of the simple name, so GetTargetSetInfoReq is looked up in
     * JceCmd as GetTargetSetInfo; the request must not be null.
     */
    public static int getCmdId(g request) {
        String simpleRequestName = request.getClass().getSimpleName();
        int rspIndex = simpleRequestName.length() - 3;
        String responseName = simpleRequestName.substring(0, rspIndex);
        return JceCmd.convert(responseName).value();
    }

    /**
     * Byte 0 is the version 1, and bytes 1 to 4 hold the length, most significant first; 300
     * becomes {1, 0, 0, 1, 44}.
     */
    public static byte[] getProtocolVersionHead(int length) {
        byte[] protocolVersion = {1};
        byte[] lengthByte = {(byte) ((length >> 24) & 0xFF), (byte) ((length >> 16) & 0xFF), (byte) ((length >> 8) & 0xFF), (byte) (length & 0xFF )};

        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try {
            byteArrayOutputStream.write(protocolVersion);
            byteArrayOutputStream.write(lengthByte);
            byteArrayOutputStream.flush();
            return byteArrayOutputStream.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                byteArrayOutputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * "utf-8" is passed to the writer before writeTo runs; null in gives null out.
     */
    public static byte[] jceStructToUTF8Byte(g request) {
        byte[] bytes = null;
        if (request != null) {
            f bufferedWriter = new f((byte) 0);
            bufferedWriter.a("utf-8");
            request.writeTo(bufferedWriter);
            bytes = bufferedWriter.a();
        }
        return bytes;
    }

    /**
     * Wraps a serialized body under a head holding cmd, seq as requestId and netInfo. A null
     * jceBody gives null, and buildPostData then returns null too.
     */
    public static Request packageRequest(int cmd, int seq, Net netInfo,g jceBody) {
        Request request = null;
        if (jceBody != null) {
            request = new Request();
            request.head = createRepHead(cmd, seq, netInfo);//包头
            request.body = ProtocolPackage.jceStructToUTF8Byte(jceBody);//包体
        }
        return request;
    }

    /**
     * Takes the bytes after the 5-byte frame header; fewer than 4 bytes or a read failure gives
     * null.
     */
    public static Response unpackageResponse(byte[] aPackage) {
        Response response = null;
        if (aPackage != null && aPackage.length >= 4) {
            response = new Response();
            e_2 reader = null;
            try {
                reader = new e_2(aPackage);
                reader.a(ServerEncoding);
                response.readFrom(reader);
            } catch (Exception e) {
                e.printStackTrace();
                response = null;
            }
        }
        return response;
    }

    /**
     * The request only picks the reply class through createFromRequest. Null input, an unknown
     * reply class or a read failure all give null.
     */
    public static g unpageageJceResponse(g request, byte[] jceResponseBody) {
        if (request != null && jceResponseBody != null) {
            g response = ProtocolPackage.createFromRequest(request);
            if (response != null) {
                e_2 reader = null;
                try {
                    reader = new e_2(jceResponseBody);
                    reader.a(ServerEncoding);
                    response.readFrom(reader);
                    return response;
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }
        }
        return null;
    }
}
