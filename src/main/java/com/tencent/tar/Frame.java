/*
 * Holds one camera frame's tracking snapshot: camera pose, point cloud, planes, light estimate,
 * camera image, recognition results and debug data. The static factories build every instance:
 * createNoCameraImageYetFrame fills identity-pose defaults with the shared empty lists, and each
 * fromNativeResult or fromPose overload then overwrites fields from a native SLAM result, a
 * recognition list or a given pose. The default lists are static and shared by every frame that
 * keeps them. Getters only read these fields, and the hit-test methods hand the work to the owning
 * session.
 */
package com.tencent.tar;

import android.support.annotation.NonNull;
import android.view.MotionEvent;

import com.tencent.tar.camera.ImageFrame;
import com.tencent.tar.internal.ARRecognition;
import com.tencent.tar.jni.TARMarkerlessNative;
import com.tencent.tar.markerless.DebugInfo;
import com.tencent.tar.markerless.StatefulPose;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class Frame {
    private static final String TAG = Frame.class.getSimpleName();

    /**
     * Shared empty defaults let getters return an empty collection instead of null; since every
     * frame that keeps a default points at these same lists, adding to a returned collection would
     * change it for all such frames.
     */
    static final ArrayList<Anchor> ANCHORS_EMPTY_LIST = new ArrayList<>();
    static final ArrayList<Plane> PLANES_EMPTY_LIST = new ArrayList<>();
    static final ArrayList<ARRecognition> AR_RECOGNITION_EMPTY_LIST = new ArrayList<>();

    public interface HitTestCallback {
        /**
         * hit test result
         *
         * @param hasHit hit result
         * @param hits collection of hits
         */
        void onHit(boolean hasHit, List<HitResult> hits);

    }

    /**
     * Enum representing the availability of tracking data for the current frame.
     */
    public enum TrackingState {
        TRACKING, NOT_TRACKING
    }

    /**
     * Set by every factory and used only to forward hit tests.
     */
    Session session;
    PointCloud pointCloud;
    LightEstimate lightEstimate;
    StatefulPose pointCloudPose;
    StatefulPose displayPose;
    ImageFrame image;
    DebugInfo debugInfo;
    ArrayList<Plane> planes = PLANES_EMPTY_LIST;
    ArrayList<Anchor> updatedAnchors = ANCHORS_EMPTY_LIST;
    ArrayList<Plane> updatedPlanes = PLANES_EMPTY_LIST;
    ArrayList<ARRecognition> recognitions = AR_RECOGNITION_EMPTY_LIST;

    int displayRotation;
    long timestamp;
    boolean viewGeometryChanged;
    /**
     * Stays -1 unless the native-result factory receives a non-null SLAM result, in which case it
     * holds that result's error code (0 means no error).
     */
    int resultCode = -1;

    @NonNull
    public LightEstimate getLightEstimate() {
        // Every factory here assigns lightEstimate, so this throws only for a Frame whose field
        // was never set.
        if (lightEstimate == null) {
            throw new IllegalStateException("Lighting is not enabled.");
        }
        return lightEstimate;
    }

    public Collection<Anchor> getUpdatedAnchors() {
        return updatedAnchors;
    }

    public Collection<Plane> getUpdatedPlanes() {
        return updatedPlanes;
    }

    public DebugInfo getDebugInfo() {
        return debugInfo;
    }

    public int getResultCode() {
        return resultCode;
    }

    public PointCloud getPointCloud() {
        return pointCloud;
    }

    /**
     * Non-null only when the native result had error code 0 and a non-empty point cloud; it is
     * then the same StatefulPose object as displayPose.
     */
    public Pose getPointCloudPose() {
        return pointCloudPose != null ? pointCloudPose.pose : null;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public Pose getPose() {
        return displayPose != null ? displayPose.pose : null;
    }

    public ImageFrame getImage() {
        return image;
    }

    /**
     * The default frame starts in state UNKNOWN, and fromPose switches the state to VALID.
     */
    public TrackingState getTrackingState() {
        return displayPose != null && displayPose.isValid() ? TrackingState.TRACKING : TrackingState.NOT_TRACKING;
    }

    /**
     * The view matrix is the inverse of the camera pose, written into outmatrix starting at
     * offset.
     */
    public void getViewMatrix(float[] outmatrix, int offset) {
        this.getPose().inverse().toMatrix(outmatrix, offset);
    }

    public Collection<ARRecognition> getRecognitions() {
        return recognitions;
    }

    /**
     * Both poses are turned into 16-float matrices, and the session receives the projection matrix
     * before the view matrix.
     */
    public List<HitResult> hitTest(float x, float y, Pose cameraPose, Pose cameraProjection) {
        float[] viewmat = new float[16];
        float[] projmat = new float[16];
        cameraPose.toMatrix(viewmat,0);
        cameraProjection.toMatrix(projmat, 0);
        return session.hitTest(x, y, projmat, viewmat);
    }

    public void hitTest(float x, float y, HitTestCallback callback) {
        session.hitTest(x, y, callback);
    }

    /**
     * Uses the touch position in view pixels, as reported by MotionEvent.
     */
    public void hitTest(MotionEvent tap, HitTestCallback callback) {
        hitTest(tap.getX(), tap.getY(), callback);
    }

    public boolean isDisplayRotationChanged() {
        return viewGeometryChanged;
    }

    /**
     * Baseline frame: zero timestamp, identity pose in UNKNOWN state, display rotation -1, an
     * invalid light estimate, and no image or point cloud; the other factories start from this.
     */
    static Frame createNoCameraImageYetFrame(Session session) {
        Frame frame = new Frame();
        frame.session = session;
        frame.timestamp = 0;
        frame.displayPose = new StatefulPose(Pose.IDENTITY, StatefulPose.State.UNKNOWN);
        frame.displayRotation = -1;
        frame.viewGeometryChanged = false;
        frame.lightEstimate = LightEstimate.createInvalid();
        frame.pointCloud = null;
        frame.pointCloudPose = null;
        frame.planes = PLANES_EMPTY_LIST;
        frame.updatedAnchors = ANCHORS_EMPTY_LIST;
        frame.updatedPlanes = PLANES_EMPTY_LIST;
        frame.image = null;
        frame.debugInfo = null;
        return frame;
    }

    /**
     * Pose, point cloud and planes are filled only when the native result reports error code 0;
     * the image, light estimate and debug info are attached whatever the result.
     */
    public static Frame fromNativeResult(TARMarkerlessNative.SlamResult result, ImageFrame image, Session session) {
        Frame frame = createNoCameraImageYetFrame(session);

        // error code 0: no error
        if (result != null && result.getErrorCode() == 0) {
            // The same StatefulPose is reused as the point-cloud pose below, so both getters
            // report one pose.
            StatefulPose p = frame.displayPose = new StatefulPose(Pose.fromTarMatrix(result.getPoseMatrix()), result.getErrorCode());
            frame.timestamp = image.getCallbackTime();

            // A null or empty cloud leaves pointCloud and pointCloudPose null.
            if (result.getPointCloud() != null && result.getPointCloud().length > 0) {
                FloatBuffer buffer = FloatBuffer.wrap(result.getPointCloud());
                frame.pointCloud = new PointCloud(buffer, image.getCallbackTime());
                frame.pointCloudPose = p;
            }

            List<TARMarkerlessNative.SlamResult.PlaneData> planeDatas = result.getPlanes();
            if (planeDatas != null && planeDatas.size() > 0) {
                frame.planes = new ArrayList<>();
                for (TARMarkerlessNative.SlamResult.PlaneData data : planeDatas) {
                    // Each plane gets extent 1 by 1, its boundary data, and a center pose from its
                    // anchor matrix.
                    Plane plane = new Plane(Pose.fromTarMatrix(data.anchor), 1, 1, data.boundary);
                    frame.planes.add(plane);
                    // The raw 16-float anchor matrix is also copied into the plane's mvpMatrix
                    // without conversion.
                    for (int i = 0; i < 16; i++) {
                        plane.mvpMatrix[i] = data.anchor[i];
                    }
                }
                // updatedPlanes and planes are the same list, so every detected plane counts as
                // updated.
                frame.updatedPlanes = frame.planes;
            }
        }

        frame.image = image;
        // The image is dereferenced here on every path, so a null image fails even when the result
        // is null.
        frame.lightEstimate = new LightEstimate(true, image.getLightEstimate());
        frame.debugInfo = new DebugInfo();
        // Debug data is filled whenever a result exists, including tracking failures, so
        // trackStatus and planeStatus also describe failed frames.
        if (result != null) {
            frame.resultCode = result.getErrorCode();
            if (result.getAllMapPoints() != null) {
                PointCloud pointCloud = new PointCloud(FloatBuffer.wrap(result.getAllMapPoints()), image.getCallbackTime());
                frame.debugInfo.allMapPoints = pointCloud;
            }

            if (result.getInitMatched() != null) {
                frame.debugInfo.initMatchedPoints = FloatBuffer.wrap(result.getInitMatched());
            }

            if (result.getFeaturePoints() != null) {
                frame.debugInfo.featurePoints = FloatBuffer.wrap(result.getFeaturePoints());
            }

            frame.debugInfo.nativeInitTime = result.getNativeInitTime();
            frame.debugInfo.nativeFirstPlaneTime = result.getNativeFirstPlaneTime();
            frame.debugInfo.keyframeSize = result.getKeyFramesSize();
            frame.debugInfo.mapPointSize = result.getMapPointsSize();
            frame.debugInfo.timestamp = frame.image.getCallbackTime();
            frame.debugInfo.trackStatus = result.getErrorCode();
            frame.debugInfo.planeStatus = result.getPlaneStatusCode();
        }

        return frame;
    }

    /**
     * The recognitions are copied into a fresh list, so later changes to the caller's list do not
     * reach the frame; a null or empty list keeps the shared empty default. The pose stays the
     * default identity pose.
     */
    public static Frame fromNativeResult(List<ARRecognition> recognitions, ImageFrame image, Session session) {
        Frame frame = createNoCameraImageYetFrame(session);
        if (recognitions != null && recognitions.size() > 0) {
            frame.recognitions = new ArrayList<>();
            frame.recognitions.addAll(recognitions);
        }

        frame.image = image;
        frame.lightEstimate = new LightEstimate(true, image.getLightEstimate());
        return frame;
    }

    /**
     * Replaces the pose inside the StatefulPose that the baseline frame created and marks it
     * VALID; the light estimate stays the baseline's invalid one.
     */
    public static Frame fromPose(Pose pose, ImageFrame image, Session session) {
        Frame frame = createNoCameraImageYetFrame(session);
        frame.image = image;
        frame.displayPose.pose = pose;
        frame.displayPose.state = StatefulPose.State.VALID;
        return frame;
    }
}
