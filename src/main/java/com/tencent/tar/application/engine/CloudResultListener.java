/*
 * Callback interface for a cloud recognition result string and motion-detection outcomes.
 */
package com.tencent.tar.application.engine;

public interface CloudResultListener {
    void arCloudRecResult(String result);
    void arMotionDetectResult(boolean isDetected, int[]ssdIds, int count);
}
