/*
 * Exposes FacePlugin's minimum-face, thread-count and direct detection calls to callers outside
 * the package, forwarding each one straight to the plugin.
 */
package com.tencent.tar.face;

import com.tencent.tar.internal.SessionHelper;

import java.util.List;

public class FaceSessionHelper extends SessionHelper {
    private FacePlugin mPlugin;

    FaceSessionHelper(FacePlugin mPlugin) {
        this.mPlugin = mPlugin;
    }

    /**
     * The app id is the plugin id, 4.
     */
    @Override
    public int appId() {
        return this.mPlugin.pluginId();
    }

    public void setFaceMin(float min_face) { mPlugin.setFaceMin(min_face); }

    public void setThreadNum(int num) { mPlugin.setThreadNum(num); }

    public List<FaceRecognition> detectFace(int width, int height, int format, byte[] data) {return mPlugin.detectFace(width, height, format, data); }
}
