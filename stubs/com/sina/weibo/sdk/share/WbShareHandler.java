// Stand-in for com.sina.weibo.sdk.share.WbShareHandler of the Weibo SDK (the old share API, not on
// Maven Central). Like the SDK it hands a share to the Weibo client: when a package com.sina.weibo
// is installed, shareMessage starts it with the message (EXTRA_IMAGE: the image bytes, EXTRA_TITLE
// and EXTRA_TEXT: the web page's title and text); without it nothing is sent. Weibo answers with
// an intent to the sharing activity, which doResultIntent reads: EXTRA_ERRCODE 0 success, 1
// cancel, anything else failure. Only the members the app calls.
package com.sina.weibo.sdk.share;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class WbShareHandler {
    public static final String WEIBO_PACKAGE = "com.sina.weibo";
    public static final String EXTRA_IMAGE = "_weibo_message_image";
    public static final String EXTRA_TITLE = "_weibo_message_title";
    public static final String EXTRA_TEXT = "_weibo_message_text";
    public static final String EXTRA_ERRCODE = "_weibo_resp_errcode";

    private final Activity activity;

    public WbShareHandler(Activity activity) {
        this.activity = activity;
    }

    public boolean registerApp() {
        return true;
    }

    public void shareMessage(WeiboMultiMessage message, boolean clientOnly) {
        try {
            activity.getPackageManager().getPackageInfo(WEIBO_PACKAGE, 0);
        } catch (PackageManager.NameNotFoundException e) {
            Log.w("WbShareHandler", "Weibo not installed: nothing shared");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND).setPackage(WEIBO_PACKAGE);
        if (message.imageObject != null) {
            intent.putExtra(EXTRA_IMAGE, message.imageObject.imageData);
        }
        if (message.mediaObject != null) {
            intent.putExtra(EXTRA_TITLE, message.mediaObject.title);
            intent.putExtra(EXTRA_TEXT, message.mediaObject.description);
        }
        activity.startActivity(intent);
    }

    public void doResultIntent(Intent data, WbShareCallback callback) {
        if (data == null || callback == null) {
            return;
        }
        int code = data.getIntExtra(EXTRA_ERRCODE, -1);
        if (code == 0) {
            callback.onWbShareSuccess();
        } else if (code == 1) {
            callback.onWbShareCancel();
        } else {
            callback.onWbShareFail();
        }
    }
}
