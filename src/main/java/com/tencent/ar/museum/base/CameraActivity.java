/*
 * Base activity that hands every touch event to a CameraController and ties the camera to the
 * pause/resume lifecycle. onCreate builds a DefaultCameraController and an orientation listener.
 * onResume enables the listener, prepares the camera, calls super and then starts the camera.
 * onPause disables the listener, suspends the camera, calls super and then reports onPaused. Known
 * orientation readings go first to the controller, then to the overridable onOrientation hook.
 */
package com.tencent.ar.museum.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.MotionEvent;
import android.view.OrientationEventListener;

import com.tencent.ar.museum.component.camera.CameraController;
import com.tencent.ar.museum.component.camera.DefaultCameraController;

public class CameraActivity extends BaseActivity {

    protected CameraController cameraController;
    private OrientationListener orientationListener;
    /**
     * Private copy of the most recent ACTION_DOWN, because the event passed to dispatchTouchEvent
     * may be recycled by the framework after dispatch.
     */
    private MotionEvent lastDownEvent;

    public void onOrientation(final int orientation) {

    }

    private final class OrientationListener extends OrientationEventListener {

        public OrientationListener(final Context context) {
            super(context);
        }

        @Override
        public final void onOrientationChanged(final int orientation) {
            if (orientation != OrientationEventListener.ORIENTATION_UNKNOWN) {
                cameraController.onOrientation(orientation);
                onOrientation(orientation);
            }
        }
    }

    public final boolean dispatchTouchToSuper(final MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }

    /**
     * Sends a copy of the last down, with its action set to ACTION_CANCEL, through the default
     * dispatch so views tracking that gesture reset. It does nothing before the first down.
     */
    public final void cancelTouch() {
        if (lastDownEvent != null) {
            final MotionEvent event = MotionEvent.obtain(lastDownEvent);
            event.setAction(MotionEvent.ACTION_CANCEL);
            super.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            if (lastDownEvent != null) {
                lastDownEvent.recycle();
            }
            lastDownEvent = MotionEvent.obtain(event);
        }
        return cameraController.onTouch(event);
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cameraController = new DefaultCameraController();
        orientationListener = new OrientationListener(this);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        orientationListener.disable();
        cameraController.suspendCamera();
        super.onPause();
        cameraController.onPaused();
    }

    @Override
    public void onResume() {
        orientationListener.enable();
        cameraController.prepareCamera();
        super.onResume();
        cameraController.startCamera();
    }
}
