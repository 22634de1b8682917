/*
 * Lifecycle contract for camera controls: reset, start, stop and enabling.
 */
package com.tencent.ar.museum.component.camera.ui;

public interface CameraControls {
    public void reset();
    public void start();
    public void stop();
    public void setEnabled(boolean enabled);
}
