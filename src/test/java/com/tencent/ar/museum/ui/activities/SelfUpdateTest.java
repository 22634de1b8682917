package com.tencent.ar.museum.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Looper;
import android.widget.TextView;

import com.tencent.ar.museum.R;
import com.tencent.ar.museum.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SelfUpdateTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        com.tencent.downloadsdk.DownloadSDKConfig.IS_DEV = true;
        app = RuntimeEnvironment.getApplication();
        TestServer.start(app);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE);
        // An installed package is signed; Robolectric's own package record has no signature.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[] {new Signature("308201")};
        // Free space on the storage the download folder is on (Robolectric reports none).
        app.getExternalFilesDir(null);
        for (java.io.File volume : android.os.Environment.getExternalStorageDirectory().getParentFile().listFiles()) {
            org.robolectric.shadows.ShadowStatFs.registerStats(volume, 100000, 100000, 100000);
        }
    }

    @Test
    public void startOpensUpdateScreenWithServerNotes() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent next = null;
        for (int i = 0; i < 200 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            next = shadowOf(main).getNextStartedActivity();
            while (next != null && !SelfUpdateActivity.class.getName().equals(next.getComponent().getClassName())) {
                next = shadowOf(main).getNextStartedActivity();
            }
        }
        assertNotNull("the update screen opens", next);
        Activity update = Robolectric.buildActivity(SelfUpdateActivity.class, next).setup().get();
        TextView message = update.findViewById(R.id.update_message);
        assertTrue(message.getText().toString(), message.getText().toString().endsWith("/files/pages/update-2.0.0.html"));
        System.out.println("ENV " + android.os.Environment.getExternalStorageDirectory() + " " + android.os.Environment.getDataDirectory() + " " + android.os.Environment.getExternalStorageState() + " " + com.tencent.downloadsdk.util.DeviceUtils.isSdcardWritable()
            + " " + new android.os.StatFs(android.os.Environment.getExternalStorageDirectory().getAbsolutePath()).getAvailableBlocks()
            + " " + com.tencent.downloadsdk.util.FileUtils2.hasEnoughSpace(com.tencent.ar.museum.util.FileUtil.getApkDirectory() + "/x.apk", 100));
        update.findViewById(android.R.id.button1).performClick();
        android.support.v7.app.AlertDialog warning = (android.support.v7.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        System.out.println("WARN " + warning);
        warning.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        System.out.println("PROGRESS " + ((TextView) update.findViewById(R.id.download_progress_percent)).getText()
                + " " + ((TextView) update.findViewById(R.id.download_progress_size)).getText());
        System.out.println("NEXT " + shadowOf(update).getNextStartedActivity());
    }
}
