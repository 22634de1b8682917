/*
 * Drives one exhibit's detail page under Robolectric: it opens the share card, sends it through
 * every channel in turn, and checks the intent each channel's app receives and the toast shown
 * when that app answers. Before any channel app is installed, WeChat and QQ only show a
 * not-installed toast. After packages are added to the shadow package manager, every started
 * intent must carry an image the size of the card view. The helpers idle the main looper and read
 * the latest dialog or toast, so each assertion depends on the steps before it having run to
 * completion.
 */
package com.tencent.ar.museum.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.ar.museum.R;
import com.tencent.ar.museum.TestServer;
import com.tencent.ar.museum.component.network.NetworkDetector;
import com.tencent.ar.museum.model.bean.ARInfo;
import com.tencent.ar.museum.ui.activities.ARDetailActivity;
import com.tencent.ar.museum.wxapi.WXEntryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * The share card of an exhibit, handed to each channel's SDK.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    /**
     * Robolectric's application; intents are built with it, and install registers packages in its
     * package manager.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The server is started before the detector is refreshed, so the detector's state is read
        // with the server already up.
        TestServer.start(app);
        NetworkDetector.refresh();
        // Every media source reports a 6000 ms duration and no preparation delay, so any player
        // the page sets up has known media info.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(6000, 0));
    }

    /**
     * Reads the text from the custom view R.id.tv_my_toast_text rather than from the toast itself,
     * so it assumes every toast uses that layout; it gives null before any toast is shown.
     */
    private static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.tv_my_toast_text)).getText().toString();
    }

    /** Taps share on the card, then the channel in the channel sheet. */
    private static void shareTo(Dialog card, int channel) {
        card.findViewById(R.id.btn_share_to).performClick();
        // Idling runs the click's posted work, so the channel sheet exists before getLatestDialog
        // fetches it; the second idle lets the channel's handling finish before the caller checks
        // intents or toasts.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(channel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void install(String packageName) {
        // A bare PackageInfo holding only the package name is enough for a lookup by name to find
        // the package installed.
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    @Test
    public void theCardReachesEachChannel() throws Exception {
        // Only the picture id and class are set; the title asserted below is not in this ARInfo,
        // so the page has to load it.
        ARInfo info = new ARInfo();
        info.setPicId(1);
        info.setiClass(30001);
        ActivityController<ARDetailActivity> page = Robolectric.buildActivity(ARDetailActivity.class,
                new Intent(app, ARDetailActivity.class).putExtra("ar_info", info)).setup();
        ARDetailActivity detail = page.get();
        TextView title = detail.findViewById(R.id.tv_preview_title);
        // Share is tapped only after the title has text, so the card is built from loaded data.
        CommentsTest.waitFor(() -> title.getText().length() > 0);
        detail.findViewById(R.id.iv_share).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog card = ShadowDialog.getLatestDialog();
        assertEquals("溪山行旅图（摹本）", ((TextView) card.findViewById(R.id.tv_share_title)).getText().toString());
        View cardPage = card.findViewById(R.id.lrly_share_page);
        View picture = card.findViewById(R.id.iv_share_pic);
        ViewGroup frame = (ViewGroup) picture.getParent();
        // Within one frame a lower child index is drawn first, so the white fill must come before
        // the picture to sit beneath it.
        assertTrue("the white fill lies behind the picture",
                frame.indexOfChild(card.findViewById(R.id.view_shadow_rect)) < frame.indexOfChild(picture));

        // No channel package is installed yet, so these shares must end in a toast rather than a
        // started intent.
        shareTo(card, R.id.share_wx);
        assertEquals("WeChat is not installed", lastToast());
        shareTo(card, R.id.share_qq);
        assertEquals("QQ is not installed", lastToast());

        install("com.tencent.mm");
        install("com.tencent.mobileqq");
        install("com.sina.weibo");
        int[] wxChannels = {R.id.share_wx, R.id.share_wx_moment};
        // Loop index 0 is the chat channel and 1 is Moments, and the intent's scene extra must
        // equal that index.
        for (int scene = 0; scene < 2; scene++) {
            shareTo(card, wxChannels[scene]);
            // WeChat is started through the application, so its intent is read from the
            // application's list, and the image arrives as bytes.
            Intent wx = shadowOf(app).getNextStartedActivity();
            assertEquals("com.tencent.mm", wx.getPackage());
            assertEquals(scene, wx.getIntExtra("scene", -1));
            assertCard(cardPage, BitmapFactory.decodeByteArray(wx.getByteArrayExtra("image"), 0,
                    wx.getByteArrayExtra("image").length));
            // WeChat answers by starting the app's WXEntryActivity: shared, then cancelled.
            Robolectric.buildActivity(WXEntryActivity.class, new Intent().putExtra("wechat_stand_in_answer", "share")
                    .putExtra("wechat_stand_in_err_code", -2 * scene)).setup();
            shadowOf(Looper.getMainLooper()).idle();
            // The reply's error code is -2 × scene: 0 for scene 0, shown as Shared, and -2 for
            // scene 1, shown as Sharing cancelled.
            assertEquals(scene == 0 ? "Shared" : "Sharing cancelled", lastToast());
        }
        // After the loop this holds Qzone's request code, the one the simulated result below
        // answers.
        int requestCode = 0;
        for (int channel : new int[] {R.id.share_qq, R.id.share_qzone}) {
            shareTo(card, channel);
            // QQ and Qzone are started for a result from the detail activity itself, so they are
            // read from that activity's list.
            ShadowActivity.IntentForResult started = shadowOf(detail).getNextStartedActivityForResult();
            Intent qq = started.intent;
            requestCode = started.requestCode;
            assertEquals("com.tencent.mobileqq", qq.getPackage());
            // QQ gets the card as a file path in imageLocalUrl rather than as bytes.
            assertCard(cardPage, BitmapFactory.decodeFile(qq.getStringExtra("imageLocalUrl")));
        }
        // QQ answers through the page's activity result.
        shadowOf(detail).callOnActivityResult(requestCode, Activity.RESULT_OK, new Intent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Shared", lastToast());
        shareTo(card, R.id.share_sina);
        Intent weibo = shadowOf(detail).getNextStartedActivity();
        assertEquals("com.sina.weibo", weibo.getPackage());
        byte[] image = weibo.getByteArrayExtra("_weibo_message_image");
        assertCard(cardPage, BitmapFactory.decodeByteArray(image, 0, image.length));
        // Weibo answers with an intent to the sharing page.
        page.newIntent(new Intent().putExtra("_weibo_resp_errcode", 1));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Sharing cancelled", lastToast());

        // No idle follows this click, so the file must exist as soon as performClick returns, and
        // it must be the only file in the folder.
        card.findViewById(R.id.btn_share_download).performClick();
        File[] saved = new File(Environment.getExternalStorageDirectory(), "tencent/armuseum/ArMuseum").listFiles();
        assertEquals(1, saved.length);
        assertCard(cardPage, BitmapFactory.decodeFile(saved[0].getPath()));
    }

    /** The shared picture is the card drawn whole. */
    private static void assertCard(View page, Bitmap shared) {
        // A failed decode gives null; otherwise only width and height are compared with the
        // laid-out card page, not the pixels.
        assertNotNull(shared);
        assertEquals(page.getWidth(), shared.getWidth());
        assertEquals(page.getHeight(), shared.getHeight());
    }
}
