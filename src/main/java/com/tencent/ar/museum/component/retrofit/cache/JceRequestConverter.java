/*
 * Turns a Jce request object into a framed binary POST body. The command is looked up from the
 * object's class name. A head is then filled with a fresh request id, that command id, the current
 * network state, device id, login ticket and channel version, and the object itself is encoded as
 * the body. Head and body are encoded together and prefixed with a five-byte frame header.
 */
package com.tencent.ar.museum.component.retrofit.cache;

import android.support.annotation.NonNull;
import android.util.Log;

import okhttp3.RequestBody;

import okio.Buffer;

import retrofit2.Converter;

import com.qq.taf.a.g;
import com.tencent.ar.museum.component.login.LoginProxy;
import com.tencent.ar.museum.component.network.NetworkDetector;
import com.tencent.ar.museum.component.network.NetworkState;
import com.tencent.tar.cloud.museum.protocol.qjce.Net;
import com.tencent.ar.museum.component.protocol.qjce.ReqHead;
import com.tencent.ar.museum.component.protocol.qjce.Request;
import com.tencent.ar.museum.component.protocol.qjce.RequestCommand;
import com.tencent.ar.museum.util.BeaconAction;
import com.tencent.ar.museum.util.CommonUtil;
import com.tencent.ar.museum.util.ProtocolUtil;

import java.io.IOException;

public final class JceRequestConverter<T extends g> implements Converter<T, RequestBody> {

    @Override
    public final RequestBody convert(@NonNull T value) throws IOException {
        Log.d("JceConverter", "convert request for " + String.valueOf(value.getClass()));
        String name = value.getClass().getSimpleName();
        // Drops the last three characters of the simple name, so GetDiscoveryReq becomes
        // GetDiscovery; a name shorter than three characters throws
        // StringIndexOutOfBoundsException.
        name = name.substring(0, name.length() - 3);
        RequestCommand cmd = RequestCommand.convert(name);
        // An unmapped name aborts the call with JceException.
        if (cmd == null) {
            throw new JceException("cmd not found for " + name);
        }
        int cmdId = cmd.__value;
        int requestId = CommonUtil.nextId();
        NetworkState networkState = NetworkDetector.getState();
        Net net = new Net();
        net.netType = networkState.state.getType();
        net.extNetworkOperator = networkState.operator;
        net.extNetworkType = networkState.networkType;
        net.isWap = networkState.usingProxy ? (byte) 1 : (byte) 0;
        net.nacMode = 0;
        net.ipType = -1;

        Request request = null;
        if (value != null) {
            request = new Request();
            ReqHead head = new ReqHead();
            head.requestId = requestId;
            head.cmdId = cmdId;
            head.net = net;
            head.phoneGuid = BeaconAction.getQimei();
            head.ticket = LoginProxy.getInstance().getTicket();
            head.versionType = CommonUtil.isMainChannel() ? 4 : 1;
            request.head = head;

            request.body = ProtocolUtil.encode(value);
        }

        byte[] data = ProtocolUtil.encode(request);
        // The length counts the header too, one type byte plus the four-byte int, so 100 encoded
        // bytes give 105.
        int len = data.length + 5;

        // frame: one type byte, the total length, then the encoded request
        Buffer os = new Buffer();
        os.writeByte(1);
        os.writeInt(len);
        os.write(data);
        // No content type, as on the engine path.
        return RequestBody.create(null, os.readByteArray());
    }
}
