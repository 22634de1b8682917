/*
 * Stand-in for the JNI bridge of the native marker-tracking and face engine (a device-level
 * library that cannot be had here). It loads no library and does no image analysis. It keeps the
 * markers it is given (by id, while enabled) and reports each kept marker as tracked in every
 * frame: an identity pose and the frame's four corners. Every frame counts as steady for the
 * cloud's motion gate. The verifying initializer (a licence check) always refuses; the rest reports
 * that the engine is not available (-1) and leaves output arrays as they are.
 */
package com.tencent.tar.jni;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TARMarkerNative {

    private static final int ENGINE_NOT_AVAILABLE = -1;

    /** Kept markers: id to enabled. */
    private static final Map<Integer, Boolean> sMarkers = new ConcurrentHashMap<>();
    private static volatile int sFrameWidth;
    private static volatile int sFrameHeight;

    public static int tarInitialize(String configPath, int width, int height, int[] markerIds) {
        sMarkers.clear();
        return 0;
    }

    public static int tarInitializeVerify(Context context, String verifyKey, String verifySign, String configPath,
                                          int width, int height, int[] markerIds) {
        return ENGINE_NOT_AVAILABLE;
    }

    public static int tarOnFrameV2(int width, int height, byte[] data, int format) {
        sFrameWidth = width;
        sFrameHeight = height;
        return 0;
    }

    /**
     * 0 means the marker is tracked and the arrays were filled.
     */
    public static int tarGetMarkerTransformAndScreenV(int markerId, float[] poseMatrix, float[] corners) {
        if (!Boolean.TRUE.equals(sMarkers.get(markerId))) {
            return ENGINE_NOT_AVAILABLE;
        }
        for (int i = 0; i < 16; i++) {
            poseMatrix[i] = i % 5 == 0 ? 1 : 0;
        }
        float w = sFrameWidth;
        float h = sFrameHeight;
        float[] frame = {0, 0, 0, h, w, h, w, 0};
        System.arraycopy(frame, 0, corners, 0, 8);
        return 0;
    }

    public static int tarAddMarker(int id, String type, String dir, String name, int[] ids) {
        sMarkers.put(id, true);
        return 0;
    }

    public static int tarAddMarkerRegen(int id, String type, String dir, String name, int[] ids, boolean regen) {
        sMarkers.put(id, true);
        return 0;
    }

    public static int tarAddMarkerBinary(int id, String type, String dir, String name, byte[] data, int length, int[] ids) {
        sMarkers.put(id, true);
        return 0;
    }

    public static int tarAddMarkerBinaryRegen(int id, String type, String dir, String name, byte[] data, int length,
                                              int[] ids, boolean regen) {
        sMarkers.put(id, true);
        return 0;
    }

    public static int tarAddCloudMarker(int id, String type, String dir, String name, byte[] data, int length,
                                        float[] corners, int labelId, String label, int[] ids, boolean regen) {
        sMarkers.put(id, true);
        return 0;
    }

    public static int tarDelMarker(int id, int[] ids) {
        return sMarkers.remove(id) != null ? 0 : ENGINE_NOT_AVAILABLE;
    }

    public static int tarSetMarkerStatus(int id, boolean enabled, int[] ids, int[] status) {
        if (!sMarkers.containsKey(id)) {
            return ENGINE_NOT_AVAILABLE;
        }
        sMarkers.put(id, enabled);
        return 0;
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
        sMarkers.clear();
        return 0;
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
     * points: every frame is steady here, with no points.
     */
    public static int tarSmartMotionDetect(int width, int height, byte[] data, boolean isFrontCamera, int[] points,
                                           int[] result) {
        result[0] = 1;
        return 0;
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
