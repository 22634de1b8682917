/*
 * Runs the native markerless tracker on a thread named "track", which the constructor starts.
 * Camera frames arrive through onFrameAvailable into a queue capped at five. Gravity and gyroscope
 * samples go into unbounded lists, each buffer behind its own lock. For each frame the loop first
 * pushes all buffered inertial samples to native code, then runs tarOnFrame and reports through
 * NewFrameListener. reset and stop only set flags that the track thread acts on.
 */
package com.tencent.tar.markerless.internal;

import android.content.Context;
import android.util.Log;

import com.tencent.tar.common.camera.ImageFrame;
import com.tencent.tar.common.core.Config;
import com.tencent.tar.common.utils.PerformanceMeter;
import com.tencent.tar.jni.TARMarkerlessNative;
import com.tencent.tar.markerless.Frame;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.atomic.AtomicBoolean;

public class TarImpl {

    // commands
    private static final int COMMAND_ENABLE_PLANE_DETECT = 65537;
    private static final int COMMAND_ENABLE_MULTIPLY_PLANE = 65538;
    private static final int COMMAND_ENABLE_PLANE_ADJUSTMENT = 65539;
    private static final int COMMAND_ENABLE_PLANE_QUICK_MODE = 65540;
    private static final int COMMAND_UNLOCK_MAGIC = 262145;
    private static final int COMMAND_ENABLE_POINT_CLOUD = 131073;
    private static final int COMMAND_ENABLE_FEATURE_POINTS = 131074;
    private static final int COMMAND_ENABLE_ALL_MAP_POINTS = 131075;
    private static final int COMMAND_ENABLE_INIT_POINTS = 131076;
    private static final int COMMAND_ENABLE_DATA_KEY_FRAMES = 131077;
    private static final int COMMAND_ENABLE_DATA_MAP_SIZE = 131078;
    private static final int COMMAND_ENABLE_NATIVE_TIME_CONSUME = 131079;
    private static final int COMMAND_ENABLE_LOGGER = 196609;
    private static final int COMMAND_ENABLE_VIEWER = 196610;

    private NewFrameListener _frame_listener;
    private AtomicBoolean _valid;
    private WeakReference<Context> _context;
    /**
     * Oldest frame first; onFrameAvailable fills it and the track thread takes one frame per loop
     * pass.
     */
    private Queue<ImageFrame> _image_buffer = new LinkedList<>();
    private List<GravityEvent.GravityData> _imu_gravity_buffer = new ArrayList<>();
    private List<GyroscopeEvent.GyroscopeData> _imu_gyroscope_buffer = new ArrayList<>();
    private Object _frame_sync = new Object();
    private Object _inertial_gravity_sync = new Object();
    private Object _inertial_gyroscope_sync = new Object();
    private Thread _loop;
    /**
     * Volatile because reset() sets it from any thread, while the track thread reads and clears
     * it.
     */
    private volatile boolean _reset;
    private Config _config;
    private PerformanceMeter _meter;

    /**
     * Order matters: _valid must be true and _meter assigned before startLoop, because the new
     * thread reads both at once; refreshCommands sends its commands before the track thread calls
     * tarInitialize.
     */
    public TarImpl(Context context, Config config, NewFrameListener listener, PerformanceMeter meter) {
        this._frame_listener = listener;
        this._valid = new AtomicBoolean(false);
        this._context = new WeakReference<>(context);
        this._config = config;
        this._reset = false;
        this._valid.compareAndSet(false, true);
        refreshCommands(config);
        this._meter = meter;
        startLoop();
    }

    private Frame buildFrameFromResult(TARMarkerlessNative.SlamResult slam_result, ImageFrame image_frame) {
        return Frame.fromNativeResult(slam_result, image_frame, null);
    }

    /**
     * With no listener the thread returns at once, skipping both initialize and doShutdown.
     * Otherwise frames are processed until stop clears _valid, with a 1 ms sleep on each pass that
     * finds the queue empty; frames still queued at the end are left unprocessed.
     */
    private void doLoop() {
        if (_frame_listener != null) {
            initialize();
            _frame_listener.onStarted();
            while (_valid.get()) {
                ImageFrame frame = null;
                synchronized (_frame_sync) {
                    if (_image_buffer.size() > 0) {
                        frame = _image_buffer.poll();
                    }
                }
                if (frame != null) {
                    doNative(frame);
                } else {
                    try {
                        Thread.sleep(1);
                    } catch (Exception e) {

                    }
                }
            }
            doShutdown();
        }
    }

    /**
     * A pending reset wins: the flag is cleared, native state and the meter are reset, and the
     * listener gets onReset and then a frame built without a result. The inertial buffers are not
     * drained here, so their samples go to native code with the next frame.
     */
    private void doNative(ImageFrame image_frame) {
        if (_reset) {
            _reset = false;
            TARMarkerlessNative.tarReset();
            _meter.reset();
            _frame_listener.onReset();
            Frame frame = buildFrameFromResult(null, image_frame);
            _frame_listener.onNewFrameReady(frame);
        } else {
            _meter.oneFrame();
            // Inertial samples go to native code before the image, so tarOnFrame sees every sample
            // buffered so far; each buffer is emptied once it has been sent.
            synchronized (_inertial_gravity_sync) {
                for (GravityEvent.GravityData data : _imu_gravity_buffer) {
                    TARMarkerlessNative.tarUpdateGravity(data.timestamp, data.x, data.y, data.z);
                }
                _imu_gravity_buffer.clear();
            }
            synchronized (_inertial_gyroscope_sync) {
                for (GyroscopeEvent.GyroscopeData data : _imu_gyroscope_buffer) {
                    TARMarkerlessNative.tarUpdateGyroscope(data.timestamp, data.x, data.y, data.z);
                }
                _imu_gyroscope_buffer.clear();
            }
            _meter.recordOneFrameStart();
            TARMarkerlessNative.SlamResult slam_result = TARMarkerlessNative.tarOnFrame(image_frame.getWidth(), image_frame.getHeight(), image_frame.getData(), image_frame.getFormat(), image_frame.getCallbackTime());
            if (slam_result != null) {
                if (slam_result.getErrorCode() == 0) {
                    _meter.validFrame(_config.enableTimeConsumeLog);
                }
                if (slam_result.getPlanes().size() > 0) {
                    _meter.validPlane(_config.enableTimeConsumeLog);
                }
            }
            // _reset is checked again because reset() may have run during tarOnFrame; in that case
            // this result is dropped and the next frame takes the reset branch.
            if (!_reset && slam_result != null) {
                Frame frame = buildFrameFromResult(slam_result, image_frame);
                _meter.recordOneFrameEnd(_config.enableTimeConsumeLog);
                _frame_listener.onStatus(slam_result.getErrorCode());
                _frame_listener.onNewFrameReady(frame);
                // For these two codes only the listener is told, after the frame has been
                // delivered; native state is reset only through reset().
                if (slam_result.getErrorCode() == -30004 || slam_result.getErrorCode() == -30006) {
                    _frame_listener.onReset();
                }
            }
        }
    }

    private void doShutdown() {
        TARMarkerlessNative.tarRelease();
    }

    private void initialize() {
        Log.d("session", "init");
        TARMarkerlessNative.tarInitialize(_config.voc_path, _config.yaml_path, _config.cameraFeatureConfig.cameraFrameWidth, _config.cameraFeatureConfig.cameraFrameHeight);
        Log.d("session", "init end");
    }

    private void startLoop() {
        _loop = new Thread("track") {
            @Override
            public void run() {
                doLoop();
            }
        };
        _loop.start();
    }

    public PerformanceMeter getPerformanceMeter() {
        return _meter;
    }

    public void getProjectionMatrix(int viewport_width, int viewport_height, int displayRotation, float near, float far, float[] mat_4x4) {
        TARMarkerlessNative.tarGetProjectionMatrix(viewport_width, viewport_height, displayRotation, near, far, null, mat_4x4);
    }

    /**
     * Pixel coordinates are divided by the viewport size before the native call, e.g. u = 540 on a
     * width of 1080 gives 0.5; the return value and the output buffers come straight from
     * tarHitTestV2.
     */
    public int hitTest(float u, float v, int viewport_width, int viewport_height, float[] pose_4x4, int[] plane_id_buffer, int[] vertices_buffer) {
        return TARMarkerlessNative.tarHitTestV2(u / (float) viewport_width, v / (float) viewport_height, pose_4x4, plane_id_buffer, vertices_buffer);
    }

    public void onFrameAvailable(ImageFrame imageFrame) {
        synchronized (_frame_sync) {
            // Keeps at most five frames: with five queued, a new frame first evicts the oldest and
            // counts it as dropped, so the track thread works on recent images.
            if (_image_buffer.size() >= 5) {
                Log.d("session", "onFrameAvailable delete some image");
                _image_buffer.poll();
                _meter.dropFrame();
            }
            _image_buffer.offer(imageFrame);
        }
    }

    /**
     * No cap: samples build up until the track thread processes its next frame that is not a
     * reset.
     */
    public void onGravityDataAvailable(GravityEvent.GravityData data) {
        synchronized (_inertial_gravity_sync) {
            _imu_gravity_buffer.add(data);
        }
    }

    public void onGyroscopeDataAvailable(GyroscopeEvent.GyroscopeData data) {
        synchronized (_inertial_gyroscope_sync) {
            _imu_gyroscope_buffer.add(data);
        }
    }

    /**
     * Sends each setting as a code with a value of 0 or 1; the codes equal the COMMAND_ constants
     * above, e.g. 65538 is COMMAND_ENABLE_MULTIPLY_PLANE. The unlock code goes first with
     * config.unlockSystemCode, and 65537 and 131073 always get 1.
     */
    public void refreshCommands(Config config) {
        TARMarkerlessNative.tarSendCommand(262145, config.unlockSystemCode, 0, "");
        TARMarkerlessNative.tarSendCommand(65537, 1, 0, "");
        TARMarkerlessNative.tarSendCommand(65538, (!config.enableMultiplyPlane) ? 0 : 1, 0, "");
        // The condition is constant, so this code is always sent 0 whatever the config holds.
        TARMarkerlessNative.tarSendCommand(65539, (!false) ? 0 : 1, 0, "");
        TARMarkerlessNative.tarSendCommand(131073, 1, 0, "");
        TARMarkerlessNative.tarSendCommand(131074, (!config.enableFeaturePoints) ? 0 : 1, 0, "");
        TARMarkerlessNative.tarSendCommand(131075, (!config.enableAllMapPoints) ? 0 : 1, 0, "");
        TARMarkerlessNative.tarSendCommand(131076, (!config.enableInitMatchedPoints) ? 0 : 1, 0, "");
        TARMarkerlessNative.tarSendCommand(131077, (!config.enableKeyFrameSizeData) ? 0 : 1, 0, "");
        TARMarkerlessNative.tarSendCommand(131078, (!config.enableMapPointsSizeData) ? 0 : 1, 0, "");
        TARMarkerlessNative.tarSendCommand(131079, (!config.enableNativeTimeConsuming) ? 0 : 1, 0, "");
        TARMarkerlessNative.tarSendCommand(196609, (!config.enableLogger) ? 0 : 1, 0, "");
        TARMarkerlessNative.tarSendCommand(65540, (!config.enablePlaneQuickMode) ? 0 : 1, 0, "");
    }

    /**
     * Takes effect when the track thread picks up its next frame, not at once.
     */
    public void reset() {
        _reset = true;
    }

    /**
     * Returns without waiting: the track thread finishes its current frame, then calls tarRelease.
     * Nothing sets _valid back to true, so this instance cannot be restarted.
     */
    public void stop() {
        _valid.compareAndSet(true, false);
    }

    /**
     * Every callback this class invokes runs on the track thread.
     */
    public interface NewFrameListener {

        void onError(int err);

        void onNewFrameReady(Frame frame);

        void onReset();

        void onStarted();

        void onStatus(int status);
    }
}
