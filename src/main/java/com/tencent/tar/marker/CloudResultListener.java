/*
 * Two callbacks: one receives a result string, the other a motion flag, an index array and a
 * brightness value.
 */
package com.tencent.tar.marker;

public interface CloudResultListener {
    void arCloudRecResult(String result);
    void arMotionDetectResult(boolean isMotion, int[] idxes, int bright);
}
