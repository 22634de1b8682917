// Stand-in for com.sina.weibo.sdk.WbSdk, the Weibo SDK entry class, which is not on Maven Central.
// It has only the call ARApplication makes and registers nothing.
package com.sina.weibo.sdk;

import android.content.Context;

import com.sina.weibo.sdk.auth.AuthInfo;

public final class WbSdk {
    private WbSdk() {
    }

    public static void install(Context context, AuthInfo authInfo) {
    }
}
