package com.tencent.ar.museum.component.camera;

import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.tencent.ar.museum.base.CameraActivity;
import com.tencent.ar.museum.component.camera.CameraManager2.CameraProxy;

/**
 * Opens the back camera through CameraHolder while the activity is resumed and shows its preview
 * in the attached container, a SurfaceView. When the container is also a Camera.PreviewCallback,
 * as PreviewSurfaceView is, it receives the preview frames. Touches go on to the activity's views,
 * so attach must run before the first touch.
 */
public final class DefaultCameraController implements CameraController, SurfaceHolder.Callback {

    private static final String TAG = "DefaultCameraController";

    private CameraActivity activity;
    private SurfaceHolder surfaceHolder;
    private Camera.PreviewCallback previewCallback;
    private CameraProxy camera;
    /**
     * Set by startCamera and cleared by suspendCamera. The preview starts once this is set, the
     * camera is open and the surface exists, whichever comes last.
     */
    private boolean started;
    private boolean previewing;
    /**
     * Between surfaceCreated and surfaceDestroyed.
     */
    private boolean surfaceReady;

    @Override
    public void attach(final CameraActivity activity, final View container) {
        this.activity = activity;
        if (container instanceof SurfaceView) {
            surfaceHolder = ((SurfaceView) container).getHolder();
            surfaceHolder.addCallback(this);
        }
        if (container instanceof Camera.PreviewCallback) {
            previewCallback = (Camera.PreviewCallback) container;
        }
    }

    @Override
    public void onLayout(final int width, final int height) {
        // The preview keeps the camera's own size, so the container's size changes nothing here.
    }

    @Override
    public void onOrientation(final int orientation) {
        // Nothing here depends on the device orientation.
    }

    @Override
    public boolean onTouch(final MotionEvent event) {
        // Before attach there is no activity to hand the event to, and it is dropped.
        return activity != null && activity.dispatchTouchToSuper(event);
    }

    @Override
    public void prepareCamera() {
        final CameraHolder holder = CameraHolder.getInstance();
        try {
            camera = holder.open(holder.backCameraId);
        } catch (final CameraOpenException e) {
            Log.e(TAG, "fail to open camera", e);
        }
    }

    @Override
    public void startCamera() {
        started = true;
        startPreview();
    }

    /**
     * Keeps the device alive, so a resume within 200 ms reuses it; CameraHolder stops the preview
     * now and releases the device after that.
     */
    @Override
    public void suspendCamera() {
        started = false;
        previewing = false;
        if (camera != null) {
            CameraHolder.getInstance().keepAlive();
            CameraHolder.getInstance().release();
            camera = null;
        }
    }

    /**
     * A gesture still in progress when the activity paused never gets its up event, so the views
     * are sent a cancel.
     */
    @Override
    public void onPaused() {
        if (activity != null) {
            activity.cancelTouch();
        }
    }

    private void startPreview() {
        if (!started || previewing || camera == null || !surfaceReady) {
            return;
        }
        camera.setPreviewDisplay(surfaceHolder);
        if (previewCallback != null) {
            // One frame buffer; the callback hands it back to the camera after each frame.
            final Camera.Parameters parameters = camera.getParameters();
            final Camera.Size size = parameters.getPreviewSize();
            camera.addCallbackBuffer(new byte[size.width * size.height
                    * ImageFormat.getBitsPerPixel(parameters.getPreviewFormat()) / 8]);
            camera.setPreviewCallback(previewCallback);
        }
        camera.startPreview();
        previewing = true;
    }

    @Override
    public void surfaceCreated(final SurfaceHolder holder) {
        surfaceReady = true;
        startPreview();
    }

    @Override
    public void surfaceChanged(final SurfaceHolder holder, final int format, final int width,
                               final int height) {
    }

    @Override
    public void surfaceDestroyed(final SurfaceHolder holder) {
        surfaceReady = false;
        if (previewing && camera != null) {
            camera.stopPreview();
            previewing = false;
        }
    }
}
