package com.tencent.ar.museum.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;

import com.tencent.ar.museum.R;
import com.tencent.ar.museum.ShadowYuvImage;
import com.tencent.ar.museum.TestServer;
import com.tencent.ar.museum.component.camera.CameraManager2;
import com.tencent.ar.museum.component.camera.ui.PreviewSurfaceView;
import com.tencent.ar.museum.voice.ARCloudPresenter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowYuvImage.class)
public class ARCloudActivityTest {

    private Application app;
    private String root;

    @Before
    public void setUp() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        app = RuntimeEnvironment.getApplication();
        String base = TestServer.start(app).getBaseUrl();
        root = base.substring(0, base.length() - "art".length());
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
    }

    @Test
    public void homeScanOpensTheScanScreen() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.btn_start_scan).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(ARCloudActivity.class.getName(), next.getComponent().getClassName());
        ARCloudActivity scan = Robolectric.buildActivity(ARCloudActivity.class, next).setup().get();
        PreviewSurfaceView preview = find(scan.findViewById(android.R.id.content), PreviewSurfaceView.class);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback cb : holder.getCallbacks()) {
            cb.surfaceCreated(holder);
        }
        File picture = download("files/pic/exhibit-9.png");
        Field presenterField = ARCloudActivity.class.getDeclaredField("cloudPresenter");
        presenterField.setAccessible(true);
        ARCloudPresenter presenter = (ARCloudPresenter) presenterField.get(scan);
        for (int i = 0; i < 200 && presenter.currentInfo == null; i++) {
            frame(picture);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertNotNull(presenter.currentInfo);
    }

    private File download(String path) throws Exception {
        File f = File.createTempFile("exhibit", ".png");
        try (InputStream in = new URL(root + path).openStream()) {
            Files.copy(in, f.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        }
        return f;
    }

    /** One camera preview frame of the picture file, in the camera's preview size (NV21). */
    private static void frame(File picture) throws Exception {
        Field cameraField = CameraManager2.class.getDeclaredField("camera");
        cameraField.setAccessible(true);
        Camera camera = (Camera) cameraField.get(CameraManager2.getInstance());
        Camera.Size size = camera.getParameters().getPreviewSize();
        BufferedImage img = ImageIO.read(picture);
        int w = size.width, h = size.height;
        byte[] nv21 = new byte[w * h * 3 / 2];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int rgb = img.getRGB(x * img.getWidth() / w, y * img.getHeight() / h);
                int r = (rgb >> 16) & 0xFF, g = (rgb >> 8) & 0xFF, b = rgb & 0xFF;
                nv21[y * w + x] = (byte) clamp((66 * r + 129 * g + 25 * b + 128 >> 8) + 16);
                if (y % 2 == 0 && x % 2 == 0) {
                    int uv = w * h + (y / 2) * w + x;
                    nv21[uv] = (byte) clamp((112 * r - 94 * g - 18 * b + 128 >> 8) + 128);
                    nv21[uv + 1] = (byte) clamp((-38 * r - 74 * g + 112 * b + 128 >> 8) + 128);
                }
            }
        }
        shadowOf(camera).invokePreviewCallback(nv21);
    }

    private static int clamp(int v) {
        return Math.max(0, Math.min(255, v));
    }

    private static <T> T find(android.view.View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                T t = find(g.getChildAt(i), type);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }
}
