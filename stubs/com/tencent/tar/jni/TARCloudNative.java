/*
 * Stand-in for the JNI bridge of the native cloud marker-and-classify client (a device-level
 * library that cannot be had here). It loads no library and sends nothing.
 */
package com.tencent.tar.jni;

public class TARCloudNative {

    public static void tarCloudMarkerAndClassifyRequest(String appId, String appKey, String userId, String timeStamp,
                                                        String sSig, String imageSetIds, String authorization,
                                                        byte[] imageData) {
    }
}
