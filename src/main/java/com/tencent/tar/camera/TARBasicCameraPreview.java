/*
 * A SurfaceView subclass whose three constructors pass their arguments straight to SurfaceView.
 * All of its camera control methods have empty bodies.
 */
package com.tencent.tar.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

/**
 * A class to support surface camera
 */

public class TARBasicCameraPreview extends SurfaceView {
    public TARBasicCameraPreview(Context context) {
        super(context);
    }

    public TARBasicCameraPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TARBasicCameraPreview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * This and the other camera methods below do nothing when called.
     */
    public void openCamera(int cameraID) {
    }

    public void startCamera() {
    }

    public void stopCamera() {
    }

    public void destroyCamera() {
    }

    public void requestStart() {

    }

    public void requestStop() {

    }

}
