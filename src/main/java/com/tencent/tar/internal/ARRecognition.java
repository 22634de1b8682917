package com.tencent.tar.internal;

/**
 * One thing a plugin recognized in a frame. appId is the plugin id (1 marker, 4 face) and id is
 * the plugin's own id for the thing, e.g. the marker id.
 */
public class ARRecognition {
    private final int mAppId;
    private final String mAppName;
    private final int mId;

    public ARRecognition(int appId, String appName, int id) {
        mAppId = appId;
        mAppName = appName;
        mId = id;
    }

    public int appId() {
        return mAppId;
    }

    public String appName() {
        return mAppName;
    }

    public int id() {
        return mId;
    }
}
