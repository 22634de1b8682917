/*
 * Runs the tracking loop for one session on its own thread. The constructor picks a plugin from
 * config and starts the thread. Producers push frames and sensor events in through
 * onFrameAvailable and onSensorDataAvailable; the loop hands each frame to the plugin and passes
 * the resulting Frame to the NewFrameListener. reset and stop only set flags, which the loop reads
 * at its next frame or poll.
 */
package com.tencent.tar.internal;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.tencent.tar.Config;
import com.tencent.tar.Frame;
import com.tencent.tar.Session;
import com.tencent.tar.camera.ImageFrame;
import com.tencent.tar.face.FacePlugin;
import com.tencent.tar.jni.TARMarkerlessNative;
import com.tencent.tar.marker.MarkerPlugin;
import com.tencent.tar.markerless.MarkerlessPlugin;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class SessionImpl {
    private WeakReference<Context> mContext;
    private Config mConfig;
    /**
     * Volatile because reset() sets it from a caller's thread while the loop thread reads and
     * clears it.
     */
    private volatile boolean mReset;

    // resource container
    private BlockingQueue<ImageFrame> mImageBuffer = new ArrayBlockingQueue<>(3);
    private List<InertialProvider.SensorEventData> mSensorDataBuffer = new ArrayList<>();
    private Object mSensorDataSync = new Object();
    private NewFrameListener mFrameListener = null;
    private Thread mLoop;
    private PerformanceMeter mMeter;
    private AtomicBoolean mValid = new AtomicBoolean(false);
    private TarPlugin mPlugin = null;

    public interface NewFrameListener {
        public void onNewFrameReady(Frame frame);
        public void onError(int errcode);
        public void onStarted();
        public void onReset();
    }

    public SessionImpl(Context context, Config config, NewFrameListener listener, PerformanceMeter meter) {
        mFrameListener = listener;
        mContext = new WeakReference<>(context);
        mConfig = config;
        mReset = false;
        mValid.compareAndSet(false, true);
        mMeter = meter;

        // Plugin precedence is key 259, then 257, then 260. If none of them is enabled, mPlugin
        // stays null.
        if (mConfig.isEnabled(259)) {
            mPlugin = new MarkerlessPlugin(mConfig);
        } else if (mConfig.isEnabled(257)) {
            mPlugin = new MarkerPlugin(context, mConfig);
            Log.d("Session", "marker enabled");
        } else if (mConfig.isEnabled(260)) {
            mPlugin = new FacePlugin(context, mConfig);
        }
        startLoop();
    }

    private void startLoop() {
        mLoop = new Thread("track") {
            @Override
            public void run() {
                doLoop();
            }
        };
        mLoop.start();
    }


    /**
     * The queue holds three frames. When it is full, the oldest frame is dropped so the loop works
     * on recent images.
     */
    public void onFrameAvailable(ImageFrame frame) {
        if (mImageBuffer.remainingCapacity() == 0) {
            mImageBuffer.poll();
        }
        mImageBuffer.offer(frame);
    }

    public void onSensorDataAvailable(InertialProvider.SensorEventData data) {
        synchronized (mSensorDataSync) {
            mSensorDataBuffer.add(data);
        }
    }

    public void getProjectionMatrix(int width, int height, int orientation, float near, float far, float[] project) {
        mPlugin.getProjectionMatrix(width, height, orientation, near, far, project);
    }

    public int hitTest(float x, float y, int screenWidth, int screenHeight, float[] world_coord, int[] type, int[] is_external) {
        // coordinate convertion: x, y are scaled by the preview view's width and height into 0.0 - 1.0
        float arview_offset_x, arview_offset_y;
        // For example, a tap at x = 540 on a 1080-wide view becomes 0.5.
        arview_offset_x = x / screenWidth;
        arview_offset_y = y / screenHeight;

        return mPlugin.hitTest(arview_offset_x, arview_offset_y, world_coord, type, is_external);
    }

    public void stop() {
        // The loop checks this flag between polls, so it exits after the current frame or 10 ms
        // poll and then releases the plugin.
        mValid.compareAndSet(true, false);
    }

    public void reset() {
        mReset = true;
    }

    public PerformanceMeter getPerformanceMeter() {return mMeter;}

    public SessionHelper getHelper() { return mPlugin != null ? mPlugin.getHelper() : null; }

    private void doLoop() {
        // With key 266 enabled, the loop runs only if a listener is set. With it disabled, the
        // plugin is just initialized, onStarted is sent if a listener exists, and the thread ends.
        if (mConfig.isEnabled(266)) {
            if (mFrameListener != null) {
                mPlugin.initialize();
                if (mConfig.isEnabled(265)) {
                    mPlugin.startProfiler();
                }
                mFrameListener.onStarted();
                while (mValid.get()) {
                    ImageFrame frame = null;
                    try {
                        // The 10 ms timeout lets the loop notice stop() even when no frames
                        // arrive.
                        frame = mImageBuffer.poll(10L, TimeUnit.MILLISECONDS);
                        if (frame == null) continue;
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        continue;
                    }
                    doNative(frame);
                }
                // Pending frames and sensor events are discarded before release, and the profiler
                // is stopped after release.
                mImageBuffer.clear();
                synchronized (mSensorDataSync) {
                    mSensorDataBuffer.clear();
                }
                mPlugin.release();
                if (mConfig.isEnabled(265)) {
                    mPlugin.stopProfiler();
                }
            }

        } else {
            mPlugin.initialize();
            if (mFrameListener != null) {
                mFrameListener.onStarted();
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void doNative(ImageFrame frame) {
        // A pending reset uses up this frame: the plugin and meter are reset, the listener is
        // told, and an empty frame carrying only the image is sent.
        if (mReset) {
            mReset = false;
            mPlugin.reset();
            mMeter.reset();

            mFrameListener.onReset();

            Frame fm = Frame.fromNativeResult((TARMarkerlessNative.SlamResult)null, frame, (Session) null);
            mFrameListener.onNewFrameReady(fm);
        } else {
            mMeter.oneFrame();

            mMeter.recordOneFrameStart();

            Frame fm;
            if (!mConfig.isEnabled(262)) {
                if (mConfig.isEnabled(267)) {
                    // The list is cleared as soon as the plugin call returns, under the same lock
                    // that producers take when adding events.
                    synchronized (mSensorDataSync) {
                        mPlugin.onSendSensorData(mSensorDataBuffer);
                        mSensorDataBuffer.clear();
                    }

                }
                fm = mPlugin.onFrame(frame);
            } else {
                // With key 262 enabled, the plugin only produces a reduced-image frame, and sensor
                // events stay buffered.
                fm = mPlugin.GetTinyEmptyFrame(frame);
            }

            // if reset was requested meanwhile, the result is dropped
            if (!mReset && (fm != null)) {
                // Timing is closed only for frames that are delivered; key 196878 turns on the
                // timing log.
                mMeter.recordOneFrameEnd(mConfig.isEnabled(196878));

                mFrameListener.onNewFrameReady(fm);
                // These two result codes also make the listener receive onReset after the frame.
                if (fm.getResultCode() == -30004 || fm.getResultCode() == -30006) {
                    mFrameListener.onReset();
                }
            }
        }
    }
}
