/*
 * Stand-in for the JNI bridge of the native marker-tracking and face engine (a device-level
 * library that cannot be had here). It loads no library and does no recognition: every call
 * reports that nothing was found or that the engine is not available (-1), and output arrays are
 * left as they are.
 */
package com.tencent.tar.jni;

import android.content.Context;

public class TARMarkerNative {

    private static final int ENGINE_NOT_AVAILABLE = -1;

    public static int tarInitialize(String configPath, int width, int height, int[] markerIds) {
        return ENGINE_NOT_AVAILABLE;
    }

    public static int tarInitializeVerify(Context context, String verifyKey, String verifySign, String configPath,
                                          int width, int height, int[] markerIds) {
        return ENGINE_NOT_AVAILABLE;
    }

    public static int tarOnFrameV2(int width, int height, byte[] data, int format) {
        return ENGINE_NOT_AVAILABLE;
    }

    /**
     * 0 means the marker is tracked and the arrays were filled.
     */
    public static int tarGetMarkerTransformAndScreenV(int markerId, float[] poseMatrix, float[] corners) {
        return ENGINE_NOT_AVAILABLE;
    }

    public static int tarAddMarker(int id, String type, String dir, String name, int[] ids) {
        return ENGINE_NOT_AVAILABLE;
    }

    public static int tarAddMarkerRegen(int id, String type, String dir, String name, int[] ids, boolean regen) {
        return ENGINE_NOT_AVAILABLE;
    }

    public static int tarAddMarkerBinary(int id, String type, String dir, String name, byte[] data, int length, int[] ids) {
        return ENGINE_NOT_AVAILABLE;
    }

    public static int tarAddMarkerBinaryRegen(int id, String type, String dir, String name, byte[] data, int length,
                                              int[] ids, boolean regen) {
        return ENGINE_NOT_AVAILABLE;
    }

    public static int tarAddCloudMarker(int id, String type, String dir, String name, byte[] data, int length,
                                        float[] corners, int labelId, String label, int[] ids, boolean regen) {
        return ENGINE_NOT_AVAILABLE;
    }

    public static int tarDelMarker(int id, int[] ids) {
        return ENGINE_NOT_AVAILABLE;
    }

    public static int tarSetMarkerStatus(int id, boolean enabled, int[] ids, int[] status) {
        return ENGINE_NOT_AVAILABLE;
    }

    public static int tarGetProjectionMatrix(int width, int height, float near, float far, float[] projMatrix) {
        return ENGINE_NOT_AVAILABLE;
    }

    /**
     * null: no tiny frame was made.
     */
    public static byte[] getNativeTinyFrame(byte[] data, int width, int height, int format) {
        return null;
    }

    public static int tarRelease() {
        return ENGINE_NOT_AVAILABLE;
    }

    public static boolean tarProfilerSupported() {
        return false;
    }

    public static void tarStartProfiler() {
    }

    public static void tarStopProfiler() {
    }

    /**
     * result[0] is 1 for a steady frame and result[1] the number of feature points written to
     * points; both stay 0 here.
     */
    public static int tarSmartMotionDetect(int width, int height, byte[] data, boolean isFrontCamera, int[] points,
                                           int[] result) {
        return ENGINE_NOT_AVAILABLE;
    }

    public static int tarFaceSetup(String modelPath) {
        return ENGINE_NOT_AVAILABLE;
    }

    public static void tarSetFrameMode(int mode) {
    }

    public static int tarFaceRelease() {
        return ENGINE_NOT_AVAILABLE;
    }

    public static int tarTrackFace(int width, int height, byte[] data, boolean isYV12, float[] faces, int[] faceCount) {
        return ENGINE_NOT_AVAILABLE;
    }

    public static int tarDetectFace(int width, int height, byte[] data, boolean isNV21, float[] faces, int[] faceCount) {
        return ENGINE_NOT_AVAILABLE;
    }

    public static void tarFaceSetMin(float minFace) {
    }

    public static void tarFaceSetThreadNum(int num) {
    }
}
