// Stand-in for com.tencent.connect.common.UIListenerManager of the QQ Connect (open) SDK, which is
// not on Maven Central. The stand-in Tencent never starts a QQ activity, so no activity result is
// ever one of its requests: onActivityResult tells no listener anything and returns false.
package com.tencent.connect.common;

import android.content.Intent;

import com.tencent.tauth.IUiListener;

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
        return false;
    }
}
