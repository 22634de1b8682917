/*
 * Stand-in for the JNI bridge of the native markerless SLAM engine (a device-level library that
 * cannot be had here). It loads no library and tracks nothing: frames give a SlamResult with
 * error code -1 and no pose, hit tests find nothing, and output arrays are left as they are.
 */
package com.tencent.tar.jni;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

public class TARMarkerlessNative {

    private static final int ENGINE_NOT_AVAILABLE = -1;

    public static int tarInitialize(String vocabularyPath, String cameraConfigPath, int width, int height) {
        return ENGINE_NOT_AVAILABLE;
    }

    public static SlamResult tarOnFrame(int width, int height, byte[] data, int format, long timestamp) {
        return new SlamResult(ENGINE_NOT_AVAILABLE, timestamp);
    }

    public static void tarOnFrameAsync(int width, int height, byte[] data, int format, long timestamp) {
    }

    /**
     * The result of no frame: its timestamp -1 matches none that was sent.
     */
    public static SlamResult tarOnResultAsync() {
        return new SlamResult(ENGINE_NOT_AVAILABLE, -1);
    }

    public static int tarGetProjectionMatrix(int width, int height, int screenRotate, float near, float far,
                                             float[] imuWorldRotate, float[] projMatrix) {
        return ENGINE_NOT_AVAILABLE;
    }

    /**
     * A negative result means no hit.
     */
    public static int tarHitTestV2(float x, float y, float[] hitMatrix, int[] hitTypes, int[] hitIds) {
        return ENGINE_NOT_AVAILABLE;
    }

    public static int tarHitTestV3(float x, float y, float[] projMatrix, float[] viewMatrix, float[] hitMatrix) {
        return ENGINE_NOT_AVAILABLE;
    }

    public static void tarSendCommand(int command, int value, int arg, String text) {
    }

    public static int tarRelease() {
        return ENGINE_NOT_AVAILABLE;
    }

    public static void tarReset() {
    }

    public static boolean tarProfilerSupported() {
        return false;
    }

    public static void tarStartProfiler() {
    }

    public static void tarStopProfiler() {
    }

    public static void tarUpdateSensorDataArray(int[] sensorTypes, long[] timestamps, float[] values, int[] sizes) {
    }

    /**
     * Leaves the 16-float matrix unchanged.
     */
    public static void tarUpdateAnchorPose(int type, int id, float[] matrix) {
    }

    /**
     * null: no tiny frame was made.
     */
    public static byte[] getNativeTinyFrame(byte[] data, int width, int height, int format) {
        return null;
    }

    public static int tarGetTinyFrameWidth() {
        return 0;
    }

    public static int tarGetTinyFrameHeight() {
        return 0;
    }

    /**
     * One tracking result, filled by the native engine. Getters return the arrays as they are.
     */
    public static class SlamResult {
        private int mErrorCode;
        private long mTimeStamp;
        private float[] mPoseMatrix;
        private float[] mPointCloud;
        private List<PlaneData> mPlanes = new ArrayList<>();
        private float[] mAllMapPoints;
        private float[] mInitMatched;
        private float[] mFeaturePoints;
        private long mNativeInitTime;
        private long mNativeFirstPlaneTime;
        private long mKeyFramesSize;
        private long mMapPointsSize;
        private int mPlaneStatusCode;

        SlamResult(int errorCode, long timeStamp) {
            mErrorCode = errorCode;
            mTimeStamp = timeStamp;
        }

        public int getErrorCode() {
            return mErrorCode;
        }

        public long getTimeStamp() {
            return mTimeStamp;
        }

        public float[] getPoseMatrix() {
            return mPoseMatrix;
        }

        public float[] getPointCloud() {
            return mPointCloud;
        }

        public List<PlaneData> getPlanes() {
            return mPlanes;
        }

        public float[] getAllMapPoints() {
            return mAllMapPoints;
        }

        public float[] getInitMatched() {
            return mInitMatched;
        }

        public float[] getFeaturePoints() {
            return mFeaturePoints;
        }

        public long getNativeInitTime() {
            return mNativeInitTime;
        }

        public long getNativeFirstPlaneTime() {
            return mNativeFirstPlaneTime;
        }

        public long getKeyFramesSize() {
            return mKeyFramesSize;
        }

        public long getMapPointsSize() {
            return mMapPointsSize;
        }

        public int getPlaneStatusCode() {
            return mPlaneStatusCode;
        }

        /**
         * A plane: its 4x4 anchor matrix and its boundary.
         */
        public static class PlaneData {
            public float[] anchor;
            public FloatBuffer boundary;
        }
    }
}
