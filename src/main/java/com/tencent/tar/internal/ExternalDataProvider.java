package com.tencent.tar.internal;

import com.tencent.tar.camera.CameraProvider;

/**
 * Frames and sensor data supplied by the app instead of the engine's own camera and sensors
 * (config 263). With selfControl() true the app starts and stops the sources itself.
 */
public interface ExternalDataProvider {
    CameraProvider getCameraProvider();

    int getFrameWidth();

    int getFrameHeight();

    InertialProvider getInertialProvider();

    boolean selfControl();
}
