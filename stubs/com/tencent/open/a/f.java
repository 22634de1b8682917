// Stand-in for com.tencent.open.a.f, the log class of the QQ Connect (open) SDK under the
// obfuscated name its jar ships it with (not on Maven Central). c(tag, msg) logs at info level.
package com.tencent.open.a;

import android.util.Log;

public final class f {
    private f() {
    }

    public static void c(String tag, String msg) {
        Log.i(tag, msg);
    }
}
