/*
 * Tests that the Home tab of MainActivity picks its recommendation from the device's location, or
 * from the fake-location preferences when they are enabled, and that tapping the recommendation
 * starts the matching activity. Each test seeds a fix through `locate`, which feeds both the
 * shadowed LocationManager and ShadowGeocoder. `homeShowing` then builds MainActivity and polls
 * until the title equals the expected recommendation. `tap` keeps clicking a view until an
 * activity start is queued. `setUp` must run before `locate`, because it resets the
 * LocationProvider singleton that reads the fix.
 */
package com.tencent.ar.museum.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.tencent.ar.museum.R;
import com.tencent.ar.museum.ShadowGeocoder;
import com.tencent.ar.museum.TestServer;
import com.tencent.ar.museum.component.network.NetworkDetector;
import com.tencent.ar.museum.server.MuseumServer;
import com.tencent.ar.museum.ui.activities.ARCloudActivity;
import com.tencent.ar.museum.ui.activities.ARDetailActivity;
import com.tencent.ar.museum.ui.activities.ArticleDetailActivity;
import com.tencent.ar.museum.ui.activities.MainActivity;
import com.tencent.ar.museum.util.LocationProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.Collections;
import java.util.Locale;
import java.util.concurrent.Callable;

/**
 * The Home tab: the device's location reaches the recommendation request, and a tap opens what it
 * recommends.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGeocoder.class)
public class HomeFragmentTest {

    private Application app;
    /**
     * Kept so the reconnect test can stop the server while offline and start it again afterwards.
     */
    private MuseumServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = TestServer.start(app);
        // Grants fine location on the shadowed application, so the app is allowed to read the
        // simulated fix.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // A fresh LocationProvider reads the location again. Without this, a second MainActivity
        // in the same test would still see the first fix.
        TestServer.reset(LocationProvider.class);
    }

    /**
     * Checks the condition before each round, so it returns at once if the condition already
     * holds. Each failed check idles the main looper, which runs callbacks posted by background
     * work, and then sleeps 10 ms. The 601st failed check fails the test, which gives roughly six
     * seconds.
     */
    static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; !done.call(); i++) {
            assertTrue("timed out", i < 600);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Puts a fix into Android's location service, with the city its geocoder gives. */
    public static void locate(Context context, double latitude, double longitude, String city) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Marks the GPS provider as enabled in the shadow before the fix is simulated through it.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).simulateLocation(fix);
        Address address = new Address(Locale.CHINA);
        address.setLocality(city);
        // Every reverse-geocode lookup answers with this one address, so the city comes from the
        // `city` argument and not from the coordinates.
        ShadowGeocoder.setFromLocation(Collections.singletonList(address));
    }

    private MainActivity homeShowing(final String title) throws Exception {
        // `setup()` takes the activity through create, start and resume, so the Home tab starts
        // loading at once.
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final TextView titleView = main.findViewById(R.id.iv_main_title);
        waitFor(() -> title.contentEquals(titleView.getText()));
        // Each `getNextStartedActivity` call removes one queued intent. Emptying the queue here
        // means a later `tap` only sees the start its own click caused.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // what the start opened (the permission request) is not the tap's
        }
        return main;
    }

    @Test
    public void theLocationChoosesTheRecommendationAndATapOpensIt() throws Exception {
        locate(app, 39.917, 116.397, "北京市");
        MainActivity beijing = homeShowing("走进宋元山水");
        assertEquals("the article opens once its detail has come",
                ArticleDetailActivity.class.getName(), tap(beijing, R.id.iv_main_pic));

        // Running `setUp` again resets LocationProvider and the server, so the second MainActivity
        // reads the new fix.
        setUp();
        locate(app, 34.219, 108.964, "西安市");
        MainActivity xian = homeShowing("大雁塔");
        // This recommendation is an AR exhibit, so the picture opens its AR detail and the scan
        // button opens ARCloudActivity.
        assertEquals(ARDetailActivity.class.getName(), tap(xian, R.id.iv_main_pic));
        assertEquals(ARCloudActivity.class.getName(), tap(xian, R.id.btn_start_scan));
    }

    @Test
    public void theFakeLocationSettingWinsOverTheDevice() throws Exception {
        locate(app, 39.917, 116.397, "北京市");
        // The device reports one city while the preferences name another. `commit()` writes
        // synchronously, so the values are stored before MainActivity starts.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean("config_fake_location_enable", true)
                .putString("config_fake_location_latitude", "34.219")
                .putString("config_fake_location_longitude", "108.964")
                .putString("config_fake_location_city", "西安市").commit();
        homeShowing("大雁塔");
    }

    @Test
    public void aReconnectLoadsTheRecommendation() throws Exception {
        locate(app, 39.917, 116.397, "北京市");
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Saves the active network so the finally block can restore it.
        NetworkInfo wifi = manager.getActiveNetworkInfo();
        Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        // A broadcast sent before the app's connectivity receiver is registered would be lost, so
        // the test waits for the receiver first.
        waitFor(() -> shadowOf(app).hasReceiverForIntent(change));
        TextView title;
        // offline, nothing reaches the server
        server.stop();
        try {
            shadowOf(manager).setActiveNetworkInfo(null);
            // a device's disconnect broadcast names the network that was lost
            app.sendBroadcast(new Intent(change).putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, ShadowNetworkInfo.newInstance(
                    NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED)));
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            title = main.findViewById(R.id.iv_main_title);
            shadowOf(Looper.getMainLooper()).idle();
            // With no active network, the detector reports offline and the title stays empty.
            assertFalse(NetworkDetector.isNetworkAvailable());
            assertEquals("", title.getText().toString());
        } finally {
            server.start();
            shadowOf(manager).setActiveNetworkInfo(wifi);
            app.sendBroadcast(change);
        }
        waitFor(() -> "走进宋元山水".contentEquals(title.getText()));
    }

    private static String tap(MainActivity main, int id) throws Exception {
        // `performClick` returns true only when a click listener ran. A click made before the data
        // has arrived may start nothing, so the click repeats until a start is queued. `peek`
        // leaves the intent in the queue for the next line to take.
        waitFor(() -> main.findViewById(id).performClick() && shadowOf(main).peekNextStartedActivity() != null);
        Intent next = shadowOf(main).getNextStartedActivity();
        return next.getComponent().getClassName();
    }
}
