/*
 * Runs an AR tracking session and hands its latest result to the caller as a Frame. resume builds
 * an InputManager whose camera and sensor data flow through MyInputListener into a SessionImpl,
 * which that listener creates once input has started. The SessionImpl reports back through
 * TarListener, which swaps in the new current frame, updates anchors and planes through the
 * AnchorManager and advances a pending hit test. update, called by the renderer, returns that
 * frame under mFrameSync. Status callbacks run on a single-thread executor that lives from resume
 * to pause, so resume must come before callbacks, frames or hit tests can flow.
 */
package com.tencent.tar;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;

import com.tencent.tar.camera.ImageFrame;
import com.tencent.tar.deprecated.MatUtils;
import com.tencent.tar.deprecated.representation.MatrixF4x4;
import com.tencent.tar.deprecated.representation.Vector4f;
import com.tencent.tar.internal.DumpManagerInterface;
import com.tencent.tar.internal.ExternalDataProvider;
import com.tencent.tar.internal.InertialProvider;
import com.tencent.tar.internal.InputManager;
import com.tencent.tar.internal.PerformanceMeter;
import com.tencent.tar.internal.SessionHelper;
import com.tencent.tar.internal.SessionImpl;
import com.tencent.tar.jni.TARMarkerlessNative;
import com.tencent.tar.markerless.ImuQuickInitializer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * TAR会话类。
 */
public class Session {


    /**
     * TAR状态回调接口
     */
    public interface TARStatusListener {
        /**
         * 返回报错信息。
         */
        void onError(RuntimeError error);

        void onPaused();

        void onStarted();

        /**
         * 状态回调报错信息。
         */
        void onStatus(RuntimeStatus status);

        void onUpdated();
    }

    /**
     * States of the one-at-a-time hit test: hitTest(x, y, callback) moves IDLE to BEGINE, the next
     * tracker frame runs the test and sets FINISHED, then two update calls move it through SHOW
     * and back to IDLE.
     */
    private static final int HIT_IDLE = 0;
    private static final int HIT_BEGINE = 1;
    private static final int HIT_FINISHED = 2;
    private static final int HIT_SHOW = 3;
    private static final String TAG = "Session";
    /**
     * Held weakly, so mContext.get() can return null once the caller's context has been collected.
     */
    private WeakReference<Context> mContext;
    private int mViewWidth = 0;
    private int mViewHeight = 0;
    private Config mConfig;
    private TARStatusListener mTarStatusListener = null;
    private InputManager mInputManager = null;
    private SessionImpl mImpl = null;
    private long mTimestamp;//创建时间
    /**
     * Guards mCurrentFrame, the hit-test fields and the AnchorManager updates shared between the
     * tracker callback thread and callers of update, hitTest and reset.
     */
    private final Object mFrameSync = new Object();
    /**
     * A placeholder frame rather than null, so update and getWorldPose have a frame to return
     * before the first tracker result and after pause.
     */
    private Frame mCurrentFrame = Frame.createNoCameraImageYetFrame(this);
    private AnchorManager mAnchorManager = new AnchorManager(this);

    /**
     * Set by reset when a SessionImpl exists and cleared by TarListener.onReset; while set, update
     * skips the hit-test state machine.
     */
    private boolean mWaitForReset = false;
    /**
     * True between resume and pause or release; TarListener.onStarted keeps retrying only while it
     * is set.
     */
    private boolean mReady = false;
    /**
     * Set when an external provider starts and stops itself, so pause leaves the InputManager
     * running; pause clears it afterwards.
     */
    private boolean mIsExternalSourceSelfControl = false;
    private DumpManagerInterface mDumpManager = null;
    /**
     * The fields from here to hit_results describe at most one pending hit test and are only
     * changed under mFrameSync.
     */
    private float[] hit_origin = null;
    private int hit_event = HIT_IDLE;
    private Frame.HitTestCallback hit_test_callback = null;
    private List<HitResult> hit_results = null;
    /**
     * Guards mExecutor so a callback is never queued on an executor that pause has already shut
     * down and nulled.
     */
    private Object mExecutorSync = new Object();
    private ExecutorService mExecutor = null;
    /**
     * new Handler() binds to the Looper of the thread that calls resume, so that thread must have
     * one.
     */
    private Handler mHandler = null;
    private PerformanceMeter mMeter = new PerformanceMeter();


    //quick init
    private ImuQuickInitializer mImuQuickInitializer;
    private Anchor mQuickAnchor;
    /**
     * Becomes true after 20 frames in TRACKING state; the count only grows, so those frames need
     * not be consecutive.
     */
    private boolean mOrbState = false;
    private int mTrackingCount;

    /**
     * 构造会话
     *
     * @param context 上下文
     */
    public Session(Context context) {
        mContext = new WeakReference<>(context);
        mImuQuickInitializer = new ImuQuickInitializer(context);
    }

    /**
     * Start succeeds only when setDisplayGeometry has given a non-zero size and
     * MyInputListener.onStarted has created the SessionImpl; on success onStarted is sent to the
     * listener through the executor, otherwise false lets TarListener.onStarted schedule a retry.
     */
    private boolean doOnStart() {
        if (mViewWidth != 0 && mViewHeight != 0 && mImpl != null) {
            synchronized (mExecutorSync) {
                if (mTarStatusListener != null && mExecutor != null) {
                    mExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            mTarStatusListener.onStarted();
                        }
                    });
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Wraps the single anchor in a list so removal goes through the same path as removeAnchors.
     */
    private void removeAnchor(Anchor anchor) {
        List<Anchor> anchors = new ArrayList<>();
        anchors.add(anchor);
        removeAnchors(anchors);
    }


    /**
     * 在指定的位置添加一个anchor
     */
    public Anchor addAnchor(Pose pose, double timestamp) {
        return mAnchorManager.addAnchor(pose, timestamp);
    }

    /**
     * 获取会话管理器中全部的anchor。
     */
    public Collection<Anchor> getAllAnchors() {
        return mAnchorManager.getAllAnchors();
    }

    /**
     * 获取当前管理器中所有的平面。
     */
    public Collection<Plane> getAllPlanes() {
        return mAnchorManager.getAllPlanes();
    }

    /**
     * 将屏幕坐标转换为相机图像坐标。
     */
    public float[] getCameraPreviewWH(float x, float y, float screenWidth, float screenHeight) {
        // Without a config there is nothing to map against, so the point comes back as {0, 0}.
        if (mConfig == null) {
            return new float[2];
        }
        boolean portrait = mConfig.getIntegerValue(513) == 1;

        float cameraImageWidth = mConfig.getIntegerValue(514);
        float cameraImageHeight = mConfig.getIntegerValue(515);
        float renderWidth, renderHeight;
        // In portrait the screen axes are rotated a quarter turn onto the camera image, so x takes
        // y, y takes the distance from the right edge, and width and height swap.
        if (portrait) {
            float tmp = screenWidth - x;
            x = y;
            y = tmp;

            renderWidth = screenHeight;
            renderHeight = screenWidth;
        } else {
            renderWidth = screenWidth;
            renderHeight = screenHeight;
        }
        // Each ratio is camera pixels per screen pixel along one axis; the smaller one is used, so
        // the image covers the screen and the longer axis is cropped around its centre. Example,
        // landscape 2000x1000 screen and a 1280x720 image: the ratios are 0.64 and 0.72, the else
        // branch runs, the scaled image height is 720/0.64 = 1125, so y gains 62.5, and (100, 200)
        // maps to (64, 168).
        float cameraImageRatio = cameraImageWidth / renderWidth;
        float renderRatio = cameraImageHeight / renderHeight;
        if (cameraImageRatio == renderRatio) {
            x *= cameraImageRatio;
            y *= cameraImageRatio;
        } else if (cameraImageRatio > renderRatio) {
            float fteRenderWidth = cameraImageWidth / renderRatio;
            x = x + (fteRenderWidth - renderWidth) / 2.0f;
            x *= renderRatio;
            y *= renderRatio;

        } else {
            float fteRenderHeight = cameraImageHeight / cameraImageRatio;
            y = y + (fteRenderHeight - renderHeight) / 2.0f;
            x *= cameraImageRatio;
            y *= cameraImageRatio;
        }
        return new float[]{x, y};
    }

    /**
     * 获取会话管理器设置。
     */
    public Config getConfig() {
        return mConfig;
    }

    /**
     * 获取创建的时间戳。
     */
    public long getCreateTimeStamp() {
        return mTimestamp;
    }

    /**
     * Null until MyInputListener.onStarted has created the SessionImpl, and again after release.
     */
    public SessionHelper getHelper() {
        return mImpl != null ? mImpl.getHelper() : null;
    }

    public PerformanceMeter getPerformanceMeter() {
        return mMeter;
    }

    /**
     * 获取投影矩阵。
     */
    public void getProjectionMatrix(float[] projmtx, int offset, float near, float far) {
        // Writes 16 floats at offset, so projmtx needs room for offset + 16; it uses the size from
        // setDisplayGeometry and does nothing before the SessionImpl exists.
        if (mImpl != null) {

            float[] m = new float[16];
            mImpl.getProjectionMatrix(mConfig.getIntegerValue(513), mViewWidth, mViewHeight, near, far, m);
            System.arraycopy(m, 0, projmtx, offset, m.length);
        }
    }

    /**
     * 获取世界坐标系下相机位姿矩阵。
     */
    public Pose getWorldPose() {
        return mCurrentFrame != null ? mCurrentFrame.getPose() : null;
    }

    /**
     * Maps the view point into camera-image pixels first, because SessionImpl.hitTest works in the
     * input frame's size; m, hitType and hitId are out-parameters of length 16, 1 and 1.
     */
    int hitTest(float x, float y, float[] m, int[] hitType, int[] hitId) {
        float[] pre = getCameraPreviewWH(x, y, mViewWidth, mViewHeight);
        return mInputManager != null ? mImpl.hitTest(pre[0], pre[1], mInputManager.frameWidth(), mInputManager.frameHeight(), m, hitType, hitId) : -1;
    }

    /**
     * Runs synchronously through the native call, with no state machine; a non-negative point id
     * becomes one point-cloud result built from the current frame's point cloud, otherwise the
     * list is empty.
     */
    List<HitResult> hitTest(float x, float y, float[] projMatrix, float[] viewMatrix) {
        List<HitResult> hitResults = new ArrayList<>();
        float[] m = new float[16];
        int pointId = TARMarkerlessNative.tarHitTestV3(x, y, projMatrix, viewMatrix, m);
        if (pointId >= 0) {

            PointCloudHitResult pointCloudHitResult = new PointCloudHitResult(Pose.fromTarMatrix(m), 0.0f, mCurrentFrame.pointCloud, mCurrentFrame.pointCloudPose.pose, pointId);
            hitResults.add(pointCloudHitResult);
        }
        return hitResults;
    }

    /**
     * Only queues the request: if a test is already pending or there is no config, the call is
     * dropped and its callback is never invoked.
     */
    void hitTest(float x, float y, Frame.HitTestCallback callback) {
        synchronized (mFrameSync) {
            if (hit_event == HIT_IDLE && mConfig != null) {
                hit_origin = new float[2];
                hit_origin[0] = x;
                hit_origin[1] = y;
                hit_test_callback = callback;
                hit_event = HIT_BEGINE;
            }
        }
    }

    /**
     * 判断当前会话设置是竖屏，还是横屏。
     */
    public boolean isPortrait() {
        return mConfig.getIntegerValue(513) == 1;
    }

    public boolean isSupported() {
        return true;
    }

    /**
     * A negative hits count, an unmatched hit type or a plane id not found among the known planes
     * all give an empty list; type 99999 is handled as a point-cloud hit and 99998 as a plane hit.
     */
    void onHitFinished(float[] m, int hits, int hitType, int hitId) {
        List<HitResult> results = new ArrayList<>();
        if (hits >= 0) {// hit found
            if (hitType == 99999) {
                if (mCurrentFrame != null && mCurrentFrame.pointCloudPose != null) {
                    Log.d(TAG, "hit test in point:" + hitId);
                    PointCloudHitResult pointCloudHitResult = new PointCloudHitResult(Pose.fromTarMatrix(m), 0.0f, mCurrentFrame.pointCloud, mCurrentFrame.pointCloudPose.pose, hitId);
                    results.add(pointCloudHitResult);
                }
            } else if (hitType == 99998) {//found a plane
                if (mAnchorManager.getAllPlanes() != null) {
                    Plane plane = null;
                    for (Plane p : mAnchorManager.getAllPlanes()) {
                        if (p.internalPlaneId == hitId) {
                            plane = p;
                            break;
                        }
                    }
                    if (plane != null) {
                        PlaneHitResult planeHitResult = new PlaneHitResult(Pose.fromTarMatrix(m), 0.0f, plane, true, false, true);
                        results.add(planeHitResult);
                    }
                }
            }
        }
        // Always non-null, so the SHOW step in update calls the callback even when nothing was
        // hit, passing false and an empty list.
        hit_results = results;
    }

    /**
     * 停止会话。
     */
    public void pause() {
        // A self-controlled external source is started and stopped by its provider, so its
        // InputManager is left running here.
        if (!mIsExternalSourceSelfControl) {
            if (mInputManager != null) {
                mInputManager.stop();

            }
        }
        mIsExternalSourceSelfControl = false;
        if (mImpl != null) {
            mImpl.stop();
        }
        if (mDumpManager != null) {
            mDumpManager.onStop();
        }
        if(mConfig != null && mConfig.isEnabled(196875)){
            mImuQuickInitializer.stop();
        }
        // Drops the last tracker frame so update returns the placeholder until a new session
        // delivers frames.
        mCurrentFrame = Frame.createNoCameraImageYetFrame(this);
        mReady = false;
        // The executor is nulled under the lock before shutdown, so the callback helpers, which
        // check it under the same lock, stop queueing work.
        synchronized (mExecutorSync) {
            ExecutorService service = mExecutor;
            mExecutor = null;
            if (service != null) {
                service.shutdown();
            }
        }
        mHandler = null;

    }

    /**
     * Creates the quick-start anchor once and returns the same one on later calls until the first
     * tracker frame with points re-poses it and clears the reference.
     */
    public Anchor quickInitAnchor(Pose pose) {
        if (mQuickAnchor == null) {
            float[] position = new float[3];
            pose.getTranslation(position, 0);
            // Only the translation of the given pose is passed on; SystemClock.elapsedRealtime is
            // in milliseconds, so multiplying by 1E06 gives nanoseconds.
            mQuickAnchor = addAnchor(Pose.fromTarMatrix(MatUtils.compose(new MatrixF4x4(), new Vector4f(position[0], position[1], position[2], 0.f)).matrix), SystemClock.elapsedRealtime() * 1E06);
        }
        return mQuickAnchor;
    }

    /**
     * 释放会话管理器。
     */
    public void release() {
        // Only drops references; pause is what stops input, the SessionImpl and the executor.
        mImpl = null;
        mDumpManager = null;
        mReady = false;
        mHandler = null;
    }

    /**
     * 在会话管理器中删除anchor。
     */
    public void removeAnchors(Collection<Anchor> anchors) {

        mAnchorManager.removeAnchors(anchors);
    }

    /**
     * 重置会话管理器中的anchor和plane。
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void reset() {
        // Anchors and planes are cleared right away, but the hit-test state machine stays paused
        // until SessionImpl reports back through TarListener.onReset.
        mTimestamp = SystemClock.elapsedRealtimeNanos();
        if (mImpl != null) {
            mWaitForReset = true;
            mImpl.reset();

        }
        synchronized (mFrameSync) {
            mAnchorManager.reset();
            mCurrentFrame.planes.clear();
            mCurrentFrame.updatedPlanes.clear();

        }
        if (mDumpManager != null) {
            mDumpManager.onReset();
        }
    }

    /**
     * 使用默认设置恢复会话。
     */
    public void resume(Config config) {
        resume(config, (DumpManagerInterface) null);
    }

    /**
     * 使用默认设置和调试器恢复会话。
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void resume(Config config, DumpManagerInterface dumpManagerInterface) {
        Log.d("session", "resume");
        // The timestamp is reset here and on every reset, so getCreateTimeStamp reports the start
        // of the current run in elapsedRealtimeNanos.
        mTimestamp = SystemClock.elapsedRealtimeNanos();
        mDumpManager = dumpManagerInterface;
        // A fresh executor each time, because pause shuts the previous one down.
        mExecutor = Executors.newSingleThreadExecutor();
        mHandler = new Handler();
        mConfig = config;
        if (mConfig.isEnabled(196875)) {
            mImuQuickInitializer.start();
        }
        // The SessionImpl is not made here; MyInputListener.onStarted creates it once the
        // InputManager reports that input has started.
        mInputManager = new InputManager(mContext.get(), mConfig, new MyInputListener());
        mInputManager.setDumpManger(dumpManagerInterface);
        mInputManager.start();
        mReady = true;
    }

    /**
     * 通过指定数据源和设置恢复会话管理器。
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void resume(Config config, ExternalDataProvider provider) {
        mTimestamp = SystemClock.elapsedRealtimeNanos();
        mExecutor = Executors.newSingleThreadExecutor();
        mHandler = new Handler();
        // Config flag 263 together with a provider is required; otherwise no InputManager is built
        // and no input flows, although the session is still marked ready.
        if (config.isEnabled(263) && provider != null) {
            mConfig = config;
            mInputManager = new InputManager(mContext.get(), mConfig, new MyInputListener(), provider);
            if (!provider.selfControl()) {
                mInputManager.start();
            } else {
                mIsExternalSourceSelfControl = true;
            }
        }
        mReady = true;

    }

    /**
     * 设置屏幕宽和高。
     */
    public void setDisplayGeometry(int mViewWidth, int mViewHeight) {
        this.mViewWidth = mViewWidth;
        this.mViewHeight = mViewHeight;
    }

    /**
     * 设置状态监听器。
     */
    public void setStatusListener(TARStatusListener l) {
        mTarStatusListener = l;
    }

    /**
     * 返回最新的位姿。
     */
    public Frame update() {
        synchronized (mFrameSync) {
            // While a reset is pending, a queued hit test waits in its current state.
            if (!mWaitForReset) {
                // hit results are delivered one update after the hit test finished
                switch (hit_event) {
                    case HIT_BEGINE: {

                        break;
                    }
                    // FINISHED only advances to SHOW here, so the callback fires on the following
                    // update.
                    case HIT_FINISHED: {
                        hit_event = HIT_SHOW;
                        break;
                    }

                    // The request is cleared only once results exist, yet the state returns to
                    // IDLE either way, so a new hitTest can then be accepted.
                    case HIT_SHOW: {
                        if (hit_test_callback != null) {
                            if (hit_results != null) {
                                hit_test_callback.onHit(hit_results.size() > 0, hit_results);
                                hit_test_callback = null;
                                hit_results = null;
                                hit_origin = null;
                            }
                        }
                        hit_event = HIT_IDLE;
                        break;
                    }
                }

            } else {

                // Planes reported before the reset must not be shown as updated while the tracker
                // is still resetting.
                mCurrentFrame.updatedPlanes.clear();
            }

            return mCurrentFrame;
        }
    }

    /**
     * Receives results and events from SessionImpl on its own thread and turns them into frame
     * updates and listener calls queued on the executor.
     */
    private class TarListener implements SessionImpl.NewFrameListener {
        @Override
        public void onError(final int err) {
            synchronized (mExecutorSync) {
                if (mTarStatusListener != null && mExecutor != null) {
                    mExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            mTarStatusListener.onError(new RuntimeError(err));
                        }
                    });
                }
            }
        }

        @Override
        public void onNewFrameReady(Frame frame) {
            synchronized (mFrameSync) {
                // When flag 196875 is off, each tracker frame becomes current directly, with
                // planes and anchors updated and a pending hit test run against it; when the flag
                // is on, or there is no config, the quick-start path below decides which pose to
                // show.
                if (mConfig != null && !mConfig.isEnabled(196875)) {
                    mCurrentFrame = frame;
                    frame.session = Session.this;
                    mCurrentFrame.updatedPlanes = mAnchorManager.updatePlanes(mCurrentFrame.planes);
                    mCurrentFrame.updatedAnchors = mAnchorManager.updateAnchors();
                    // Running the test inside the frame callback makes its result match the frame
                    // just stored.
                    switch (hit_event) {
                        case HIT_BEGINE: {
                            float[] m = new float[16];
                            int[] t = new int[1];
                            int[] pointId = new int[1];
                            int hits = hitTest(hit_origin[0], hit_origin[1], m, t, pointId);
                            onHitFinished(m, hits, t[0], pointId[0]);
                            hit_event = HIT_FINISHED;
                            break;
                        }
                    }
                } else {

                    // Until 20 tracking frames have been seen, the shown pose comes from the IMU
                    // quick initializer, combined with this frame's camera image.
                    if (frame.getTrackingState() == Frame.TrackingState.TRACKING) {
                        mTrackingCount++;
                        if (mTrackingCount >= 20) {
                            mOrbState = true;
                        }
                    }
                    if (!mOrbState) {
                        Frame imuFrame = Frame.fromPose(mImuQuickInitializer.currentFramePose(), frame.getImage(), null);
                        mCurrentFrame = imuFrame;
                        imuFrame.session = Session.this;
                    } else {
                        // The quick anchor is re-posed once, on the first tracker frame after the
                        // switch that has points to take the scale from, and then dropped so later
                        // frames leave it alone.
                        if (mQuickAnchor != null && frame.getPointCloud() != null) {
                            Pose orbPose = mImuQuickInitializer.computeNewPose(frame, mQuickAnchor.getPose());
                            Anchor anchor = addAnchor(orbPose, frame.getTimestamp());
                            mQuickAnchor.copyFrom(anchor);
                            mQuickAnchor = null;
                        }
                        mCurrentFrame = frame;
                        mCurrentFrame.session = Session.this;
                    }
                }
            }

            // onUpdated is sent after mFrameSync is released, so the listener never runs while the
            // frame lock is held.
            synchronized (mExecutorSync) {
                if (mTarStatusListener != null && mExecutor != null) {
                    mExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            mTarStatusListener.onUpdated();
                        }
                    });
                }
            }
            // A result frame goes to the dump manager only when one was given and config flag 261
            // is enabled.
            if (mDumpManager != null && mConfig.isEnabled(261)) {

                mDumpManager.onResultFrameReady(frame);
            }
        }

        @Override
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
        public void onReset() {
            // Clears the same anchor and plane state as Session.reset, because the tracker can
            // reset on its own as well as on request.
            mTimestamp = SystemClock.elapsedRealtimeNanos();
            synchronized (mFrameSync) {
                mAnchorManager.reset();
                mCurrentFrame.planes.clear();
                mCurrentFrame.updatedPlanes.clear();
            }

            synchronized (mExecutorSync) {
                if (mTarStatusListener != null && mExecutor != null) {
                    mExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            mTarStatusListener.onStatus(new RuntimeStatus(-10003));
                        }
                    });
                }
            }
            // Cleared last, so update resumes hit tests only after the cleared state is in place.
            mWaitForReset = false;

        }

        @Override
        public void onStarted() {
            // Retries once a second, on the resume thread's Handler, until the display size and
            // the SessionImpl are both ready; it stops once start succeeds or once listener,
            // executor, handler or ready state is gone.
            if (!doOnStart() && mTarStatusListener != null && mExecutor != null && mHandler != null && mReady) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onStarted();
                    }
                }, 1000);
            }
        }
    }

    /**
     * Bridges the InputManager to the current SessionImpl; data arriving before onStarted has
     * created one is dropped.
     */
    private class MyInputListener implements InputManager.DataListener {


        @Override
        public void onError(int error) {

        }

        @Override
        public void onImageReady(ImageFrame image) {
            if (mImpl != null) {
                mImpl.onFrameAvailable(image);
            }

        }

        @Override
        public void onSensorChanged(InertialProvider.SensorEventData event) {
            if (mImpl != null) {
                mImpl.onSensorDataAvailable(event);
            }
        }

        @Override
        public void onStarted() {
            // A restart of input replaces any earlier SessionImpl, stopping it first so two never
            // consume input at once.
            if (mImpl != null) {
                mImpl.stop();
                mImpl = null;
            }
            // A new TarListener is made for each SessionImpl; the shared PerformanceMeter keeps
            // its readings across restarts.
            mImpl = new SessionImpl(mContext.get(), mConfig, new TarListener(), mMeter);
        }
    }
}
