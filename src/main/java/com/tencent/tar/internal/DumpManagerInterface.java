package com.tencent.tar.internal;

import com.tencent.tar.Frame;
import com.tencent.tar.camera.ImageFrame;

/**
 * Receives a copy of what a session reads and produces, to record it.
 */
public interface DumpManagerInterface {
    void onStop();

    void onReset();

    void onResultFrameReady(Frame frame);

    void onImageFrameReady(ImageFrame frame);

    void onSensorDataAvailable(int sensorType, long timestamp, float[] values);
}
