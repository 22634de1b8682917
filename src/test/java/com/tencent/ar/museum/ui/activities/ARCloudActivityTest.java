/*
 * Each test opens the scan screen as a user would, through MainActivity's scan button in openScan.
 * openScan also fires the preview surface's callbacks and reads the screen's presenter by
 * reflection. frame turns a picture downloaded from the server into one NV21 preview frame of the
 * camera's preview size, hands it to the shadow camera's preview callback, and lets the main
 * looper and background threads run. Tests then poll presenter fields such as currentInfo,
 * scanning and the video view's state, with each loop bounded by a count. setUp starts the shared
 * server, grants permissions and registers a back camera; tearDown closes the screen.
 */
package com.tencent.ar.museum.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.util.SparseArray;
import android.preference.PreferenceManager;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.ar.museum.R;
import com.tencent.ar.museum.model.bean.ARInfo;
import com.tencent.ar.museum.ShadowYuvImage;
import com.tencent.ar.museum.TestServer;
import com.tencent.ar.museum.base.BaseActivity;
import com.tencent.ar.museum.component.camera.CameraManager2;
import com.tencent.ar.museum.component.camera.ui.PreviewSurfaceView;
import com.tencent.ar.museum.component.protocol.qjce.ObjectHistoryDetail;
import com.tencent.ar.museum.model.content.RecordEngine;
import com.tencent.ar.museum.model.database2.RecordTable;
import com.tencent.ar.museum.server.MuseumServer;
import com.tencent.ar.museum.ui.widget.VideoTextureRenderer;
import com.tencent.ar.museum.voice.ARCloudPresenter;
import com.tencent.tar.application.engine.TAREngine;
import com.tencent.tar.cloud.JsonUtils;
import com.tencent.tar.cloud.museum.ARInfoResult;
import com.tencent.tar.marker.MarkerSessionHelper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Map;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;

import javax.imageio.ImageIO;

/**
 * The scan screen from Home's scan button: camera frames made from a picture file reach the
 * engine through Robolectric's camera, and the AR cloud stand-in (beside the server replacement)
 * recognises the exhibits' pictures.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowYuvImage.class)
public class ARCloudActivityTest {

    private Application app;
    private MuseumServer server;
    private String root;
    /**
     * Kept so that tearDown can close the screen; it stays null when a test never opens one.
     */
    private ActivityController<ARCloudActivity> scanController;
    private ARCloudActivity scan;
    private ARCloudPresenter presenter;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = TestServer.start(app);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION);
        String base = server.getBaseUrl();
        // Drops the last three characters, so a base ending in .../art gives the root .../ that
        // picture and video paths are appended to.
        root = base.substring(0, base.length() - "art".length());
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // Registers camera id 0 as a back-facing camera for the screen to open.
        ShadowCamera.addCameraInfo(0, back);
        // every source plays as a 6 s medium (Robolectric's media player has no decoder)
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(6000, 0));
    }

    @After
    public void tearDown() {
        // the camera is one device: the screen gives it back when it closes
        if (scanController != null) {
            scanController.pause().stop().destroy();
        }
    }

    @Test
    public void aCloudAnswerWithANullTextIsStillRead() throws Exception {
        // Parses a reply whose sMsg is JSON null; the bean must hold null in that field rather
        // than fail to parse.
        ARInfoResult result = JsonUtils.copyJsonToBean(
                new JSONObject("{\"iRetCode\":0,\"iResponsType\":1,\"sMsg\":null}"), ARInfoResult.class);
        assertEquals(1, result.iResponsType);
        assertNull(result.sMsg);
    }

    @Test
    public void homeScanOpensTheScanScreenWithTipsSettingsAndDebugConfig() throws Exception {
        openScan();
        TextSwitcher tips = scan.findViewById(R.id.scan_tips);
        assertEquals(app.getString(R.string.scan_tips_1), String.valueOf(((TextView) tips.getCurrentView()).getText()));
        // Moves the main looper's clock 5 s forward, which is enough for the switcher to move on
        // to the second tip.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(app.getString(R.string.scan_tips_2), String.valueOf(((TextView) tips.getCurrentView()).getText()));

        scan.findViewById(R.id.user_settings).performClick();
        assertEquals(SelfActivity.class.getName(), shadowOf(scan).getNextStartedActivity().getComponent().getClassName());
        // Each getNextStartedActivity call takes the next started intent off the queue, so this
        // checks only the intent started by the long press.
        tips.performLongClick();
        assertEquals(ConfigActivity.class.getName(), shadowOf(scan).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void knownPictureShowsResultRecordsItAndOpensItsDetail() throws Exception {
        openScan();
        File picture = download("files/pic/exhibit-9.png");
        // Feeds up to 100 frames until the presenter holds a recognised result.
        for (int i = 0; i < 100 && presenter.currentInfo == null; i++) {
            frame(picture);
        }
        assertNotNull("recognised", presenter.currentInfo);
        assertEquals(9, presenter.currentInfo.getPicId());
        // Runs the posted UI work so that the result view is laid out before its size is read.
        shadowOf(Looper.getMainLooper()).idle();
        View result = presenter.view.getShareView();
        assertTrue("the result view takes the exhibit's frame", result.getLayoutParams().width > 1);
        assertTrue("a history record", recorded(9));

        result.performClick();
        Intent detail = shadowOf(scan).getNextStartedActivity();
        assertEquals(ARDetailActivity.class.getName(), detail.getComponent().getClassName());
        // Building the detail screen from that intent through setup must not throw.
        Robolectric.buildActivity(ARDetailActivity.class, detail).setup();
    }

    @Test
    public void unknownPictureKeepsScanning() throws Exception {
        openScan();
        // exhibit 4's museum is in none of the image sets the app asks for
        File picture = download("files/pic/exhibit-4.png");
        // Sends a fixed thirty frames, because success here is the absence of a result.
        for (int i = 0; i < 30; i++) {
            frame(picture);
        }
        assertNull(presenter.currentInfo);
        assertTrue(presenter.scanning);
        TextSwitcher tips = scan.findViewById(R.id.scan_tips);
        assertTrue("the tips show", ((TextView) tips.getCurrentView()).getText().length() > 0);
    }

    @Test
    public void noNetworkShowsItsMessageAndRecognitionResumesWhenItReturns() throws Exception {
        openScan();
        File picture = download("files/pic/exhibit-9.png");
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Saved so that the finally block can restore the same network info.
        NetworkInfo wifi = manager.getActiveNetworkInfo();
        // With the server down as well as the network, no frame can be recognised during the
        // outage.
        server.stop();
        try {
            shadowOf(manager).setActiveNetworkInfo(null);
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(
                    ConnectivityManager.EXTRA_NETWORK_INFO, ShadowNetworkInfo.newInstance(
                            NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, false,
                            NetworkInfo.State.DISCONNECTED)));
            // Delivers the broadcast to the app's receivers, which must show the network_unable
            // toast.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(app.getString(R.string.network_unable), toastText());
            for (int i = 0; i < 10; i++) {
                frame(picture);
            }
            assertNull(presenter.currentInfo);
        } finally {
            // Always brings back the server and the network and announces the return, so
            // recognition can resume below and later tests find both available.
            server.start();
            shadowOf(manager).setActiveNetworkInfo(wifi);
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(
                    ConnectivityManager.EXTRA_NETWORK_INFO, wifi));
        }
        // Allows up to 100 more frames for recognition to come back.
        for (int i = 0; i < 100 && presenter.currentInfo == null; i++) {
            frame(picture);
        }
        assertNotNull("recognised once the network is back", presenter.currentInfo);
    }

    @Test
    public void atlasesLoadedAtStartAreSentWithRecognition() throws Exception {
        // the atlas load runs once per process, at the first screen with network
        Field firstCheck = BaseActivity.class.getDeclaredField("firstCheck");
        firstCheck.setAccessible(true);
        // Setting firstCheck back to true makes this process run the atlas load again on the first
        // screen.
        firstCheck.set(null, true);
        openScan();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(app);
        // Polls up to 100 rounds of main-looper idle plus 50 ms for the atlas list to be saved.
        for (int i = 0; i < 100 && preferences.getString("atlases", null) == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // The saved list holds the atlas ids joined by commas, in this order.
        assertEquals("tar-museum-101,tar-museum-102,tar-museum-162", preferences.getString("atlases", null));
        // exhibit 5's museum is only in an atlas, not in the app's target sets
        File picture = download("files/pic/exhibit-5.png");
        for (int i = 0; i < 100 && presenter.currentInfo == null; i++) {
            frame(picture);
        }
        assertNotNull("recognised through the atlas", presenter.currentInfo);
        assertEquals(5, presenter.currentInfo.getPicId());
    }

    @Test
    public void paintingIsTrackedAndItsVideoStarts() throws Exception {
        openScan();
        File picture = download("files/pic/exhibit-1.png");
        // the engine's renderer, run here in place of the GL thread (GL calls do nothing)
        GLSurfaceView glView = find(scan.findViewById(android.R.id.content), GLSurfaceView.class);
        // GLSurfaceView keeps its renderer in a private field. Calling the renderer directly with
        // a null GL and a 480 by 800 size sets up the engine's surface.
        Field rendererField = GLSurfaceView.class.getDeclaredField("mRenderer");
        rendererField.setAccessible(true);
        GLSurfaceView.Renderer renderer = (GLSurfaceView.Renderer) rendererField.get(glView);
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, 480, 800);
        // The session reports its start once it knows the view's size and its camera input runs;
        // only then does the engine hear of the markers it adds.
        Field extensionField = TAREngine.class.getDeclaredField("markerExtension");
        // The marker extension, its session helper and the helper's listener are all read by
        // reflection. The loop waits, for up to 100 rounds of 500 ms of looper time plus 50 ms of
        // real time, until both the helper and its listener are set.
        extensionField.setAccessible(true);
        Object extension = extensionField.get(presenter.engine);
        Field helperField = extension.getClass().getDeclaredField("mSessionHelper");
        helperField.setAccessible(true);
        Field listenerField = MarkerSessionHelper.class.getDeclaredField("mListener");
        listenerField.setAccessible(true);
        for (int i = 0; i < 100 && (helperField.get(extension) == null
                || listenerField.get(helperField.get(extension)) == null); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(50);
        }
        // A device's tracker needs some frames to pick up a new marker, while the stand-in tracks it
        // at once: frames are drawn once the painting's detail (with its video) is in and the
        // screen knows the new marker.
        Field markerNames = ARCloudPresenter.class.getDeclaredField("markerNames");
        // markerNames and arInfos are the presenter's private maps, and arInfos holds ARInfo
        // values; frames are sent until a marker name appears.
        markerNames.setAccessible(true);
        SparseArray<?> markers = (SparseArray<?>) markerNames.get(presenter);
        Field infos = ARCloudPresenter.class.getDeclaredField("arInfos");
        infos.setAccessible(true);
        Map<?, ?> arInfos = (Map<?, ?>) infos.get(presenter);
        for (int i = 0; i < 100 && markers.size() == 0; i++) {
            frame(picture);
        }
        // No frame meets the new marker before its detail has given the painting its video (the
        // detail comes after the record is written).
        for (int i = 0; i < 200 && (!recorded(1)
                || arInfos.values().stream().noneMatch(info -> ((ARInfo) info).getArType() == 2)); i++) {
            // Waits until exhibit 1 is recorded and some ARInfo has type 2, running posted work
            // between checks.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        for (int i = 0; i < 100 && presenter.videoView.mediaState != VideoTextureRenderer.PlaybackState.playing; i++) {
            // Each round feeds a frame, draws one renderer frame on this thread and sleeps, until
            // the video view reports playing.
            frame(picture);
            renderer.onDrawFrame(null);
            // the video file comes from the server on another thread
            Thread.sleep(50);
        }
        assertEquals(VideoTextureRenderer.PlaybackState.playing, presenter.videoView.mediaState);
        // The video must be the exhibit's file on the server, under root.
        assertEquals(root + "files/video/exhibit-1.mp4", presenter.videoView.assetPath);
        assertEquals(1, presenter.currentInfo.getPicId());
    }

    private void openScan() throws Exception {
        // setup runs the lifecycle from create through resume, and idling lets Home's posted
        // start-up work finish before the scan button is pressed.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.btn_start_scan).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        // (an update notice may have been opened first)
        while (next != null && !ARCloudActivity.class.getName().equals(next.getComponent().getClassName())) {
            // Skips any other started intents until it reaches the one for ARCloudActivity, or
            // gets null when the queue runs out.
            next = shadowOf(main).getNextStartedActivity();
        }
        assertNotNull("the scan screen was started", next);
        // The scan screen is built from the intent Home started, so it receives the same extras.
        scanController = Robolectric.buildActivity(ARCloudActivity.class, next).setup();
        scan = scanController.get();
        // Robolectric's surface holder never reports a surface by itself.
        PreviewSurfaceView preview = find(scan.findViewById(android.R.id.content), PreviewSurfaceView.class);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
        // Each registered callback gets surfaceCreated with the fake holder, in place of the
        // system creating a surface.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        Field field = ARCloudActivity.class.getDeclaredField("cloudPresenter");
        field.setAccessible(true);
        // The presenter lives in a private field, and the tests read its state directly.
        presenter = (ARCloudPresenter) field.get(scan);
    }

    private static boolean recorded(int exhibitId) {
        // Returns true when any history record of the current account has this exhibit id.
        for (ObjectHistoryDetail d : RecordTable.getRecordsByAccount(RecordEngine.getCurrentAccount())) {
            if (d.getIId() == exhibitId) {
                return true;
            }
        }
        return false;
    }

    private File download(String path) throws Exception {
        // createTempFile already makes an empty file, hence REPLACE_EXISTING in the copy;
        // try-with-resources closes the stream.
        File file = File.createTempFile("picture", ".png");
        try (InputStream in = new URL(root + path).openStream()) {
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        return file;
    }

    /** One camera preview frame of the picture file (NV21 in the camera's preview size), then a wait. */
    private void frame(File picture) throws Exception {
        Field cameraField = CameraManager2.class.getDeclaredField("camera");
        cameraField.setAccessible(true);
        // Reads the camera that CameraManager2 opened from its private field, so the frame matches
        // its preview size.
        Camera camera = (Camera) cameraField.get(CameraManager2.getInstance());
        Camera.Size size = camera.getParameters().getPreviewSize();
        BufferedImage image = ImageIO.read(picture);
        int w = size.width;
        int h = size.height;
        // NV21 holds a full-size Y plane followed by interleaved V and U at half resolution in
        // each direction. For 640 by 480 that is 307,200 plus 153,600, or 460,800 bytes.
        byte[] nv21 = new byte[w * h * 3 / 2];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // Uses nearest-neighbour scaling: the picture pixel at the proportional position
                // is taken, so x 320 of 640 reads x 640 in a 1280-wide picture.
                int rgb = image.getRGB(x * image.getWidth() / w, y * image.getHeight() / h);
                int r = (rgb >> 16) & 0xFF;
                int g = (rgb >> 8) & 0xFF;
                int b = rgb & 0xFF;
                // Computes studio-range BT.601 luma in integer form. White (255,255,255) gives
                // (56,100 + 128) >> 8 = 219, plus 16 is 235; black gives 16.
                nv21[y * w + x] = (byte) clamp(((66 * r + 129 * g + 25 * b + 128) >> 8) + 16);
                if (y % 2 == 0 && x % 2 == 0) {
                    // One VU pair per 2 by 2 block, taken from its top-left pixel. Each chroma row
                    // holds w bytes, so for even x the pair starts at w*h + (y/2)*w + x.
                    int uv = w * h + (y / 2) * w + x;
                    // NV21 puts V before U. For a grey pixel the three weights of each sum to 0,
                    // so both come out at 128.
                    nv21[uv] = (byte) clamp(((112 * r - 94 * g - 18 * b + 128) >> 8) + 128);
                    nv21[uv + 1] = (byte) clamp(((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128);
                }
            }
        }
        // Passes the bytes to the preview callback that the screen registered on the shadow
        // camera.
        shadowOf(camera).invokePreviewCallback(nv21);
        // Advances the main looper by 300 ms for posted work, then sleeps 100 ms of real time for
        // background threads.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Thread.sleep(100);
    }

    private static int clamp(int v) {
        // Keeps each converted value within a byte's range of 0 to 255.
        return Math.max(0, Math.min(255, v));
    }

    private static String toastText() {
        // Returns the text of the latest toast's first TextView, or null when there is no toast or
        // it has no TextView.
        Toast toast = ShadowToast.getLatestToast();
        TextView text = toast == null ? null : find(toast.getView(), TextView.class);
        return text == null ? null : String.valueOf(text.getText());
    }

    /**
     * Searches depth-first, checking each view before its children, and returns the first view of
     * the given type or null if there is none.
     */
    private static <T> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
