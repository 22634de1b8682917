/*
 * Robolectric tests of the app updating itself against the test server. setUp grants the
 * permissions, gives the package a signature and registers free space on every external storage
 * volume. resetProcessState then clears the static state of the update, download and local-package
 * classes by reflection, so each test behaves like a fresh start of the app. The tests drive
 * MainActivity or AboutActivity until a SelfUpdateActivity intent appears, build that screen, and
 * click through its buttons and the mobile-data warning. waitUntil alternates idling the main
 * looper with 50 ms sleeps, so background downloads move on while posted callbacks run. The checks
 * cover the stored ignored version, the kept partial file, the Range requests served, the MD5 of
 * the result and the install intent.
 */
package com.tencent.ar.museum.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tencent.ar.museum.R;
import com.tencent.ar.museum.TestServer;
import com.tencent.ar.museum.base.BaseActivity;
import com.tencent.ar.museum.component.downloader.DownloadProxy;
import com.tencent.ar.museum.component.localapp.LocalApkManager;
import com.tencent.ar.museum.model.content.SelfUpdateManager;
import com.tencent.ar.museum.model.manager.SelfUpdateModel;
import com.tencent.ar.museum.util.DeviceUtil;
import com.tencent.ar.museum.util.FileUtil;
import com.tencent.ar.museum.util.SelfUpdatePrefs;
import com.tencent.downloadsdk.DownloadManager;
import com.tencent.downloadsdk.database.SdkDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.security.MessageDigest;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The server replacement's data offers version 200 (2.0.0) of the app, which is at version 1. */
@RunWith(RobolectricTestRunner.class)
public class SelfUpdateTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TestServer.start(app);
        // All five permissions are granted before anything is built, so no test has to wait on a
        // permission result.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE);
        // An installed package is signed; Robolectric's record of this one is not.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[] {new Signature("308201")};
        // Free space on the storage volumes (Robolectric reports none).
        app.getExternalFilesDir(null);
        // The call above makes sure the app's external files directory exists. Each entry beside
        // the external storage directory is then registered with 100000 total, free and available
        // blocks.
        for (File volume : Environment.getExternalStorageDirectory().getParentFile().listFiles()) {
            ShadowStatFs.registerStats(volume, 100000, 100000, 100000);
        }
        // This runs last, so every test starts with firstCheck true and no objects left over from
        // an earlier test.
        resetProcessState();
    }

    /** The tests that follow run in a process whose update check is done. */
    @After
    public void tearDown() throws Exception {
        // resetProcessState alone would set firstCheck back to true, so the state after a test is
        // the checked one described above.
        checkedProcessState();
    }

    /** Process-wide state, as a started app has it after its update check. */
    static void checkedProcessState() throws Exception {
        // resetProcessState writes true to firstCheck, so the false must be written after it.
        resetProcessState();
        set(BaseActivity.class, "firstCheck", false);
    }

    /** Process-wide state, as a new start of the app has it. */
    private static void resetProcessState() throws Exception {
        set(BaseActivity.class, "firstCheck", true);
        set(BaseActivity.class, "updateCheckPending", false);
        // Each listed class must declare a static field named instance, or set throws
        // NoSuchFieldException; every one of them is set to null.
        for (Class<?> type : new Class<?>[] {SelfUpdateModel.class, SelfUpdateManager.class, SelfUpdatePrefs.class,
                DownloadProxy.class, LocalApkManager.class, SdkDatabase.class}) {
            set(type, "instance", null);
        }
        set(LocalApkManager.class, "scanning", false);
        set(LocalApkManager.class, "loaded", false);
        set(LocalApkManager.class, "receiverRegistered", false);
        set(DeviceUtil.class, "versionCode", 0);
    }

    @Test
    public void updateScreenShowsNotesAndIgnoreKeepsItClosed() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // openUpdateScreen waits up to 200 rounds for MainActivity's own start-up check to start
        // the update screen.
        Activity update = openUpdateScreen(main);
        TextView message = update.findViewById(R.id.update_message);
        // The message text must end with the path of the 2.0.0 notes page on the test server.
        assertTrue(message.getText().toString(), message.getText().toString().endsWith("/files/pages/update-2.0.0.html"));

        // Clicking android.R.id.button2 must finish the screen and store 200 under
        // update_newest_versioncode.
        update.findViewById(android.R.id.button2).performClick();
        assertTrue(update.isFinishing());
        assertEquals(200, SelfUpdatePrefs.getInstance().getPreferences().getInt("update_newest_versioncode", 0));
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A condition that never holds turns waitUntil into a fixed wait of 20 rounds, about one
        // second plus idling, so a new MainActivity has time to start an update screen if it
        // would.
        waitUntil(() -> false, 20);
        // No SelfUpdateActivity intent may follow, because version 200 was stored when it was
        // ignored.
        assertNull(nextUpdateScreen(again));
    }

    @Test
    public void downloadPausedAndRestartedResumesWhereItStopped() throws Exception {
        Activity update = openUpdateScreen(Robolectric.buildActivity(MainActivity.class).setup().get());
        File apk = apkFile();
        startDownload(update);
        ProgressBar bar = update.findViewById(R.id.download_progress);
        // Waits up to 200 rounds, about ten seconds, for progress of at least 10. It then checks
        // that the progress is still below 100, so the pause lands in the middle of the file.
        waitUntil(() -> bar.getProgress() >= 10, 200);
        assertTrue("progress shows " + bar.getProgress(), bar.getProgress() >= 10 && bar.getProgress() < 100);
        update.findViewById(android.R.id.button2).performClick();
        // During a download the data lives at the apk path with .yyb added; after the pause that
        // partial file must exist and the final apk must not.
        File part = new File(apk.getPath() + ".yyb");
        waitUntil(() -> !DownloadManager.getInstance().isExistDownloadingTask(), 100);
        assertTrue("a partial file is kept", part.exists() && !apk.exists());

        // The app starts again; the manual check in the settings opens the update screen.
        resetProcessState();
        // Only MainActivity is built here, as a started app; the update screen is opened from the
        // settings' upgrade button instead.
        Robolectric.buildActivity(MainActivity.class).setup();
        AboutActivity settings = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // Waits up to 100 rounds for DownloadProxy's loaded flag before the upgrade click.
        waitUntil(() -> DownloadProxy.getInstance().loaded, 100);
        settings.findViewById(R.id.settings_upgrade).performClick();
        startDownload(openUpdateScreen(settings));
        waitUntil(apk::exists, 300);
        // The finished file's MD5 must equal apkMd5 from the update info, so the resumed pieces
        // joined into the right bytes.
        assertEquals(SelfUpdateModel.getInstance().getUpdateInfo().apkMd5, md5(apk));
        List<String> ranges = TestServer.start(app).rangesServed("/files/update/museum-2.0.0.apk");
        // At least one served Range must have the form bytes=start-end and start neither at 0 nor
        // at the other excluded offset, which shows that the second download resumed inside the
        // file.
        assertTrue("segments resume inside the file: " + ranges, ranges.stream().anyMatch(r -> r.matches("bytes=\\d+-\\d+")
                && !r.startsWith("bytes=0-") && !r.startsWith("bytes=1310860-")));
    }

    @Test
    public void completeDownloadSendsInstallIntent() throws Exception {
        Activity update = openUpdateScreen(Robolectric.buildActivity(MainActivity.class).setup().get());
        File apk = apkFile();
        startDownload(update);
        // A one-element array lets the lambda keep the intent it found, so it can be asserted on
        // after waitUntil returns.
        Intent[] install = new Intent[1];
        waitUntil(() -> (install[0] = shadowOf(app).getNextStartedActivity()) != null, 300);
        assertNotNull("the install intent", install[0]);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The install data URI's authority must be the package name followed by .fileProvider.
        assertEquals(app.getPackageName() + ".fileProvider", install[0].getData().getAuthority());
        assertEquals(SelfUpdateModel.getInstance().getUpdateInfo().apkMd5, md5(apk));
        // The percentage label must read 100% once the download is complete.
        assertEquals("100%", ((TextView) update.findViewById(R.id.download_progress_percent)).getText().toString());
    }

    @Test
    public void manualCheckSaysWhenThereIsNoUpdate() throws Exception {
        // This build is the server's newest version.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 200;
        // The config file also names version 200, so both the package record and the file make
        // this build the newest.
        FileUtil.writeBytesToFile("BUILD_APP_SN_VER=200\n".getBytes(), FileUtil.getConfigFilePath());
        // The app's own check at its start is done; the user asks again.
        set(BaseActivity.class, "firstCheck", false);
        AboutActivity settings = Robolectric.buildActivity(AboutActivity.class).setup().get();
        settings.findViewById(R.id.settings_upgrade).performClick();
        // Waits up to 100 rounds for any toast. Its first text must be the no-update string, and
        // no update screen may start.
        waitUntil(() -> ShadowToast.getLatestToast() != null, 100);
        assertNotNull("a toast", ShadowToast.getLatestToast());
        assertEquals(app.getString(R.string.selfupdate_no_update), text(ShadowToast.getLatestToast().getView()));
        assertNull(nextUpdateScreen(settings));
    }

    /**
     * Depth-first search that returns the first TextView text in the tree, or null if there is
     * none; used to read a toast's view.
     */
    private static String text(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = text(((ViewGroup) view).getChildAt(i));
                if (text != null) {
                    return text;
                }
            }
        }
        return null;
    }

    private File apkFile() {
        // The expected download target: the package name plus _200.apk inside FileUtil's apk
        // directory.
        File apk = new File(FileUtil.getApkDirectory(), app.getPackageName() + "_200.apk");
        // A parsed description with this package name and versionCode 200 is registered for that
        // path, so code reading the downloaded archive gets the expected version.
        PackageInfo parsed = new PackageInfo();
        parsed.packageName = app.getPackageName();
        parsed.versionCode = 200;
        parsed.applicationInfo = new ApplicationInfo();
        // What the platform's parser reads from the package (Robolectric parses no archives).
        shadowOf(app.getPackageManager()).setPackageArchiveInfo(apk.getPath(), parsed);
        return apk;
    }

    private static void startDownload(Activity update) {
        update.findViewById(android.R.id.button1).performClick();
        // Robolectric's network is mobile data: the warning comes first.
        AlertDialog warning = (AlertDialog) ShadowDialog.getLatestDialog();
        // Confirming the warning lets the download begin; if no dialog was shown, warning is null
        // and this line throws NullPointerException.
        warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private Activity openUpdateScreen(Activity main) throws Exception {
        Intent[] next = new Intent[1];
        // Up to 200 rounds, each of which drains the activity's started intents looking for the
        // update screen.
        waitUntil(() -> (next[0] = nextUpdateScreen(main)) != null, 200);
        assertNotNull("the update screen opens", next[0]);
        return Robolectric.buildActivity(SelfUpdateActivity.class, next[0]).setup().get();
    }

    private static Intent nextUpdateScreen(Activity activity) {
        Intent next;
        // Drains the started intents in order and returns the first one for SelfUpdateActivity;
        // each intent checked before it is consumed, so later calls never see it.
        while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
            if (SelfUpdateActivity.class.getName().equals(next.getComponent().getClassName())) {
                return next;
            }
        }
        return null;
    }

    /**
     * Each round tests the condition, then idles the main looper and sleeps 50 ms, so 200 rounds
     * wait at most about ten seconds. It returns silently on timeout, so callers assert
     * afterwards.
     */
    private static void waitUntil(BooleanSupplier condition, int rounds) throws InterruptedException {
        for (int i = 0; i < rounds && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    private static String md5(File file) throws Exception {
        MessageDigest md = MessageDigest.getInstance("MD5");
        try (FileInputStream in = new FileInputStream(file)) {
            byte[] buf = new byte[8192];
            // Stops at end of file, where read returns -1.
            for (int n; (n = in.read(buf)) > 0; ) {
                md.update(buf, 0, n);
            }
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : md.digest()) {
            // Two lowercase, zero-padded hex digits per byte, so byte 0x0a gives "0a" and the
            // result is a 32-character lowercase MD5 string.
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    /**
     * Writes a field by reflection, private ones included; the null target works only because
     * every field set here is static.
     */
    private static void set(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
