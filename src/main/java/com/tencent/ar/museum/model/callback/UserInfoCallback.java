package com.tencent.ar.museum.model.callback;

import com.tencent.ar.museum.component.protocol.qjce.GetUserInfoReq;
import com.tencent.ar.museum.component.protocol.qjce.GetUserInfoRsp;

/**
 * Status changes and user-info results arrive separately. onUserInfo hands back the request
 * together with the response and seq.
 */
public interface UserInfoCallback extends Callback {
    void onStatus(int seq, int errorCode);
    void onUserInfo(int seq, GetUserInfoReq req, GetUserInfoRsp rsp);
}
