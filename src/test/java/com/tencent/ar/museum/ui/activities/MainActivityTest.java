/*
 * Robolectric tests of the app's way in and its main screen. The launcher intent must resolve to
 * SplashActivity, which after two idle seconds starts MainActivity and finishes. MainActivity's
 * bottom navigation then switches its ViewPager between pages. Two tests check that the beacon
 * channel is saved and the download database file appears, whether the permissions are granted up
 * front or denied through onRequestPermissionsResult. The last test drives a double back press and
 * catches the process exit with a temporary SecurityManager. setUp starts the test server for the
 * application and resets the SdkDatabase class before every test.
 */
package com.tencent.ar.museum.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.view.ViewPager;

import com.tencent.ar.museum.R;
import com.tencent.ar.museum.TestServer;
import com.tencent.downloadsdk.database.SdkDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.security.Permission;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The permissions one test grants at once and another reports as denied; the denied result
     * array is built with the same length, so each entry lines up with a permission.
     */
    private static final String[] ASKED = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_PHONE_STATE};

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TestServer.start(app);
        // The download database is a process-wide singleton; each test opens its own.
        TestServer.reset(SdkDatabase.class);
    }

    @Test
    public void launcherOpensMainWithItsTabs() throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // Two seconds of main-looper time are run so that delayed work posted by the splash
        // screen, including its start of MainActivity, has executed before the next started
        // activity is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // MainActivity is built from the intent the splash screen actually started, so whatever
        // that intent carries reaches the main screen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        ViewPager pager = main.findViewById(R.id.main_container);
        assertEquals("the home tab shows first", 0, pager.getCurrentItem());
        BottomNavigationView navigation = main.findViewById(R.id.main_navigation);
        // items and pages are parallel arrays: clicking items[i] must leave the pager on pages[i].
        // Discovery gives 1, personal gives 2 and home returns to 0, which also checks that a tab
        // can be reached going backwards.
        int[] items = {R.id.item_discovery, R.id.item_personal, R.id.item_home};
        int[] pages = {1, 2, 0};
        for (int i = 0; i < items.length; i++) {
            navigation.findViewById(items[i]).performClick();
            assertEquals(pages[i], pager.getCurrentItem());
        }
    }

    @Test
    public void grantedPermissionsStartDownloadsAndBeacon() throws Exception {
        // Granting before the activity is built means the activity finds the permissions already
        // held during setup, without a call to onRequestPermissionsResult.
        shadowOf(app).grantPermissions(ASKED);
        Robolectric.buildActivity(MainActivity.class).setup();
        assertDownloadsAndBeaconStarted();
    }

    @Test
    public void deniedPermissionsStartDownloadsAndBeacon() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // One PERMISSION_DENIED entry per permission, matching ASKED in length and order; 100 is
        // passed as the request code.
        int[] denied = new int[ASKED.length];
        java.util.Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        main.onRequestPermissionsResult(100, ASKED, denied);
        assertDownloadsAndBeaconStarted();
    }

    /**
     * Used by both permission tests: the default shared preferences must hold the beacon channel,
     * and the download database file must exist.
     */
    private void assertDownloadsAndBeaconStarted() throws InterruptedException {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        assertEquals("the channel of assets/channel.ini", "1001", prefs.getString("beacon_channel", null));
        File database = app.getDatabasePath("tmassistant_sdk.db");
        // The file is polled up to 500 times with a 10 ms sleep, about five seconds, because it
        // may be created off the main thread.
        for (int i = 0; i < 500 && !database.exists(); i++) {
            Thread.sleep(10);
        }
        assertTrue("the download database is open", database.exists());
    }

    @Test
    public void secondBackWithinWindowFinishesEveryActivity() {
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Two MainActivity instances are open, so the test can show that the exit finishes both
        // and not only the one pressed.
        MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
        second.onBackPressed();
        // The first press must leave the activity running.
        assertTrue("one press only warns", !second.isFinishing());
        SecurityManager before = System.getSecurityManager();
        // This manager allows every permission check but turns System.exit into a
        // SecurityException carrying the status, so the test process survives the exit that the
        // second press causes.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            second.onBackPressed();
            fail("the second press ends the process");
        } catch (SecurityException expected) {
            // The exit status must be 0; checkExit builds its message from the status, so
            // System.exit(0) gives "exit 0".
            assertEquals("exit 0", expected.getMessage());
        } finally {
            // Restoring the earlier manager in finally keeps the exit trap from reaching later
            // tests, even when an assertion fails.
            System.setSecurityManager(before);
        }
        // Both activities must be finishing after the exit attempt, including the one that was
        // never pressed.
        assertTrue(first.isFinishing());
        assertTrue(second.isFinishing());
    }
}
