// Stand-in for com.tencent.mm.opensdk.modelmsg.SendAuth of the WeChat OpenSDK (see openapi/WXAPIFactory):
// a sign-in request and WeChat's answer with the user's authorization code.
package com.tencent.mm.opensdk.modelmsg;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public final class SendAuth {

    private SendAuth() {
    }

    public static class Req extends BaseReq {
        public String scope;
        public String state;
    }

    public static class Resp extends BaseResp {
        public String code;
    }
}
