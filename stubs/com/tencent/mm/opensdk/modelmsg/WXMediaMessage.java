// Stand-in for com.tencent.mm.opensdk.modelmsg.WXMediaMessage of the WeChat OpenSDK (see
// openapi/WXAPIFactory): the message a share carries.
package com.tencent.mm.opensdk.modelmsg;

public final class WXMediaMessage {
    public String title;
    public String description;
    public byte[] thumbData;
    public IMediaObject mediaObject;

    public WXMediaMessage() {
    }

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }

    public interface IMediaObject {
    }
}
