// Stand-in for com.tencent.mm.opensdk.modelbase.BaseResp of the WeChat OpenSDK (see openapi/WXAPIFactory):
// the base of every answer WeChat gives, with its result code.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseResp {
    public int errCode;

    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_USER_CANCEL = -2;
        int ERR_AUTH_DENIED = -4;
    }
}
