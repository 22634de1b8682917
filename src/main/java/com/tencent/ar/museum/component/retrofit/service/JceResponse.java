/*
 * Result of a Jce call: the server head, whose ret is 0 on success, plus the decoded body and an
 * error message. Local failures build their own head, with ret -1, or -800 for an unknown host.
 */
package com.tencent.ar.museum.component.retrofit.service;

import android.support.annotation.NonNull;

import com.qq.taf.a.g;
import com.tencent.ar.museum.component.protocol.qjce.RspHead;

import java.net.UnknownHostException;

public final class JceResponse<R extends g> {
    @NonNull
    public final RspHead head;
    public String error;
    public R rsp;

    public JceResponse() {
        head = new RspHead();
        head.ret = -1;
    }

    public JceResponse(RspHead head) {
        this.head = head;
    }

    public JceResponse(Throwable throwable) {
        head = new RspHead();
        if (throwable instanceof UnknownHostException) {
            head.ret = -800;
        } else {
            head.ret = -1;
        }
        // The message is null for throwables that carry none.
        error = throwable.getMessage();
        rsp = null;
    }

    public static <R extends  g> JceResponse<R> nullResponse() {
        JceResponse<R> nullResponse = new JceResponse<>();
        nullResponse.head.ret = -1;
        nullResponse.error = "null response";
        nullResponse.rsp = null;
        return nullResponse;
    }

    public final boolean isSuccess() {
        return head.ret == 0;
    }

    @Override
    public final String toString() {
        return "JceResponse{" +
                "head=" + head +
                ", error='" + error + '\'' +
                ", rsp=" + rsp +
                '}';
    }
}
