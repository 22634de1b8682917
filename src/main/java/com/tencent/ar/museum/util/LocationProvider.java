/*
 * Process-wide singleton that gives callers a location fix, an error code and an address string,
 * and shares one in-flight request among them. requestLocation either answers at once from the
 * cached fix or parks the listener in a set; if no request is running, it also hands the request
 * and a LocationCallback to the location manager together with the caller's Looper.
 * LocationCallback stores what it receives, and when the fix succeeded but e() is empty, it starts
 * an asynchronous HTTP reverse-geocoding call before answering. Every completion path notifies all
 * parked listeners under lock, empties the set, clears requesting, and calls manager.b.a() while
 * holding manager.a. The fields location, errorCode, address, listeners and requesting are guarded
 * by lock; location can be seeded at start from a fake location in the default shared preferences.
 */
package com.tencent.ar.museum.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.annotation.VisibleForTesting;
import android.text.TextUtils;
import android.util.Log;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import com.google.gson.Gson;
import com.tencent.ar.museum.app.ARApplication;
import com.tencent.ar.museum.component.location.FakeLocation;
import com.tencent.ar.museum.component.location.GeocodeResult;

import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;

public final class LocationProvider {
    /**
     * Set only by getInstance and never reset, so the constructor's preference read happens once
     * per process.
     */
    private static LocationProvider instance = null;
    com.tencent.a.a.d_2 locationManager;
    private com.tencent.a.a.f locationRequest;
    private LocationCallback locationListener;
    public com.tencent.a.a.b_2 location;
    /**
     * Zero marks a usable fix. It starts at 404, so nothing is reused until a fix or fake location
     * exists. Failed geocoding sets it to 1.
     */
    int errorCode;
    String address;
    final Object lock = new Object();
    /**
     * True while a manager request is outstanding. It stops concurrent requestLocation calls from
     * starting a second request.
     */
    boolean requesting = false;
    /**
     * Callers waiting on the current request. Because it is a LinkedHashSet, a listener that is
     * already waiting is added only once, and listeners are notified in the order they arrived.
     */
    Set<LocationListener> listeners = new LinkedHashSet<>();

    @VisibleForTesting
    private LocationProvider(Context context) {
        this.locationManager = com.tencent.a.a.d_2.a(context);
        this.locationRequest = com.tencent.a.a.f.a();
        this.locationRequest.b = 3;
        this.locationListener = new LocationCallback();
        this.errorCode = 404;
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        boolean fakeEnabled = sp.getBoolean("config_fake_location_enable", false);
        double latitude = 0.0D;
        double longitude = 0.0D;

        String city = null;
        FakeLocation fakeLocation=null;
        if(fakeEnabled) {
            // When the fake flag is on, both coordinate keys must hold numbers. Parsing the empty
            // default throws NumberFormatException and the constructor fails.
            latitude = Double.parseDouble(sp.getString("config_fake_location_latitude", ""));
            longitude = Double.parseDouble(sp.getString("config_fake_location_longitude", ""));
            city = sp.getString("config_fake_location_city", null);
            fakeLocation = new FakeLocation();
            fakeLocation.latitude = latitude;
            fakeLocation.longitude = longitude;
            fakeLocation.city = city;
        }

        // location stays null unless the fake flag is on. A fake fix sets errorCode to 0, so
        // requestLocation can return it without asking the manager, as long as its h() passes the
        // age check.
        this.location = fakeLocation;
        if(this.location != null) {
            this.errorCode = 0;
        }

    }

    /**
     * Synchronized so two threads cannot create two instances. The application object is passed as
     * the context, so no activity is held.
     */
    public static synchronized LocationProvider getInstance() {
        if(instance == null) {
            instance = new LocationProvider(ARApplication.getInstance());
        }

        return instance;
    }

    /**
     * A cached answer is delivered synchronously on the calling thread. Otherwise the listener is
     * called later from LocationCallback or from the geocoding callback, possibly on another
     * thread.
     */
    public final void requestLocation(LocationProvider.LocationListener listener) {
        synchronized(this.lock) {
            // a successful location younger than ten minutes is reused
            boolean valid = this.errorCode == 0 && this.location != null && System.currentTimeMillis() - this.location.h() < 600000L;
            if(valid) {
                Log.d("LocationProvider", "last location valid");
                listener.onLocation(this.location, this.errorCode, this.address);
            } else {
                this.listeners.add(listener);
                // Later callers only join the set. The request starts once and is ended by
                // whichever completion path runs.
                if(!this.requesting) {
                    this.requesting = true;
                    this.locationManager.a(this.locationRequest, this.locationListener, Looper.myLooper());
                }
            }

        }
    }

    /**
     * Handed to the manager in requestLocation. Its a method writes the shared fields first, so a
     * concurrent requestLocation sees the new values before the listeners are told.
     */
    private final class LocationCallback implements com.tencent.a.a.c_2 {
        private LocationCallback() {
        }

        @Override
        public final void a(com.tencent.a.a.b_2 location, int errorCode, String address) {
            Log.d("LocationProvider", "location: " + errorCode + " " + address + " " + location);
            synchronized (LocationProvider.this.lock) {
                LocationProvider.this.location = location;
                LocationProvider.this.errorCode = errorCode;
                LocationProvider.this.address = address;
            }
            // Only a successful fix with an empty e() is geocoded. Any non-zero code, or a fix
            // that already has e(), goes straight to the notification block below.
            if(errorCode == 0 && TextUtils.isEmpty(location.e())) {
                // the fix has no address yet, so it is looked up by reverse geocoding
                final LocationProvider lp = LocationProvider.this;
                final com.tencent.a.a.b_2 current = location;
                String key = "YOUR_MAP_API_KEY";
                // Locale.US keeps the decimal separator a dot whatever the device locale. %f
                // prints six decimals, so 1.5 becomes 1.500000.
                String url = String.format(Locale.US, "https://apis.map.qq.com/ws/geocoder/v1/" + "?location=%f,%f&key=%s", new Object[]{Double.valueOf(current.b()), Double.valueOf(current.c()), key});
                // enqueue runs the call on OkHttp's own threads, so the callbacks below, and the
                // listeners they notify, run off the thread that delivered the fix. A new client
                // is built for each lookup.
                new OkHttpClient().newCall(new Request.Builder().url(url).method("GET", null).build()).enqueue(new Callback() {
                    @Override
                    public final void onResponse(Call call, Response response) throws IOException {
                        Log.d("LocationProvider", response.toString());
                        Gson gson = new Gson();
                        ResponseBody body = response.body();
                        // A missing body counts as a failed lookup, so listeners get the fix
                        // without a looked-up address and errorCode 1.
                        if(body == null) {
                            synchronized(lp.lock) {
                                lp.errorCode = 1;
                                Iterator it = lp.listeners.iterator();

                                while(it.hasNext()) {
                                    LocationListener l = (LocationListener)it.next();
                                    l.onLocation(LocationProvider.this.location, LocationProvider.this.errorCode, LocationProvider.this.address);
                                }

                                lp.listeners.clear();
                                if(lp.requesting) {
                                    lp.requesting = false;
                                    com.tencent.a.a.d_2 manager = lp.locationManager;
                                    synchronized (manager.a) {
                                        manager.b.a();
                                    }
                                }

                                return;
                            }
                        } else {
                            String json = body.string();
                            Log.d("LocationProvider", "response body=" + json);

                            try {
                                if(!response.isSuccessful()) {
                                    throw new IOException("geocoding status " + response.code());
                                }
                                // Gson fills the result from the JSON. b(), c() and h() from the
                                // fix are then copied into its latitude, longitude and timestamp
                                // fields.
                                GeocodeResult result = gson.fromJson(json, GeocodeResult.class);
                                result.latitude = current.b();
                                result.longitude = current.c();
                                result.timestamp = current.h();
                                synchronized (lp.lock) {
                                    // errorCode stays 0 and address keeps the value the manager
                                    // reported, so listeners see the geocoded result as a success.
                                    lp.location = result;
                                    Iterator it = lp.listeners.iterator();
                                    while(it.hasNext()) {
                                        LocationListener l = (LocationListener)it.next();
                                        l.onLocation(LocationProvider.this.location, LocationProvider.this.errorCode, LocationProvider.this.address);
                                    }

                                    lp.listeners.clear();
                                    if(lp.requesting) {
                                        lp.requesting = false;
                                        com.tencent.a.a.d_2 manager = lp.locationManager;
                                        synchronized (manager.a) {
                                            manager.b.a();
                                        }
                                    }

                                    return;
                                }
                            } catch (Exception e) {
                                // On an error status or a parse failure the code becomes 1, and the
                                // stored location stays the fix without a looked-up address.
                                e.printStackTrace();
                                synchronized (lp.lock) {
                                    lp.errorCode = 1;
                                    Iterator it = lp.listeners.iterator();
                                    while(it.hasNext()) {
                                        LocationListener l = (LocationListener)it.next();
                                        l.onLocation(LocationProvider.this.location, LocationProvider.this.errorCode, LocationProvider.this.address);
                                    }
                                    lp.listeners.clear();
                                    if(lp.requesting) {
                                        lp.requesting = false;
                                        com.tencent.a.a.d_2 manager = lp.locationManager;
                                        synchronized (manager.a) {
                                            manager.b.a();
                                        }
                                    }

                                    return;
                                }
                            }
                        }
                    }

                    @Override
                    public final void onFailure(Call call, IOException e) {
                        Log.d("LocationProvider", e.toString());
                        synchronized(lp.lock) {
                            lp.errorCode = 1;
                            Iterator it = lp.listeners.iterator();

                            while(it.hasNext()) {
                                LocationListener l = (LocationListener)it.next();
                                l.onLocation(LocationProvider.this.location, LocationProvider.this.errorCode, LocationProvider.this.address);
                            }

                            lp.listeners.clear();
                            if(lp.requesting) {
                                lp.requesting = false;
                                com.tencent.a.a.d_2 manager = lp.locationManager;
                                synchronized (manager.a) {
                                    manager.b.a();
                                }
                            }

                        }
                    }
                });
            } else {
                // Covers manager errors and fixes that need no lookup. Listeners receive exactly
                // what was reported.
                synchronized (LocationProvider.this.lock) {
                    Iterator it = LocationProvider.this.listeners.iterator();

                    while(it.hasNext()) {
                        LocationListener l = (LocationListener)it.next();
                        l.onLocation(LocationProvider.this.location, LocationProvider.this.errorCode, LocationProvider.this.address);
                    }

                    LocationProvider.this.listeners.clear();
                    if(LocationProvider.this.requesting) {
                        LocationProvider.this.requesting = false;
                        com.tencent.a.a.d_2 manager = LocationProvider.this.locationManager;
                        synchronized (manager.a) {
                            manager.b.a();
                        }
                    }
                }
            }

        }
    }

    /**
     * Receives the location, an error code (0 on success, 1 after a failed lookup, otherwise
     * whatever the manager reported) and an address that may be null.
     */
    public interface LocationListener {
        void onLocation(com.tencent.a.a.b_2 location, int errorCode, String address);
    }
}
