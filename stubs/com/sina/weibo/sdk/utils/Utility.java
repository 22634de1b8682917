// Stand-in for com.sina.weibo.sdk.utils.Utility of the Weibo SDK (not on Maven Central): only the
// id generator the app calls, a random UUID.
package com.sina.weibo.sdk.utils;

import java.util.UUID;

public final class Utility {
    private Utility() {
    }

    public static String generateGUID() {
        return UUID.randomUUID().toString();
    }
}
