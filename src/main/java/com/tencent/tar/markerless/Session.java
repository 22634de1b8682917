/*
 * Runs one markerless tracking session. resume picks a frame source (the Camera2 or Camera1
 * provider, or an external data provider), hooks frame and inertial listeners into it, and gets a
 * TarImpl once the camera reports it has started, or at once for a self-controlled external
 * source. TarImpl hands frames back through TarListener, which swaps the current frame under
 * _frame_sync, refreshes planes and anchors through the AnchorManager, and works out any pending
 * hit test. update returns that frame, or a pose from ImuQuickInitializer until tracking first
 * succeeds. Most status callbacks are posted to a single-thread executor that resume creates and
 * pause shuts down.
 */
package com.tencent.tar.markerless;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.util.Log;

import com.tencent.tar.common.camera.CameraApi1Provider;
import com.tencent.tar.common.camera.CameraApi2Provider;
import com.tencent.tar.common.camera.CameraProvider;
import com.tencent.tar.common.camera.ImageFrame;
import com.tencent.tar.common.core.Config;
import com.tencent.tar.common.utils.PerformanceMeter;
import com.tencent.tar.common.utils.representation.MatrixF4x4;
import com.tencent.tar.common.utils.representation.Vector4f;
import com.tencent.tar.markerless.internal.DumpManagerInterface;
import com.tencent.tar.markerless.internal.ExternalDataProvider;
import com.tencent.tar.markerless.internal.GravityEvent;
import com.tencent.tar.markerless.internal.GyroscopeEvent;
import com.tencent.tar.markerless.internal.InertialProvider;
import com.tencent.tar.markerless.internal.InertialProviderImpl;
import com.tencent.tar.markerless.internal.TarImpl;
import com.tencent.tar.markerless.orientationProvider.MatUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Session {
    private static final String TAG = "Session";
    /**
     * Screen view size from setDisplayGeometry, in pixels. While either side is zero, onStarted is
     * held back. Both values also feed the projection matrix and the screen-to-frame mapping for
     * hit tests.
     */
    private int _view_width = 0;
    private int _view_height = 0;

    /**
     * Held weakly so the session does not keep the context alive, so _context.get() can return
     * null once the context has been collected.
     */
    private WeakReference<Context> _context;
    private TARStatusListener _tar_status_listener = null;
    private CameraProvider _camera_provider = null;
    private InertialProvider _inertial_provider = null;
    private TarImpl _tar_impl = null;
    /**
     * Guards _current_frame and the hit-test fields, which are shared between update/hitTest
     * callers and TarListener callbacks.
     */
    final private Object _frame_sync = new Object();
    /**
     * Starts as a frame with no camera image, so update has a frame to return before TarImpl
     * delivers its first one.
     */
    private Frame _current_frame = Frame.createNoCameraImageYetFrame(this);

    private AnchorManager _anchor_manager = new AnchorManager(this);
    /**
     * Set by reset only while a TarImpl exists, and cleared by TarListener.onReset. While it is
     * set, orbFrame clears updatedPlanes and holds back hit-test delivery.
     */
    private boolean _wait_for_reset = false;
    /**
     * _ready means TarImpl has reported started. _start_called makes onStarted reach the listener
     * once per start, whichever comes last: the nonzero view size or TarImpl's start.
     */
    private boolean _start_called = false;
    private boolean _ready = false;
    /**
     * True when an external provider drives its own camera and sensors, so pause must not stop
     * them.
     */
    private boolean _external_source_self_control = false;

    private DumpManagerInterface _dumpManager = null;

    /**
     * Hit-test handshake: hitTest sets _has_hit_event, the next TarListener frame fills
     * _hit_results and sets _hit_event_finished, and the next orbFrame call passes them to the
     * callback and clears all five fields.
     */
    private float[] _hit_origin = null;
    private boolean _has_hit_event = false;
    private Frame.HitTestCallback _hit_test_callback = null;
    private boolean _hit_event_finished = false;
    private List<HitResult> _hit_results = null;

    /**
     * Camera frame size in pixels, passed to TarImpl.hitTest together with the mapped hit point.
     */
    private int _frame_width;
    private int _frame_height;
    private ExecutorService _executor = null;

    private PerformanceMeter _meter = new PerformanceMeter();

    private Config _config;

    /**
     * Anchor placed before tracking by quickInitAnchor. update re-adds it in tracked-world
     * coordinates and clears it.
     */
    private Anchor mQuickAnchor;
    private ImuQuickInitializer mImuQuickInitializer;
    private final boolean IMU_QUICK_INIT = true;
    /**
     * Latches true on the first TRACKING frame. Neither reset nor pause clears it, so the IMU
     * fallback in update runs only until the first time tracking succeeds.
     */
    private boolean mOrbState = false;

    /**
     * Returns the current frame under the lock and, if a hit test has finished, calls its callback
     * right there. The callback therefore runs on the thread that called update and while
     * _frame_sync is held.
     */
    private Frame orbFrame() {
        synchronized (_frame_sync) {
            if (_wait_for_reset) {
                _current_frame.updatedPlanes.clear();
            } else {
                if (_has_hit_event && _hit_event_finished && _hit_test_callback != null && _hit_results != null) {
                    _hit_test_callback.onHit(_hit_results.size() > 0, _hit_results);
                    _has_hit_event = false;
                    _hit_event_finished = false;
                    _hit_test_callback = null;
                    _hit_results = null;
                    _hit_origin = null;
                }
            }
            return _current_frame;
        }
    }

    /**
     * Most of these callbacks run on _executor, not on the thread that raised the event.
     */
    public interface TARStatusListener {
        void onPaused();

        void onStarted();

        void onUpdated();

        void onError(RuntimeError error);

        void onStatus(RuntimeStatus status);
    }

    public Session(Context context) {
        _context = new WeakReference<>(context);
        if (IMU_QUICK_INIT) {
            mImuQuickInitializer = new ImuQuickInitializer(context);
        }
    }

    /**
     * Camera2 is used only if the device supports it and the config asks for API2; otherwise
     * Camera1 is used. If Camera1 construction throws, error -3 is posted and no inertial provider
     * is set up. TarImpl is created later, in CameraRequestListener.onStarted.
     */
    public void resume(Config inputConfig) {
        Log.d("session", "resume");
        // Each resume builds a fresh executor, because pause shuts the previous one down.
        _executor = Executors.newSingleThreadExecutor();
        _config = inputConfig;
        _frame_width = _config.cameraFeatureConfig.cameraFrameWidth;
        _frame_height = _config.cameraFeatureConfig.cameraFrameHeight;
        if (IMU_QUICK_INIT) {
            mImuQuickInitializer.start();
        }
        boolean isSupport = CameraProvider.isCamera2ApiSurpport(_context.get());
        if (isSupport && inputConfig.cameraFeatureConfig.cameraProviderType == Config.CameraProviderType.Camera_Provider_API2) {
            _camera_provider = new CameraApi2Provider(_context.get(), _config);
        } else {
            try {
                _camera_provider = new CameraApi1Provider(_context.get(), _config);
            } catch (Exception e) {
                if (_tar_status_listener != null && _executor != null) {
                    _executor.execute(new Runnable() {
                        @Override
                        public void run() {
                            _tar_status_listener.onError(new RuntimeError(-3));
                        }
                    });
                }
                return;
            }
        }
        _camera_provider.setFrameAvailableListener(new FrameAvailableListener());
        _camera_provider.requestStart(new CameraRequestListener());
        _inertial_provider = new InertialProviderImpl(_context.get());
        _inertial_provider.addEvent(new MyGravityListener());
        _inertial_provider.addEvent(new MyGyroscopeListener());
        _inertial_provider.resume();
    }

    /**
     * The dump manager is assigned only after resume(inputConfig) returns, so events that arrive
     * during that call see no dump manager.
     */
    public void resume(Config inputConfig, DumpManagerInterface dumpManager) {
        resume(inputConfig);
        this._dumpManager = dumpManager;
    }

    /**
     * Unlike the camera paths, the -6 error here is raised directly on the caller's thread. The
     * provider's frame size is written back into the config, so TarImpl and getCameraPreviewWH use
     * the provider's dimensions. Only a gravity listener is registered on this path.
     */
    public void resume(Config inputConfig, ExternalDataProvider dataProvider) {
        _executor = Executors.newSingleThreadExecutor();
        if (!inputConfig.enableExternalSource || dataProvider == null) {
            if (_tar_status_listener != null) {
                _tar_status_listener.onError(new RuntimeError(-6));
            }
            return;
        }
        _config = inputConfig;
        _frame_width = dataProvider.getFrameWidth();
        _frame_height = dataProvider.getFrameHeight();
        _camera_provider = dataProvider.getCameraProvider();
        _inertial_provider = dataProvider.getInertialProvider();
        _camera_provider.setFrameAvailableListener(new FrameAvailableListener());
        _inertial_provider.addEvent(new MyGravityListener());
        _config.cameraFeatureConfig.cameraFrameWidth = _frame_width;
        _config.cameraFeatureConfig.cameraFrameHeight = _frame_height;
        if (!dataProvider.selfControl()) {
            _camera_provider.requestStart(new CameraRequestListener());
            _inertial_provider.resume();
        } else {
            _external_source_self_control = true;
            // requestStart is not called in self-control mode, so CameraRequestListener.onStarted
            // cannot create TarImpl; it is created here instead.
            _tar_impl = new TarImpl(_context.get(), _config, new TarListener(), _meter);
        }
    }

    /**
     * Stops the providers unless an external source controls them, then stops TarImpl. The
     * reference to TarImpl is nulled only in CameraRequestListener.onStopped.
     */
    public void pause() {
        if (!_external_source_self_control) {
            if (_camera_provider != null) {
                _camera_provider.requestStop();
            }
            if (_inertial_provider != null) {
                _inertial_provider.stop();
            }
        }
        _external_source_self_control = false;
        if (_tar_impl != null) {
            _tar_impl.stop();
        }
        if (_dumpManager != null) {
            _dumpManager.onStop();
        }
        mImuQuickInitializer.stop();
        _ready = false;
        _start_called = false;
        // Nulls the field before shutdown, so callbacks that check _executor != null skip posting
        // instead of submitting to a closed executor.
        ExecutorService ex = _executor;
        _executor = null;
        if (ex != null) {
            ex.shutdown();
        }
    }

    public void setStatusListener(TARStatusListener listener) {
        _tar_status_listener = listener;
    }

    /**
     * Only drops references and flags. It neither stops the providers nor shuts down the executor,
     * which is pause's work.
     */
    public void release() {
        _tar_impl = null;
        _camera_provider = null;
        _inertial_provider = null;
        _dumpManager = null;
        _ready = false;
        _start_called = false;
    }

    public void setDisplayGeometry(int width, int height) {
        _view_width = width;
        _view_height = height;

        if (_view_height != 0 && _view_width != 0) {
            // Covers the case where TarImpl started while the view size was still zero and
            // onStarted was deferred.
            if (_ready && !_start_called) {
                if (_tar_status_listener != null && _executor != null) {
                    _executor.execute(new Runnable() {
                        @Override
                        public void run() {
                            _tar_status_listener.onStarted();
                        }
                    });
                }
                _start_called = true;
            }
        }

    }


    public boolean isSupported() {
        // Returns false until resume has set _config.
        return _config != null && _config.apiLevel >= Build.VERSION_CODES.JELLY_BEAN;
    }

    public Frame update() {
        Frame frame = orbFrame();
        // Once tracking is seen, mOrbState stays true, so later non-tracking frames are returned
        // as they are.
        if (frame.getTrackingState() == Frame.TrackingState.TRACKING && !mOrbState) {
            mOrbState = true;
        }

        if (!mOrbState) {
            // Not tracking yet: use the IMU-based pose
            Frame imuFrame = Frame.createNoCameraImageYetFrame(this);
            // The camera image from the real frame is kept, and only the pose comes from the IMU
            // initializer.
            imuFrame.image = frame.image;
            imuFrame.displayPose.pose = mImuQuickInitializer.currentFramePose();
            imuFrame.displayPose.state = StatefulPose.State.VALID;
            // Called synchronously on the caller's thread, unlike the executor-posted onUpdated in
            // TarListener.
            if (_tar_status_listener != null) {
                _tar_status_listener.onUpdated();
            }
            return imuFrame;
        } else {
            // Tracking: move the quick anchor into the tracked world
            if (mQuickAnchor != null && frame.getPointCloud() != null) {
                // Rebuilds the quick anchor inside the tracked world once, on the first frame that
                // has points to take the scale from. The new pose is copied into the old object
                // before it is removed, so callers holding the quick anchor see the tracked pose.
                Pose poseNew = mImuQuickInitializer.computeNewPose(frame, mQuickAnchor.getPose());
                // The new anchor takes the tracked frame's timestamp.
                Anchor anchor = addAnchor(poseNew, frame.getTimestamp());
                mQuickAnchor.setPose(anchor.getPose());
                removeAnchor(mQuickAnchor);
                mQuickAnchor = null;
            }
            return frame;
        }
    }

    /**
     * Only one request is pending at a time: a new call overwrites an earlier one that has not
     * been delivered. The callback fires from a later update call after a TarListener frame has
     * computed results.
     */
    void hitTest(float x, float y, Frame.HitTestCallback callback) {
        synchronized (_frame_sync) {
            _has_hit_event = true;
            _hit_event_finished = false;
            _hit_results = null;
            _hit_origin = new float[2];
            _hit_origin[0] = x;
            _hit_origin[1] = y;
            _hit_test_callback = callback;
        }
    }

    /**
     * Maps screen coordinates to camera frame coordinates, accounting for center crop.
     *
     * @param x            Screen Coordinate X
     * @param y            Screen Coordinate Y
     * @param screenWidth  Screen Width
     * @param screenHeight Screen Height
     * @return calculated preview coordinate
     */
    public float[] getCameraPreviewWH(float x, float y, float screenWidth, float screenHeight) {
        // Screen orientation code 1 means portrait. Portrait input is rotated into the camera's
        // landscape axes: trueX=y, trueY=screenWidth-x, with the screen sides swapped.
        boolean isPortrait = _config.screenOrientation == 1;
        float frameWidth = _config.cameraFeatureConfig.cameraFrameWidth;
        float frameHeight = _config.cameraFeatureConfig.cameraFrameHeight;

        float screenW;
        float screenH;
        float trueX;
        float trueY;

        if (isPortrait) {
            screenW = screenHeight;
            screenH = screenWidth;
            trueX = y;
            trueY = screenWidth - x;
        } else {
            screenW = screenWidth;
            screenH = screenHeight;
            trueX = x;
            trueY = y;
        }

        // The smaller of the two scales fits the frame over the whole screen, and the overflow on
        // the other axis is cropped equally from both sides.
        float scaleW = frameWidth / screenW;
        float scaleH = frameHeight / screenH;

        float finalPositionX;
        float finalPositionY;

        if (scaleW == scaleH) {
            finalPositionX = trueX * scaleW;
            finalPositionY = trueY * scaleW;
        } else if (scaleW > scaleH) {
            float centerCropX = (frameWidth / scaleH - screenW) / 2;
            finalPositionX = (trueX + centerCropX) * scaleH;
            finalPositionY = trueY * scaleH;
        } else {
            // Example, landscape, 1280x960 frame on a 1920x1080 screen: scaleW≈0.667,
            // scaleH≈0.889, centerCropY=(1440-1080)/2=180, so screen (0,0) maps to (0, 120).
            float centerCropY = (frameHeight / scaleW - screenH) / 2;
            finalPositionX = trueX * scaleW;
            finalPositionY = (trueY + centerCropY) * scaleW;
        }
        return new float[]{finalPositionX, finalPositionY};
    }

    /**
     * Called under _frame_sync from TarListener. A negative result, an unrecognised type or an
     * unmatched plane id leaves the list empty, so orbFrame reports onHit(false, emptyList).
     */
    void onHitFinished(float[] hitResult, int result, int hitType, int hitId) {
        List<HitResult> hitResults = new ArrayList<>();

        // Add a HitResult for the intersection that was found.
        if (result >= 0) {
            // Type code 99999 yields a point-cloud hit and 99998 a plane hit; for a plane, hitId
            // is matched against internalPlaneId.
            if (hitType == 99999) {
                if (this._current_frame != null && this._current_frame.pointCloudPose != null) {
                    Log.d(TAG, "hit test in point:" + hitId);
                    hitResults.add(new PointCloudHitResult(Pose.fromTarMatrix(hitResult),
                            /*distance*/0.0f,
                            this._current_frame.pointCloud,
                            this._current_frame.pointCloudPose.pose, hitId));
                }
            } else if (hitType == 99998) {
                if (this._anchor_manager.getAllPlanes() != null) {
                    Plane hit_plane = null;
                    for (Plane plane : this._anchor_manager.getAllPlanes()) {
                        if (plane.internalPlaneId == hitId) {
                            hit_plane = plane;
                            break;
                        }
                    }
                    if (hit_plane != null) {
                        hitResults.add(new PlaneHitResult(Pose.fromTarMatrix(hitResult), /*distance*/0f, hit_plane, true, false, true));
                    }
                }
            }
        }
        this._hit_results = hitResults;
    }

    /**
     * Wraps one anchor in a list for the AnchorManager's bulk removal.
     */
    private void removeAnchor(Anchor anchor) {
        List<Anchor> anchors = new ArrayList<>();
        anchors.add(anchor);
        removeAnchors(anchors);
    }

    public void removeAnchors(Collection<Anchor> anchors) {
        _anchor_manager.removeAnchors(anchors);
    }

    public Anchor addAnchor(Pose pose, double timestamp) {
        return _anchor_manager.addAnchor(pose, timestamp);
    }

    public Config getConfig() {
        return _config;
    }

    public PerformanceMeter getPerformanceMeter() {
        return _meter;
    }

    public Pose getWorldPose() {
        return _current_frame != null ? _current_frame.getPose() : null;
    }

    public Collection<Anchor> getAllAnchors() {
        return _anchor_manager.getAllAnchors();
    }

    public Collection<Plane> getAllPlanes() {
        return _anchor_manager.getAllPlanes();
    }

    /**
     * Requires a live TarImpl (between the camera starting and stopping) and room for 16 floats in
     * dst from offset.
     */
    public void getProjectionMatrix(float[] dst, int offset, float nearClip, float farClip) {
        float[] m = new float[16];
        this._tar_impl.getProjectionMatrix(_config.screenOrientation, _view_width, _view_height, nearClip, farClip, m);
        System.arraycopy(m, 0, dst, offset, m.length);
    }

    /**
     * Maps the screen point into camera-frame pixels, then asks TarImpl. result receives a
     * 16-float hit matrix, and hit_type[0] and plane_id[0] are out-parameters.
     */
    int hitTest(float x, float y, float[] result, int[] hit_type, int[] plane_id) {
        float[] hitXY = getCameraPreviewWH(x, y, _view_width, _view_height);
        return this._tar_impl.hitTest(
                hitXY[0], hitXY[1]
                , this._frame_width, this._frame_height
                , result, hit_type, plane_id);
    }

    /**
     * Returns the same anchor until update swaps it into the tracked world. Its pose comes from a
     * fixed vector composed with an identity matrix, and its timestamp from elapsedRealtimeNanos.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public Anchor quickInitAnchor() {
        if (mQuickAnchor == null) {
            Vector4f atParam = new Vector4f(0.f, 3.f, -2.f, 0.f);
            Pose pose = Pose.fromTarMatrix(MatUtils.compose(new MatrixF4x4(), atParam).matrix);
            mQuickAnchor = addAnchor(pose, SystemClock.elapsedRealtimeNanos());
        }
        return mQuickAnchor;
    }

    public boolean isPortrait() {
        return _config.screenOrientation == 1;
    }

    public void refreshCommands(){
        if (this._tar_impl != null){
            _tar_impl.refreshCommands(_config);
        }
    }

    /**
     * Clears anchors and planes at once. It also drops _ready and _start_called, so onStarted is
     * sent again when TarImpl next reports started.
     */
    public void reset() {
        if (this._tar_impl != null) {
            this._wait_for_reset = true;
            this._tar_impl.reset();
        }
        synchronized (_frame_sync) {
            this._anchor_manager.reset();
            this._current_frame.planes.clear();
            this._current_frame.updatedPlanes.clear();
        }
        if (_dumpManager != null) {
            _dumpManager.onReset();
        }
        this._ready = false;
        this._start_called = false;
    }

    /**
     * Feeds every camera frame to TarImpl when one exists. With raw dumping on,
     * CameraRequestListener.onStarted creates no TarImpl, so this path builds the current frame
     * straight from the image and notifies listeners itself.
     */
    private class FrameAvailableListener implements CameraProvider.FrameAvailableListener {


        @Override
        public void onFrameAvailable(ImageFrame imageData) {
            if (_tar_impl != null) {
                _tar_impl.onFrameAvailable(imageData);
            }
            if (_dumpManager != null && _config.enableDump && _config.enableDumpRawData) {
                _meter.oneFrame();
                _meter.recordOneFrameStart();
                _dumpManager.onCameraProviderReady(imageData);
                Frame frame = Frame.fromNativeResult(null, imageData, Session.this);
                synchronized (_frame_sync) {
                    _current_frame = frame;
                }
                _meter.recordOneFrameEnd(_config.enableTimeConsumeLog);
                if (_tar_status_listener != null && _executor != null) {
                    _executor.execute(new Runnable() {
                        @Override
                        public void run() {
                            _tar_status_listener.onUpdated();
                        }
                    });
                }
            }
        }
    }

    private class CameraRequestListener implements CameraProvider.FrameRequestCallback {

        @Override
        public void onStarted(CameraProvider provider) {
            // TarImpl is skipped only when dumping and raw-data dumping are both enabled.
            if (!_config.enableDump || (!_config.enableDumpRawData)) {
                _tar_impl = new TarImpl(_context.get(), _config, new TarListener(), _meter);
            }
        }

        @Override
        public void onError(CameraProvider provider, int errorCode, String message) {
            if (_tar_status_listener != null && _executor != null) {
                _executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        _tar_status_listener.onError(new RuntimeError(-3));
                    }
                });
            }
        }

        @Override
        public void onStopped(CameraProvider provider) {
            // The reference is nulled here so later sensor and frame events stop reaching a
            // stopped TarImpl.
            if (_tar_impl != null) {
                _tar_impl.stop();
                _tar_impl = null;
            }
            if (_tar_status_listener != null && _executor != null) {
                _executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        _tar_status_listener.onPaused();
                    }
                });
            }
        }
    }

    private class TarListener implements TarImpl.NewFrameListener {

        @Override
        public void onNewFrameReady(Frame frame) {
            // Frame swap, plane and anchor refresh, and hit computation share one lock, so
            // orbFrame never sees a half-updated frame or results from an older frame.
            synchronized (_frame_sync) {
                _current_frame = frame;
                _current_frame.session = Session.this;
                // updatedPlanes is what the AnchorManager reports as changed from this frame's
                // planes.
                _current_frame.updatedPlanes = _anchor_manager.updatePlanes(_current_frame.planes);
                _current_frame.updatedAnchors = _anchor_manager.updateAnchors();
                // A pending hit is computed once, against this fresh frame. _hit_event_finished
                // then stops it from being recomputed before orbFrame delivers it.
                if (_has_hit_event && !_hit_event_finished) {
                    float[] hitResult = new float[16];
                    int[] hitType = new int[1];
                    int[] planeId = new int[1];
                    int result = hitTest(_hit_origin[0], _hit_origin[1], hitResult, hitType, planeId);
                    onHitFinished(hitResult, result, hitType[0], planeId[0]);
                    _hit_event_finished = true;
                }
            }
            if (_tar_status_listener != null && _executor != null) {
                _executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        _tar_status_listener.onUpdated();
                    }
                });
            }
            // The dump gets the frame as TarImpl produced it, after the session has been attached.
            if (_dumpManager != null && _config.enableDump) {
                _dumpManager.onFrameReady(frame);
            }
        }

        @Override
        public void onReset() {
            synchronized (_frame_sync) {
                _anchor_manager.reset();
                _current_frame.planes.clear();
                _current_frame.updatedPlanes.clear();
            }
            if (_tar_status_listener != null && _executor != null) {
                _executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        _tar_status_listener.onStatus(new RuntimeStatus(-10003));
                    }
                });
            }
            // Cleared last, after planes are emptied, so orbFrame stops clearing updatedPlanes
            // only once the reset has been applied.
            _wait_for_reset = false;
        }

        @Override
        public void onStarted() {
            // The listener is told only when the view size is known; otherwise setDisplayGeometry
            // sends onStarted later.
            if (_view_height != 0 && _view_width != 0 && !_start_called) {
                if (_tar_status_listener != null && _executor != null) {
                    _executor.execute(new Runnable() {
                        @Override
                        public void run() {
                            _tar_status_listener.onStarted();
                        }
                    });
                }
                _start_called = true;
            }
            _ready = true;
        }

        @Override
        public void onError(final int err) {
            if (_tar_status_listener != null && _executor != null) {
                _executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        _tar_status_listener.onError(new RuntimeError(err));
                    }
                });
            }
        }

        @Override
        public void onStatus(final int status) {
            if (_tar_status_listener != null && _executor != null) {
                _executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        _tar_status_listener.onStatus(new RuntimeStatus(status));
                    }
                });
            }
        }
    }

    /**
     * Passes gravity samples on to TarImpl and to the dump manager, each only if it is present.
     */
    private class MyGravityListener extends GravityEvent {
        @Override
        public void onGravity(GravityData event) {
            if (_tar_impl != null) {
                _tar_impl.onGravityDataAvailable(event);
            }
            if (_dumpManager != null) {
                _dumpManager.onInertialProviderReady(event);
            }
        }
    }

    private class MyGyroscopeListener extends GyroscopeEvent {
        @Override
        public void onGyroscope(GyroscopeData event) {
            if (_tar_impl != null) {
                _tar_impl.onGyroscopeDataAvailable(event);
            }
            if (_dumpManager != null) {
                _dumpManager.onInertialProviderReady(event);
            }
        }
    }
}
