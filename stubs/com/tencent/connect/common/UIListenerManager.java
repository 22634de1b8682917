// Stand-in for com.tencent.connect.common.UIListenerManager of the QQ Connect (open) SDK, which is
// not on Maven Central. onActivityResult takes the result of a share the stand-in Tencent started
// in QQ: RESULT_OK is onComplete (with the result's extras), RESULT_CANCELED onCancel; other
// request codes are not its own and return false.
package com.tencent.connect.common;

import android.app.Activity;
import android.content.Intent;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

public class UIListenerManager {
    private static UIListenerManager instance;

    private UIListenerManager() {
    }

    public static synchronized UIListenerManager getInstance() {
        if (instance == null) {
            instance = new UIListenerManager();
        }
        return instance;
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (listener == null
                || (requestCode != Tencent.REQUEST_QQ_SHARE && requestCode != Tencent.REQUEST_QZONE_SHARE)) {
            return false;
        }
        if (resultCode == Activity.RESULT_OK) {
            listener.onComplete(data == null ? null : data.getExtras());
        } else {
            listener.onCancel();
        }
        return true;
    }
}
