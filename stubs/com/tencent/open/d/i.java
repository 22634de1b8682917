// Stand-in for com.tencent.open.d.i, a utility class of the QQ Connect (open) SDK under the
// obfuscated name its jar ships it with (not on Maven Central). c(context) tells whether the QQ
// client is installed, by asking the package manager.
package com.tencent.open.d;

import android.content.Context;
import android.content.pm.PackageManager;

public final class i {
    private static final String QQ_PACKAGE = "com.tencent.mobileqq";

    private i() {
    }

    public static boolean c(Context context) {
        try {
            context.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
