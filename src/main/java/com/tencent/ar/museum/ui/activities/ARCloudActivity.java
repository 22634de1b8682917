package com.tencent.ar.museum.ui.activities;

import android.content.Context;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.ar.museum.base.CameraActivity;
import com.tencent.ar.museum.component.camera.ui.PreviewSurfaceView;
import com.tencent.ar.museum.component.connectivity.NetworkMonitor;
import com.tencent.ar.museum.ui.view.ARCloudView;
import com.tencent.ar.museum.ui.widget.VideoTextureRenderer;
import com.tencent.ar.museum.util.ConfigPrefs;
import com.tencent.ar.museum.voice.ARCloudPresenter;
import com.tencent.ar.museum.voice.CloudEngineRenderer;
import com.tencent.ar.museum.voice.CloudMessageHandler;
import com.tencent.tar.Config;
import com.tencent.tar.application.engine.MarkerEngineHelper;
import com.tencent.tar.application.engine.TAREngine;
import com.tencent.tar.application.render.GLImageNv21;

/**
 * The scan screen. Camera frames reach the TAR engine through PreviewSurfaceView; the engine
 * recognises markers locally and through the museum cloud, and CloudEngineRenderer draws the
 * camera image and any matched video into the GL view. ARCloudView lies on top with the scan
 * animation and buttons, and ARCloudPresenter ties them together.
 */
public class ARCloudActivity extends CameraActivity {

    /**
     * The app's account with the museum cloud: it names the app to the target-set service and signs
     * the detail requests.
     */
    private static final String MUSEUM_APP_ID = "museum-guide";
    private static final String MUSEUM_APP_KEY = "museum-guide-secret";

    private ARCloudPresenter cloudPresenter;
    private TAREngine engine;
    private GLSurfaceView glView;

    /**
     * The back button of ARCloudView.
     */
    public void goBack() {
        finish();
    }

    /**
     * Called by the presenter when a network comes up: cloud recognition starts again.
     */
    public void onNetworkConnected() {
        cloudPresenter.scheduleCloudRetry();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        // The preview only feeds frames to the engine; the camera image on screen is drawn by GL.
        PreviewSurfaceView preview = new PreviewSurfaceView(this, null);
        root.addView(preview, new FrameLayout.LayoutParams(1, 1));
        glView = new GLSurfaceView(this);
        root.addView(glView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        ARCloudView cloudView = new ARCloudView(this);
        root.addView(cloudView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(root);

        engine = new TAREngine(this);
        // Marker mode with frames from the app's own camera source (PreviewSurfaceView through the
        // presenter's data provider), cloud markers and the museum cloud. Markerless and inertial
        // input stay off: the data provider has no inertial source. Cloud start waits (131334)
        // until the museum image sets are ready; the presenter then clears it.
        Config config = engine.getConfig();
        config.enable(257);
        config.enable(258);
        config.disable(259);
        config.enable(263);
        config.enable(266);
        config.disable(267);
        config.enable(65795);
        config.enable(131334);
        config.enable(131335);
        config.enable(131336);
        // The recognition, target-set and detail services stand beside the app's server, at the
        // address of its server setting.
        Uri server = Uri.parse(ConfigPrefs.getSwitchAddress(this));
        String origin = server.getScheme() + "://" + server.getEncodedAuthority();
        config.setStringValue(131841, origin + "/cloud/recognize");
        config.setStringValue(131848, origin + "/cloud/targetset");
        config.setStringValue(131852, origin + "/cloud/v1/item");
        config.setStringValue(131846, MUSEUM_APP_ID);
        config.setStringValue(131847, MUSEUM_APP_KEY);

        cloudPresenter = new ARCloudPresenter(cloudView);
        cloudPresenter.activity = this;
        cloudPresenter.handler = new Handler(new CloudMessageHandler(cloudPresenter));
        cloudPresenter.engine = engine;
        cloudPresenter.preview = preview;
        cloudPresenter.vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // Both renderers are set before the GL surface exists, since CloudEngineRenderer
        // initialises them when it is created.
        cloudPresenter.imageRenderer = new GLImageNv21(false);
        cloudPresenter.videoView = new VideoTextureRenderer(this);

        root.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Recognised points are mapped into this size.
                cloudPresenter.viewWidth = right - left;
                cloudPresenter.viewHeight = bottom - top;
                cameraController.onLayout(cloudPresenter.viewWidth, cloudPresenter.viewHeight);
            }
        });
        cameraController.attach(this, preview);

        engine.setGLSurfaceView(glView, new CloudEngineRenderer(cloudPresenter));
        MarkerEngineHelper markerEngineHelper = engine.getMarkerEngineHelper();
        markerEngineHelper.setEngineListener(cloudPresenter);
        markerEngineHelper.addCloudRegoResultListener(cloudPresenter);
        markerEngineHelper.addMuseumCloudResultListener(cloudPresenter);
        markerEngineHelper.initMuseumCloud();
        markerEngineHelper.requestMuseumImageSets();

        NetworkMonitor.getInstance().addListener(cloudPresenter);
    }

    @Override
    public void onResume() {
        super.onResume();
        glView.onResume();
        engine.resume(cloudPresenter.dataProvider, null);
        // Back from the detail page, the next hit may open it again.
        cloudPresenter.detailShown = false;
        cloudPresenter.scheduleCloudRetry();
    }

    @Override
    public void onPause() {
        cloudPresenter.cancelCloudRetry();
        cloudPresenter.videoView.pause();
        engine.pause();
        glView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        NetworkMonitor.getInstance().removeListener(cloudPresenter);
        cloudPresenter.handler.removeCallbacksAndMessages(null);
        engine.getMarkerEngineHelper().removeMuseumCloudResultListener();
        engine.release();
        cloudPresenter.videoView.mediaPlayer.release();
        super.onDestroy();
    }
}
