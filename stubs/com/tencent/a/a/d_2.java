// Stand-in for the location SDK's manager (obfuscated d_2), which can't be had. There is no
// location service behind it: every request is answered, on the given looper, with "no fix"
// (error 404, a location with no coordinates, city or time). A location set in the app's own
// settings (LocationProvider's fake location) never reaches this class.
package com.tencent.a.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class d_2 {
    public static final int ERROR_UNKNOWN = 404;

    /** Guards b. */
    public final Object a = new Object();
    public final Updates b = new Updates();

    private d_2() {
    }

    public static d_2 a(Context context) {
        return new d_2();
    }

    /**
     * Starts a request; the answer is posted to looper, or to the main looper when it is null.
     */
    public int a(f request, final c_2 listener, Looper looper) {
        synchronized (a) {
            b.handler = new Handler(looper != null ? looper : Looper.getMainLooper());
            b.pending = new Runnable() {
                @Override
                public void run() {
                    listener.a(NO_FIX, ERROR_UNKNOWN, "no location service");
                }
            };
            b.handler.post(b.pending);
        }
        return 0;
    }

    private static final b_2 NO_FIX = new b_2() {
        @Override
        public double b() {
            return 0;
        }

        @Override
        public double c() {
            return 0;
        }

        @Override
        public String e() {
            return null;
        }

        @Override
        public long h() {
            return 0;
        }

        @Override
        public String toString() {
            return "no fix";
        }
    };

    /** The outstanding request; a() removes it, so an answer not yet delivered is dropped. */
    public static final class Updates {
        Handler handler;
        Runnable pending;

        public void a() {
            if (handler != null) {
                handler.removeCallbacks(pending);
            }
            handler = null;
            pending = null;
        }
    }
}
