// Stand-in for com.tencent.tauth.Tencent of the QQ Connect (open) SDK, which is not on Maven
// Central. Like the SDK it hands a share to the QQ client: when a package com.tencent.mobileqq is
// installed it starts QQ for a result (request code REQUEST_QQ_SHARE or REQUEST_QZONE_SHARE) with
// the share bundle as the intent's extras, and the result comes back through the activity's
// onActivityResult to UIListenerManager. Without QQ the listener's onError says "not installed".
// Only the members the app calls.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class Tencent {
    public static final String QQ_PACKAGE = "com.tencent.mobileqq";
    public static final int REQUEST_QQ_SHARE = 10103;
    public static final int REQUEST_QZONE_SHARE = 10104;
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
        share(activity, "mqqapi://share/to_fri", params, REQUEST_QQ_SHARE, listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        share(activity, "mqqapi://share/to_qzone", params, REQUEST_QZONE_SHARE, listener);
    }

    private void share(Activity activity, String uri, Bundle params, int requestCode, IUiListener listener) {
        try {
            activity.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
        } catch (PackageManager.NameNotFoundException e) {
            if (listener != null) {
                listener.onError(new UiError(ERROR_QQ_NOT_INSTALLED, "QQ not installed",
                        "QQ Connect SDK stand-in, appId " + appId));
            }
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(uri)).setPackage(QQ_PACKAGE);
        intent.putExtras(params);
        intent.putExtra("appid", appId);
        activity.startActivityForResult(intent, requestCode);
    }
}
