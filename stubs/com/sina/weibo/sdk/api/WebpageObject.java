// Stand-in for com.sina.weibo.sdk.api.WebpageObject of the Weibo SDK (not on Maven Central): a web
// page to share.
package com.sina.weibo.sdk.api;

public class WebpageObject extends BaseMediaObject {
    public String defaultText;
}
