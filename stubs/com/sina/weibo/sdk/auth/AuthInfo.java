// Stand-in for com.sina.weibo.sdk.auth.AuthInfo, the Weibo SDK's app credentials, which is not on
// Maven Central. It has only the constructor ARApplication calls and keeps nothing.
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AuthInfo {

    public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
    }
}
