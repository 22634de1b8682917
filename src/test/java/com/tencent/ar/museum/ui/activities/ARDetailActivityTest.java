/*
 * Robolectric tests that open the exhibit detail screen the way the Home tab does, wait for the
 * served data to show, and then drive the like button, the audio guide, related articles, the
 * full-size picture and a model download. setUp starts the server replacement and grants
 * permissions before any activity exists. open builds MainActivity, lets ActivityLauncher queue
 * the detail intent, builds ARDetailActivity from that intent and waits for it to load. waitFor is
 * how every test meets answers that arrive on other threads: it keeps idling the main looper until
 * a condition holds. text and latestToast read what is on screen, and layout gives the window a
 * size so list rows exist.
 */
package com.tencent.ar.museum.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.ar.museum.R;
import com.tencent.ar.museum.TestServer;
import com.tencent.ar.museum.component.protocol.qjce.ArticleDetail;
import com.tencent.ar.museum.component.transition.core.TransitionInfo;
import com.tencent.ar.museum.model.bean.ARInfo;
import com.tencent.ar.museum.util.ActivityLauncher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * The exhibit detail and the screens it opens, against the server replacement's museum-data.json.
 * Each test uses its own exhibit, as the server keeps likes and views for the whole run.
 */
@RunWith(RobolectricTestRunner.class)
public class ARDetailActivityTest {

    private Application app;
    /**
     * Set by open; the launcher needs this started activity and its Home picture view to build the
     * detail intent.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Started before any activity is built, so the first request already finds the server.
        TestServer.start(app);
        SelfUpdateTest.checkedProcessState();
        // As on a device where the app has run before: no screen asks for permissions.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE);
        // Every exhibit has an audio guide. The shadow player cannot decode the served file, so it
        // is told its length (exhibit-4's is 3 s).
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
    }

    /** Opens the exhibit the way every caller does: ActivityLauncher from the Home tab's picture. */
    private ARDetailActivity open(int id, int type) throws Exception {
        // MainActivity is fully set up so the Home tab's picture view exists to act as the
        // transition's shared view.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ARInfo info = new ARInfo();
        info.setPicId(id);
        info.setiClass(type);
        // Robolectric does not start the next activity; the launcher's intent, with the picture's
        // bounds as TransitionInfo extras, is only queued on the shadow of main.
        ActivityLauncher.startArDetailWithTransition(main, info, main.findViewById(R.id.iv_main_pic), 2);
        // Takes the queued intent off the shadow, so a later call would not see it again.
        Intent intent = shadowOf(main).getNextStartedActivity();
        final ARDetailActivity detail = Robolectric.buildActivity(ARDetailActivity.class, intent).setup().get();
        // Loading counts as done when either the title has text or the empty view shows, so the
        // same wait serves known and unknown ids.
        waitFor(() -> text(detail, R.id.tv_preview_title).length() > 0
                || detail.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);
        return detail;
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // At most 200 rounds of idling plus a 50 ms sleep, about 10 s of real time, so network
        // answers handled on other threads can post to the main looper and then run.
        for (int i = 0; i < 200 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // The condition is checked once more after the loop, so a condition that never held fails
        // with this message.
        assertTrue("waited too long", condition.call());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String latestToast() {
        Toast toast = ShadowToast.getLatestToast();
        // The app's toasts use their own view, so the text is read from its tv_my_toast_text; null
        // means no toast has been shown yet.
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.tv_my_toast_text)).getText().toString();
    }

    private static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // Robolectric does not lay windows out by itself; an exact 720 by 4000 measure gives every
        // view a size, and the tall window keeps the related list inside it.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 4000);
    }

    @Test
    public void opensExhibitWithItsPictureTextAndCounts() throws Exception {
        ARDetailActivity detail = open(2, 30001);
        String prefix = TransitionInfo.class.getName();
        // The extras are keyed by TransitionInfo's class name plus a suffix; their presence shows
        // the launcher passed the picture's bounds.
        assertTrue(detail.getIntent().hasExtra(prefix + ".left") && detail.getIntent().hasExtra(prefix + ".width"));
        assertEquals("早春图（摹本）", text(detail, R.id.tv_preview_title));
        assertEquals("郭熙（传）", text(detail, R.id.tv_preview_author));
        assertEquals("8", text(detail, R.id.tv_like_num));
        // The server counts views across the whole run, so only the first two digits are fixed and
        // the last one is left free.
        assertTrue(text(detail, R.id.tv_visited_num).matches("21\\d views"));
        TextView detailText = detail.findViewById(R.id.expand_text_view).findViewById(R.id.content);
        assertEquals("以卷云皴写早春山石，雾气氤氲。", detailText.getText().toString());
        // The picture loads after the text, so it gets its own wait.
        waitFor(() -> ((ImageView) detail.findViewById(R.id.iv_main_pic)).getDrawable() != null);
    }

    @Test
    public void unknownExhibitShowsTheEmptyView() throws Exception {
        // An id with no exhibit in the served data must hide the content and show the empty view.
        ARDetailActivity detail = open(99, 30001);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.empty_view).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.content_root).getVisibility());
    }

    @Test
    public void likeRaisesTheCountOnceAndASecondLikeSaysSo() throws Exception {
        ARDetailActivity detail = open(3, 30001);
        assertEquals("3", text(detail, R.id.tv_like_num));
        detail.findViewById(R.id.iv_like).performClick();
        // The count changes only once the server's answer arrives, hence the wait.
        waitFor(() -> "4".equals(text(detail, R.id.tv_like_num)));
        detail.findViewById(R.id.iv_like).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The second click is refused with the already-liked toast and leaves the count at 4.
        assertEquals(app.getString(R.string.like_failed_already_like), latestToast());
        assertEquals("4", text(detail, R.id.tv_like_num));
        // Without the like kept on the device, the count comes from the server alone.
        PreferenceManager.getDefaultSharedPreferences(app).edit().clear().commit();
        TestServer.start(app);
        // A fresh open still showing 4, not 5, means the server kept the like and the device adds
        // nothing on top.
        assertEquals("4", text(open(3, 30001), R.id.tv_like_num));
    }

    @Test
    public void audioGuidePlaysReportsProgressAndPauses() throws Exception {
        ARDetailActivity detail = open(4, 30001);
        View audio = detail.findViewById(R.id.audio_play_view);
        assertEquals(View.VISIBLE, audio.getVisibility());
        ProgressBar progress = detail.findViewById(R.id.audio_play_progress);
        ImageView icon = detail.findViewById(R.id.audio_play_icon);
        // Not on Wi-Fi: the click first asks before using mobile data.
        waitFor(() -> {
            audio.performClick();
            return ShadowDialog.getLatestDialog() instanceof AlertDialog;
        });
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Moving the clock 1.5 s runs the shadow player halfway through the 3 s guide, so progress
        // updates have time to fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        waitFor(() -> progress.getProgress() > 0);
        assertEquals(View.VISIBLE, progress.getVisibility());
        // A second click pauses; the icon check reads the resource id the drawable was created
        // from.
        audio.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.ic_play, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void relatedItemsListAndOpenTheirArticle() throws Exception {
        ARDetailActivity detail = open(9, 1004);
        RecyclerView related = detail.findViewById(R.id.related_recycler);
        // The related items arrive in their own answer after the detail, so the adapter is waited
        // for.
        waitFor(() -> related.getAdapter().getItemCount() > 0);
        // Without a layout the RecyclerView has no child rows and getChildAt(0) would have nothing
        // to click.
        layout(detail);
        assertTrue(related.isShown());
        related.getChildAt(0).performClick();
        // The article is started only after its data comes back; peek leaves the intent queued for
        // the next line.
        waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent article = shadowOf(detail).getNextStartedActivity();
        assertEquals(ArticleDetailActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("大雁塔的千年风霜", ((ArticleDetail) article.getSerializableExtra("article_detail")).sTitle);
    }

    @Test
    public void pictureOpensTheFullViewWhichLoadsTheOriginalAndSavesIt() throws Exception {
        ARDetailActivity detail = open(1, 30001);
        detail.findViewById(R.id.iv_main_pic).performClick();
        // The picture starts FullImageActivity for a result; the test builds that activity itself
        // from the queued intent.
        Intent intent = shadowOf(detail).getNextStartedActivityForResult().intent;
        FullImageActivity full = Robolectric.buildActivity(FullImageActivity.class, intent).setup().get();
        Button original = full.findViewById(R.id.btn_show_full_img);
        // The original-size button appears only once the size of the original is known.
        waitFor(() -> original.getVisibility() == View.VISIBLE);
        // The HEAD size of the served original (480x480 PNG).
        assertTrue(original.getText().toString().matches("查看原图\\([1-9]\\d*K\\)"));
        original.performClick();
        ImageView fullView = full.findViewById(R.id.iv_full_img);
        waitFor(() -> fullView.getDrawable() != null);
        // Once the original has loaded, its button hides.
        assertEquals(View.GONE, original.getVisibility());
        fullView.performLongClick();
        // The long click opens a sheet whose save button writes the picture to storage.
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.btn_save_img).performClick();
        File saved = new File(Environment.getExternalStorageDirectory(), "tencent/armuseum/ArMuseum/exhibit-1-hd.png");
        // The file is written off the main thread, so the test waits until it exists.
        waitFor(saved::isFile);
        assertTrue(saved.length() > 0);
    }

    @Test
    public void modelExhibitDownloadsItsZipAndOpensTheModelScreen() throws Exception {
        // The host gives no obb folder and no free space unless told.
        ShadowEnvironment.addExternalDir("external0");
        // 100000 total, free and available blocks for the folder above the cache give the
        // download's space check room.
        ShadowStatFs.registerStats(app.getCacheDir().getParentFile(), 100000, 100000, 100000);
        ARDetailActivity detail = open(6, 1081);
        // A model exhibit shows a tip icon over its picture.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.iv_pic_tips).getVisibility());
        detail.findViewById(R.id.iv_main_pic).performClick();
        // Unlike a plain exhibit, the click starts ModelShowActivity directly, not for a result.
        Intent intent = shadowOf(detail).getNextStartedActivity();
        assertEquals(ModelShowActivity.class.getName(), intent.getComponent().getClassName());
        ModelShowActivity model = Robolectric.buildActivity(ModelShowActivity.class, intent).setup().get();
        View overlay = model.findViewById(R.id.model_loading_root);
        View player = model.findViewById(R.id.preview_3d);
        // The 3D view stays invisible until the model has arrived.
        assertEquals(View.INVISIBLE, player.getVisibility());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> overlay.getVisibility() == View.INVISIBLE);
        assertEquals(View.VISIBLE, player.getVisibility());
        assertEquals(99, ((ProgressBar) model.findViewById(R.id.model_loading_progress)).getProgress());
    }
}
