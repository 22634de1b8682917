// Stand-in for com.tencent.mm.opensdk.modelmsg.WXWebpageObject of the WeChat OpenSDK (see
// openapi/WXAPIFactory): a shared web page.
package com.tencent.mm.opensdk.modelmsg;

public final class WXWebpageObject implements WXMediaMessage.IMediaObject {
    public String webpageUrl;
}
