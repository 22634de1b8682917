/*
 * Checks that package add and remove broadcasts keep LocalApkManager's in-memory map and the
 * local_appinfo table in step. setUp drops the two singletons and clears LocalApkManager's static
 * flags, so each test's manager starts from its initial state. The test waits for the first scan
 * to fill the cache, then installs a package in the shadow package manager and broadcasts
 * ACTION_PACKAGE_ADDED. It then deletes the package and broadcasts ACTION_PACKAGE_REMOVED,
 * checking the map and the row count after each step.
 */
package com.tencent.ar.museum.component.localapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;

import com.tencent.ar.museum.TestServer;
import com.tencent.ar.museum.component.downloader.DownloadProxy;
import com.tencent.ar.museum.model.database2.LocalAppInfoTable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


@RunWith(RobolectricTestRunner.class)
public class LocalApkManagerTest {

    private static final String PACKAGE = "com.example.guide";

    @Before
    public void setUp() throws Exception {
        // Process-wide singletons: each test starts them afresh in its own application.
        for (Class<?> type : new Class<?>[] {LocalApkManager.class, DownloadProxy.class}) {
            TestServer.reset(type);
        }
        // These statics are not part of the dropped instance, so they are set back to false by
        // hand.
        LocalApkManager.scanning = false;
        LocalApkManager.loaded = false;
        LocalApkManager.receiverRegistered = false;
    }

    @Test
    public void packageBroadcastsAddAndRemoveInventoryRows() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DownloadProxy.getInstance();
        LocalApkManager manager = LocalApkManager.getInstance();
        // the start's first scan has filled the map (a package added during it would be scanned over)
        for (int i = 0; i < 100 && manager.cache == null; i++) {
            // Waits up to 100 times at 50 ms each, about 5 s, for cache to be set; the test does
            // not fail here if it never is.
            Thread.sleep(50);
        }

        PackageInfo info = new PackageInfo();
        info.packageName = PACKAGE;
        info.versionCode = 7;
        info.versionName = "7.0";
        info.signatures = new Signature[] {new Signature("3082")};
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = PACKAGE;
        info.applicationInfo.sourceDir = "/data/app/" + PACKAGE + ".apk";
        // The broadcast that follows carries the package name in a package: data URI.
        shadowOf(app.getPackageManager()).installPackage(info);
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + PACKAGE)));
        waitFor(manager, true);
        assertEquals(7, manager.getApkInfo(PACKAGE).versionCode);
        assertEquals(1, rows());

        shadowOf(app.getPackageManager()).deletePackage(PACKAGE);
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + PACKAGE)));
        waitFor(manager, false);
        assertNull(manager.getApkInfo(PACKAGE));
        assertEquals(0, rows());
    }

    /**
     * Runs the main looper and sleeps 50 ms, up to 100 times, until the package's presence in the
     * map matches. It then allows a further 100 ms before the row count is read; on timeout it
     * returns quietly and the assertions that follow fail.
     */
    private static void waitFor(LocalApkManager manager, boolean present) throws InterruptedException {
        for (int i = 0; i < 100 && (manager.getApkInfo(PACKAGE) != null) != present; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        Thread.sleep(100);
    }

    private static int rows() {
        // Counts the rows whose packagename equals the test package; try-with-resources closes the
        // cursor.
        try (Cursor c = LocalAppInfoTable.getDatabaseManager().getReadableDb()
                .query("local_appinfo", null, "packagename = ?", new String[] {PACKAGE}, null)) {
            return c.getCount();
        }
    }
}
