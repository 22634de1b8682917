// Stand-in for com.sina.weibo.sdk.api.WeiboMultiMessage of the Weibo SDK (not on Maven Central):
// the message handed to WbShareHandler.shareMessage.
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
    public ImageObject imageObject;
    public BaseMediaObject mediaObject;
}
