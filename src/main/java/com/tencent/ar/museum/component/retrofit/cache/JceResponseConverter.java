/*
 * Decodes a framed response body into a JceResponse that holds the server head and a decoded body
 * object. The frame header is skipped and the rest is decoded into a protocol Response. Its body
 * bytes are then decoded into a new instance of the class Retrofit supplied. The head also drives
 * login: a returned ticket goes to LoginProxy, and ret -103 triggers an automatic login.
 */
package com.tencent.ar.museum.component.retrofit.cache;

import android.support.annotation.NonNull;
import android.util.Log;

import okhttp3.ResponseBody;

import okio.Buffer;

import retrofit2.Converter;

import com.qq.taf.a.g;
import com.tencent.ar.museum.component.login.LoginProxy;
import com.tencent.ar.museum.component.protocol.qjce.RequestCommand;
import com.tencent.ar.museum.component.protocol.qjce.Response;
import com.tencent.ar.museum.component.protocol.qjce.RspHead;
import com.tencent.ar.museum.component.retrofit.service.JceResponse;
import com.tencent.ar.museum.util.ProtocolUtil;

import java.io.IOException;
import java.lang.reflect.Type;

public final class JceResponseConverter<T extends g> implements Converter<ResponseBody, Object> {

    private Class<T> type;

    JceResponseConverter(Type type) {

        this.type = (Class<T>) type;
    }

    @Override
    public final Object convert(@NonNull ResponseBody value) throws IOException {
        Log.d("JceConverter", "convert response for " + type);
        byte[] bytes = value.bytes();

        // skip the frame header in front of the encoded response
        Buffer is = new Buffer();
        is.write(bytes);
        // Discards the one type byte and the four-byte length; everything after them is treated as
        // the payload.
        is.readByte();
        is.readInt();
        byte[] payload = is.readByteArray();

        Response response = new Response();
        ProtocolUtil.decodeInto(payload, response);

        JceResponse<T> r = new JceResponse<>(response.head);
        r.rsp = decodeResponse(r.head.cmdId, response.body);

        RspHead head = response.head;
        if (head != null) {
            if (head.ticket != null) {
                LoginProxy.getInstance().writeIdentityIfNeeded(head.ticket);
            }

            if (head.ret == -103) {
                LoginProxy.getInstance().autoLogin();
            }
        }

        return r;
    }

    private T decodeResponse(int cmdId, byte[] bytes) {
        // The command id only has to map to a known command; the decoded class comes from the type
        // field, not from the command.
        RequestCommand cmd = RequestCommand.convert(cmdId);
        if (cmd == null) {
            throw new JceException("cmd not found for id " + cmdId);
        }

        try {
            // newInstance needs an accessible no-argument constructor on the response class.
            T instance = type.newInstance();
            ProtocolUtil.decodeInto(bytes, instance);
            return instance;
        } catch (IllegalAccessException | InstantiationException e) {
            e.printStackTrace();
        }

        throw new JceException(type.toString() + " could not be created");
    }

}
