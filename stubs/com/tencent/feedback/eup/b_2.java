// Stand-in for com.tencent.feedback.eup.b_2, the entry class of the crash-reporting SDK (its Java
// crash and native crash set-up), which is not available. It has only the two calls ARApplication
// makes and reports nothing.
package com.tencent.feedback.eup;

import android.content.Context;

public final class b_2 {
    private b_2() {
    }

    /**
     * Starts Java crash reporting for the app.
     */
    public static void a(Context context) {
    }

    /**
     * Starts native crash reporting; tombDir is where native crash records are kept.
     */
    public static void a(Context context, String tombDir) {
    }
}
