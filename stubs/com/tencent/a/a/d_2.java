// Stand-in for the location SDK's manager (obfuscated d_2), which can't be had. It asks no location
// service of its own: a request is answered, on the given looper, with the newest last-known fix of
// Android's LocationManager (which a run or a test sets there), its city from Android's Geocoder when
// one is present, or with "no fix" (error 404) when no provider has a fix or the permission is missing.
package com.tencent.a.a;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

public final class d_2 {
    public static final int ERROR_UNKNOWN = 404;

    /** Guards b. */
    public final Object a = new Object();
    public final Updates b = new Updates();
    private final Context context;

    private d_2(Context context) {
        this.context = context.getApplicationContext();
    }

    public static d_2 a(Context context) {
        return new d_2(context);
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
                    Fix fix = lastKnownFix();
                    if (fix == null) {
                        listener.a(new Fix(), ERROR_UNKNOWN, "no location fix");
                    } else {
                        listener.a(fix, 0, fix.city);
                    }
                }
            };
            b.handler.post(b.pending);
        }
        return 0;
    }

    private Fix lastKnownFix() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location newest = null;
        try {
            for (String provider : manager.getAllProviders()) {
                Location l = manager.getLastKnownLocation(provider);
                if (l != null && (newest == null || l.getTime() > newest.getTime())) {
                    newest = l;
                }
            }
        } catch (SecurityException e) {
            return null;
        }
        if (newest == null) {
            return null;
        }
        Fix fix = new Fix();
        fix.latitude = newest.getLatitude();
        fix.longitude = newest.getLongitude();
        fix.time = newest.getTime();
        if (Geocoder.isPresent()) {
            try {
                List<Address> found = new Geocoder(context).getFromLocation(fix.latitude, fix.longitude, 1);
                if (found != null && !found.isEmpty()) {
                    fix.city = found.get(0).getLocality();
                }
            } catch (Exception e) {
                // no city: the caller looks it up itself
            }
        }
        return fix;
    }

    private static final class Fix implements b_2 {
        double latitude;
        double longitude;
        String city;
        long time;

        @Override
        public double b() {
            return latitude;
        }

        @Override
        public double c() {
            return longitude;
        }

        @Override
        public String e() {
            return city;
        }

        @Override
        public long h() {
            return time;
        }

        @Override
        public String toString() {
            return "fix{" + latitude + "," + longitude + "," + city + "}";
        }
    }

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
