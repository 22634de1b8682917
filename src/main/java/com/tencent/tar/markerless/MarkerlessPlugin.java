/*
 * Connects the SDK session to the native markerless engine in TARMarkerlessNative. initialize
 * first pushes config-derived command switches and then initializes the engine. onFrame moves each
 * capture timestamp onto the callback clock, tracks it either synchronously or through a small
 * async queue, builds a Frame, and reports valid frames and planes to the meter. onSendSensorData
 * packs accelerometer, magnetometer, gyroscope and gravity samples into parallel arrays for one
 * native call. reset clears both the native state and the pending async queue.
 */
package com.tencent.tar.markerless;

import android.hardware.Sensor;

import com.tencent.tar.Config;
import com.tencent.tar.Frame;
import com.tencent.tar.camera.ImageFrame;
import com.tencent.tar.internal.InertialProvider;
import com.tencent.tar.internal.SessionHelper;
import com.tencent.tar.internal.TarPlugin;
import com.tencent.tar.jni.TARMarkerlessNative;

import java.util.Collection;
import java.util.LinkedList;

public class MarkerlessPlugin extends TarPlugin {
    // Command 定义，不要改动
    private static final int COMMAND_UNLOCK_MAGIC = 0x40001;
    private static final int COMMAND_ENABLE_POINT_CLOUD = 0x20001;
    private static final int COMMAND_ENABLE_FEATURE_POINTS = 0x20002;
    private static final int COMMAND_ENABLE_ALL_MAP_POINTS = 0x20003;
    private static final int COMMAND_ENABLE_PLANE_DETECT = 0x10001;
    private static final int COMMAND_ENABLE_MULTIPLY_PLANE = 0x10002;
    private static final int COMMAND_ENABLE_PLANE_ADJUSTMENT = 0x10003;
    private static final int COMMAND_ENABLE_INIT_POINTS = 0x20004;
    private static final int COMMAND_ENABLE_DATA_KEY_FRAMES = 0x20005;
    private static final int COMMAND_ENABLE_DATA_MAP_SIZE = 0x20006;
    private static final int COMMAND_ENABLE_NATIVE_TIME_CONSUME = 0x20007;
    private static final int COMMAND_ENABLE_PLANE_QUICK_MODE = 0x10004;
    private static final int COMMAND_ENABLE_LOGGER = 0x30001;
    private static final int COMMAND_ENABLE_VIEWER = 0x30002;
    private static final int COMMAND_ENABLE_GRAVITY_ALIGNMENT = 0x10005;
    public static final int COMMAND_ENABLE_NATIVE_SOFT_IMU = 0x50001;
    private static final int COMMAND_ENABLE_TINY_FRAME_DUMP = 0x20008;


    /**
     * -1 means not yet measured. It is set from the first frame, and reset leaves it unchanged.
     */
    private long mCameraTimeDiff = -1;
    /**
     * mWaitImage and mWaitImageTimeStamp stay in lockstep. The same position in both holds one
     * submitted frame and its timestamp, oldest first.
     */
    private LinkedList<ImageFrame> mWaitImage = new LinkedList<>();
    private LinkedList<Long> mWaitImageTimeStamp = new LinkedList<>();

    private MarkerlessSessionHelper mHelper;


    public MarkerlessPlugin(Config config) {
        super(config);
        mHelper = new MarkerlessSessionHelper(this);
    }

    /**
     * Construct tar Frame.
     */
    private Frame buildFrame(TARMarkerlessNative.SlamResult nativeResult, ImageFrame imageFrame) {
        // Flag 261 is also sent to the engine as COMMAND_ENABLE_TINY_FRAME_DUMP.
        if (mConfig.get().isEnabled(261)) {
            imageFrame = tinyImageFrame(imageFrame);
        }
        return buildFrameFromResult(nativeResult, imageFrame);
    }

    private Frame buildFrameFromResult(TARMarkerlessNative.SlamResult nativeResult, ImageFrame imageFrame) {
        Frame frame = Frame.fromNativeResult(nativeResult, imageFrame, null);
        return frame;
    }

    /**
     * The loop matches results to queued frames. Queued timestamps below the result's are dropped,
     * an equal one is popped and built, and a larger one stops the loop and stays queued. Example:
     * queued 10, 20, 30 with result 20 drops 10, builds 20 and keeps 30. A result of 5 returns
     * null.
     */
    private Frame onFrameAsync(ImageFrame imageFrame, long timestamp) {
        // 采用顺序方式，存储输入帧时间戳至链表，然后对比链表头部和取到的result的时间戳是否一致。
        Frame frame = null;
        // At most 5 frames wait. When full, the new frame is not submitted, but a result is still
        // polled.
        if (mWaitImage.size() < 5) {
            mWaitImage.addLast(imageFrame);
            mWaitImageTimeStamp.addLast(timestamp);
            TARMarkerlessNative.tarOnFrameAsync(imageFrame.getWidth(), imageFrame.getHeight(), imageFrame.getData(), imageFrame.getFormat(), timestamp);
        }
        TARMarkerlessNative.SlamResult nativeResult = TARMarkerlessNative.tarOnResultAsync();
        while (!mWaitImage.isEmpty()) {
            ImageFrame firstImageFrame = mWaitImage.peek();
            long firstTimestamp = mWaitImageTimeStamp.peek();
            long resultTimestamp = nativeResult.getTimeStamp();
            if (firstTimestamp <= resultTimestamp) {
                mWaitImage.poll();
                mWaitImageTimeStamp.poll();
            }
            if (firstTimestamp == resultTimestamp) {
                frame = buildFrame(nativeResult, firstImageFrame);
                break;
            } else if (firstTimestamp > resultTimestamp) {
                break;
            }
        }

        return frame;
    }


    private Frame onFrameSync(ImageFrame imageFrame, long timestamp) {
        return buildFrame(
                TARMarkerlessNative.tarOnFrame(imageFrame.getWidth(), imageFrame.getHeight(), imageFrame.getData(), imageFrame.getFormat(), timestamp),
                imageFrame
        );
    }

    /**
     * The original frame is returned when the native tiny frame is null or empty. Otherwise a copy
     * is built with the tiny data, and its size is read from the native getters after
     * getNativeTinyFrame.
     */
    private ImageFrame tinyImageFrame(ImageFrame imageFrame) {

        byte[] data = TARMarkerlessNative.getNativeTinyFrame(
                imageFrame.getData(),
                imageFrame.getWidth(),
                imageFrame.getHeight(),
                imageFrame.getFormat());
        if (data != null && data.length > 0) {
            imageFrame = ImageFrame.createBuilder(imageFrame)
                    .setHasTinyFrame(true)
                    .setTinyFrameData(data)
                    .setTinyFrameWidth(TARMarkerlessNative.tarGetTinyFrameWidth())
                    .setTinyFrameHeight(TARMarkerlessNative.tarGetTinyFrameHeight())
                    .build();
        }
        return imageFrame;
    }

    @Override
    public Frame GetTinyEmptyFrame(ImageFrame imageFrame) {
        // A null result yields a Frame that carries only the image.
        return buildFrameFromResult(null, tinyImageFrame(imageFrame));
    }

    @Override
    public SessionHelper getHelper() {
        return mHelper;
    }

    @Override
    public void getProjectionMatrix(int screen_rotate, int width, int height, float near, float far, float[] projMatrix) {
        // A null array is passed for imuWorldRotate. Any exception is ignored, and projMatrix then
        // keeps what it held.
        float imuWorldRotate[] = null;

        try {
            TARMarkerlessNative.tarGetProjectionMatrix(width, height, screen_rotate, near, far, imuWorldRotate, projMatrix);
        } catch (Exception e) {
        }
    }


    @Override
    public int hitTest(float x, float y, float[] maxtrix, int[] planeResultTypes, int[] planeResultIndexs) {
        return TARMarkerlessNative.tarHitTestV2(x, y, maxtrix, planeResultTypes, planeResultIndexs);
    }


    @Override
    public void initialize() {
        // Commands are sent before tarInitialize, so the engine starts with the current switches.
        refreshCommands();
        TARMarkerlessNative.tarInitialize(
                mConfig.get().getStringValue(197378),
                mConfig.get().getStringValue(197377),
                mConfig.get().getIntegerValue(514),
                mConfig.get().getIntegerValue(515)
        );
    }

    @Override
    public Frame onFrame(ImageFrame imageFrame) {
        // compute time diff from android time clock & system time clock
        if (this.mCameraTimeDiff == -1) {
            // Example: capture 1000 and callback 1030 give a diff of 30, so a later capture at
            // 2000 is sent as 2030.
            this.mCameraTimeDiff = imageFrame.getCallbackTime() - imageFrame.getCaptureTime();
        }
        long cameraTimestamp = imageFrame.getCaptureTime();
        long timestamp = cameraTimestamp + this.mCameraTimeDiff;

        // Flag 196880 selects the async queue over a blocking native call.
        Frame frame = (mConfig.get().isEnabled(196880)) ? onFrameAsync(imageFrame, timestamp) : onFrameSync(imageFrame, timestamp);
        // In async mode null means no queued frame matched the polled result yet.
        if (frame == null) {
            return null;
        }

        // The meter is only informed for a result code of 0 or for at least one updated plane.
        if (mMeter.get() != null) {
            if (frame.getResultCode() == 0) {
                mMeter.get().validFrame(mConfig.get().isEnabled(196878));
            }
            if (frame.getUpdatedPlanes().size() > 0) {
                mMeter.get().validPlane(mConfig.get().isEnabled(196878));
            }
        }
        return frame;
    }

    @Override
    public void onSendSensorData(Collection<InertialProvider.SensorEventData> sensorEventDatas) {
        // The first pass counts samples (C) and floats (L, 3 each). Both passes accept the same
        // four types, so the arrays fill exactly. Example: accelerometer, gyroscope and light give
        // C=2 and L=6.
        int C = 0;
        int L = 0;

        for (InertialProvider.SensorEventData data : sensorEventDatas) {
            switch (data.sensorType) {
                case Sensor.TYPE_ACCELEROMETER:
                case Sensor.TYPE_MAGNETIC_FIELD:
                case Sensor.TYPE_GYROSCOPE:
                case Sensor.TYPE_GRAVITY:
                    C++;
                    L += 3;
            }
        }

        int[] S = new int[C];
        long[] T = new long[C];
        float[] D = new float[L];
        int[] size = new int[C];
        // i walks the flat value array D, and j walks the per-sample arrays S, T and size.
        int i = 0;
        int j = 0;
        for (InertialProvider.SensorEventData data : sensorEventDatas) {
            switch (data.sensorType) {
                case Sensor.TYPE_ACCELEROMETER:
                case Sensor.TYPE_MAGNETIC_FIELD:
                case Sensor.TYPE_GYROSCOPE:
                case Sensor.TYPE_GRAVITY:
                    S[j] = data.sensorType;
                    size[j] = 3;
                    D[i++] = data.values[0];
                    D[i++] = data.values[1];
                    D[i++] = data.values[2];
                    T[j] = data.timestamp;
                    j++;
            }
        }
        // The native call is skipped when no supported sample arrived.
        if (C > 0) {
            TARMarkerlessNative.tarUpdateSensorDataArray(S, T, D, size);
        }
    }

    @Override
    public int pluginId() {
        return 3;
    }

    @Override
    public String pluginName() {
        return "markerless";
    }

    void refreshCommands() {
        // The unlock command takes an integer config value, while the others send 1 or 0 from a
        // flag.
        TARMarkerlessNative.tarSendCommand(COMMAND_UNLOCK_MAGIC, mConfig.get().getIntegerValue(197121), 0, "");
        TARMarkerlessNative.tarSendCommand(COMMAND_ENABLE_PLANE_DETECT, mConfig.get().isEnabled(196865) ? 1 : 0, 0, "");
        TARMarkerlessNative.tarSendCommand(COMMAND_ENABLE_MULTIPLY_PLANE, mConfig.get().isEnabled(196866) ? 1 : 0, 0, "");
        TARMarkerlessNative.tarSendCommand(COMMAND_ENABLE_PLANE_ADJUSTMENT, mConfig.get().isEnabled(196879) ? 1 : 0, 0, "");
        TARMarkerlessNative.tarSendCommand(COMMAND_ENABLE_POINT_CLOUD, mConfig.get().isEnabled(196867) ? 1 : 0, 0, "");
        TARMarkerlessNative.tarSendCommand(COMMAND_ENABLE_FEATURE_POINTS, mConfig.get().isEnabled(196868) ? 1 : 0, 0, "");
        TARMarkerlessNative.tarSendCommand(COMMAND_ENABLE_ALL_MAP_POINTS, mConfig.get().isEnabled(196869) ? 1 : 0, 0, "");
        TARMarkerlessNative.tarSendCommand(COMMAND_ENABLE_INIT_POINTS, mConfig.get().isEnabled(196872) ? 1 : 0, 0, "");
        TARMarkerlessNative.tarSendCommand(COMMAND_ENABLE_DATA_KEY_FRAMES, mConfig.get().isEnabled(196870) ? 1 : 0, 0, "");
        TARMarkerlessNative.tarSendCommand(COMMAND_ENABLE_DATA_MAP_SIZE, mConfig.get().isEnabled(196871) ? 1 : 0, 0, "");
        TARMarkerlessNative.tarSendCommand(COMMAND_ENABLE_NATIVE_TIME_CONSUME, mConfig.get().isEnabled(196874) ? 1 : 0, 0, "");
        TARMarkerlessNative.tarSendCommand(COMMAND_ENABLE_LOGGER, mConfig.get().isEnabled(264) ? 1 : 0, 0, "");
        TARMarkerlessNative.tarSendCommand(COMMAND_ENABLE_PLANE_QUICK_MODE, mConfig.get().isEnabled(196873) ? 1 : 0, 0, "");
        TARMarkerlessNative.tarSendCommand(COMMAND_ENABLE_GRAVITY_ALIGNMENT, mConfig.get().isEnabled(196877) ? 1 : 0, 0, "");
        TARMarkerlessNative.tarSendCommand(COMMAND_ENABLE_NATIVE_SOFT_IMU, mConfig.get().isEnabled(196876) ? 1 : 0, 0, "");
        TARMarkerlessNative.tarSendCommand(COMMAND_ENABLE_TINY_FRAME_DUMP, mConfig.get().isEnabled(261) ? 1 : 0, 0, "");

    }

    @Override
    public void release() {
        TARMarkerlessNative.tarRelease();
    }

    @Override
    public void reset() {
        // Clearing the queues here keeps timestamps from before the native reset from being
        // matched against new results.
        TARMarkerlessNative.tarReset();
        mWaitImage.clear();
        mWaitImageTimeStamp.clear();
    }

    @Override
    public void startProfiler() {
        // The profiler is only started or stopped when the native side reports support.
        if (TARMarkerlessNative.tarProfilerSupported()) {
            TARMarkerlessNative.tarStartProfiler();
        }
    }

    @Override
    public void stopProfiler() {
        if (TARMarkerlessNative.tarProfilerSupported()) {
            TARMarkerlessNative.tarStopProfiler();
        }
    }

}
