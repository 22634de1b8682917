// Stand-in for com.tencent.mm.opensdk.modelbase.BaseReq of the WeChat OpenSDK (see openapi/WXAPIFactory):
// the base of every request the app hands to WeChat.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
    public String transaction;
}
