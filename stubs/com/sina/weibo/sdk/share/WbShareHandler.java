// Stand-in for com.sina.weibo.sdk.share.WbShareHandler of the Weibo SDK (the old share API, not on
// Maven Central). It cannot reach Weibo: registerApp registers nothing, shareMessage sends nothing,
// and a result intent handed to doResultIntent is always reported as onWbShareFail, never as a
// success. Only the members the app calls.
package com.sina.weibo.sdk.share;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class WbShareHandler {
    public WbShareHandler(Activity activity) {
    }

    public boolean registerApp() {
        return false;
    }

    public void shareMessage(WeiboMultiMessage message, boolean clientOnly) {
        Log.w("WbShareHandler", "Weibo SDK stand-in: nothing shared");
    }

    public void doResultIntent(Intent data, WbShareCallback callback) {
        if (data == null || callback == null) {
            return;
        }
        callback.onWbShareFail();
    }
}
