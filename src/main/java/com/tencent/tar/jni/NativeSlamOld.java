/*
 * Exposes the native TAR library to Java as static methods, loading its shared libraries once when
 * the class is initialized. tarInitialize receives two file paths and the screen size. tarOnFrame
 * passes one camera frame's bytes with its size, direction and timestamp, and returns an
 * OrbSlam2Result. The remaining calls take plain values or caller-supplied float arrays. No Java
 * state is kept here; OrbSlam2Result is only a holder for per-frame arrays and counters.
 */
package com.tencent.tar.jni;

public class NativeSlamOld {
    private static final String TAG = "NativeSlamOld";
    /**
     * Command codes for tarSendCommand, grouped by range: 1 to 3, 11 to 14, 21 to 23, and 200 on
     * its own.
     */
    public static final int COMMAND_ENABLE_PLANE = 1;
    public static final int COMMAND_ENABLE_MULTIPLY_PLANE = 2;
    public static final int COMMAND_ENABLE_PLANE_ADJUSTMENT = 3;
    public static final int COMMAND_ENABLE_POINT_CLOUD = 11;
    public static final int COMMAND_ENABLE_FEATURE_POINTS = 12;
    public static final int COMMAND_ENABLE_ALL_MAP_POINTS = 13;
    public static final int COMMAND_ENABLE_INIT_POINTS = 14;
    public static final int COMMAND_ENABLE_DATA_KEY_FRAMES = 21;
    public static final int COMMAND_ENABLE_DATA_MAP_SIZE = 22;
    public static final int COMMAND_ENABLE_NATIVE_TIME_CONSUME = 23;
    public static final int COMMAND_UNLOCK_MAGIC = 200;
    public static native int tarInitialize(String vocFilePath, String cameraConfigPath, int screenWidth, int screenHeight);
    public static native OrbSlam2Result tarOnFrame(int frameWidth, int frameHeight, byte[] data, int direction, long timestamp);
    public static native int tarGetProjectionMatrix(int screenRotation, int frameRotation, int gyroSwitch, float zNear, float zFar,
                                                    float[] projMat, float[] orientationRadus);
    public static native int tarHitTest(float x, float y, int requestResultSwitch, int planeModeSwitch,
                                        float[] quat);
    public static native int tarRelease();
    public static native String tarGetVersion();
    /**
     * Takes one command code, normally a COMMAND_ constant above, with a track type and serial
     * number, and returns nothing, so the caller gets no confirmation here.
     */
    public static native void tarSendCommand(int command, int trackType, int serialNumber);
    public static native int tar_ex_getPlaneBoundaryAndPose(int index, float[] boundaryList, float[] poseList);
    public static native int tar_ex_getPlaneCnt();
    public static native void tarSetLogCallback();
    public static native void tarUpdateGravity(long timeStamp, float x, float y, float z);
    public static native void tarReset();



    static {
        // The C++ runtime library is loaded before TAR, so it is already in the process when TAR
        // loads; swapping the two calls can stop TAR from loading if it links against that
        // runtime.
        System.loadLibrary("c++_shared");

        System.loadLibrary("TAR");
    }


    /**
     * Per-frame result returned by tarOnFrame. Each setter stores the reference it is given
     * without copying, so a getter hands back the same array, and later changes to that array show
     * through. A field that was never set reads null or zero.
     */
    public static class OrbSlam2Result {
        private float[] mAllMapPoints;
        private int[] mAllMpObs;
        private float[] mPoseMatrix;
        private float[] mInitMatched;
        private float[] mFeaturePoints;
        private float[] mPointCloud;
        private int mErrorCode;
        private long mKeyFramesSize;
        private long mMapPointsSize;
        /**
         * Once set, holds one of the PLANE_STATUS_ values; until setPlaneStatus runs it reads 0,
         * which is the same value as PLANE_STATUS_EXISTS.
         */
        private int mPlaneStatus;

        public static final int PLANE_STATUS_NONE = -1;
        public static final int PLANE_STATUS_EXISTS = 0;
        public static final int PLANE_STATUS_INITIALIZING = 1;

        public int[] getAllMapPointObs() {
            return mAllMpObs;
        }

        public float[] getAllMapPoints() {
            return mAllMapPoints;
        }

        public int getErrorCode() {
            return mErrorCode;
        }

        public float[] getFeaturePoints() {
            return mFeaturePoints;
        }

        public float[] getInitMatched() {
            return mInitMatched;
        }

        public long getKeyFramesSize() {
            return mKeyFramesSize;
        }

        public long getMapPointsSize() {
            return mMapPointsSize;
        }

        public int getPlaneStatus() {
            return mPlaneStatus;
        }

        public float[] getPointCloud() {
            return mPointCloud;
        }

        public float[] getPoseMatrix() {
            return mPoseMatrix;
        }

        /**
         * This is the only setter for either array, so points and their observation list always
         * come from the same update.
         */
        public void setAllMapPointsAndObs(float[] allMapPoints, int[] obsList) {
            this.mAllMapPoints = allMapPoints;
            this.mAllMpObs = obsList;
        }

        public void setErrorCode(int mErrorCode) {
            this.mErrorCode = mErrorCode;
        }

        public void setFeaturePoints(float[] temp) {
            mFeaturePoints = temp;
        }

        public void setInitMatched(float[] temp) {
            mInitMatched = temp;
        }

        public void setKeyFramesSize(long mKeyFramesSize) {
            this.mKeyFramesSize = mKeyFramesSize;
        }

        public void setMapPointsSize(long mMapPointsSize) {
            this.mMapPointsSize = mMapPointsSize;
        }

        public void setPlaneStatus(int mPlaneStatus) {
            this.mPlaneStatus = mPlaneStatus;
        }

        public void setPointCloud(float[] temp) {
            this.mPointCloud = temp;
        }

        public void setPoseMatrix(float[] temp) {
            mPoseMatrix = temp;
        }
    }
}
