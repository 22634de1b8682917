// Stand-in for com.tencent.tauth.Tencent of the QQ Connect (open) SDK, which is not on Maven
// Central. It cannot reach QQ: every share ends at once in the listener's onError ("QQ not
// installed"), never in onComplete. Only the members the app calls.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class Tencent {
    /** The code the QQ SDK reports when no QQ client can take the request. */
    private static final int ERROR_QQ_NOT_INSTALLED = -6;

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static synchronized Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        notInstalled(listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        notInstalled(listener);
    }

    private void notInstalled(IUiListener listener) {
        if (listener != null) {
            listener.onError(new UiError(ERROR_QQ_NOT_INSTALLED, "QQ not installed",
                    "QQ Connect SDK stand-in, appId " + appId));
        }
    }
}
