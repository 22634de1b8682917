// Stand-in for com.sina.weibo.sdk.share.WbShareCallback of the Weibo SDK (the old share API, not
// on Maven Central): the result callback of a Weibo share.
package com.sina.weibo.sdk.share;

public interface WbShareCallback {
    void onWbShareSuccess();

    void onWbShareCancel();

    void onWbShareFail();
}
