/*
 * Collects camera frames and inertial sensor events and forwards each one to a single
 * DataListener, then to an optional dump manager. One constructor takes its providers from an
 * ExternalDataProvider, while the other builds a camera provider and a sensor provider from config
 * values. In both cases a provider exists only when its config key is enabled (266 for images, 267
 * for sensors), so start and stop skip the missing ones. Call start after construction to begin
 * delivery and stop to end it.
 */
package com.tencent.tar.internal;

import android.content.Context;

import com.tencent.tar.Config;
import com.tencent.tar.camera.CameraApi1Provider;
import com.tencent.tar.camera.CameraApi2Provider;
import com.tencent.tar.camera.CameraProvider;
import com.tencent.tar.camera.ImageFrame;

public class InputManager implements CameraProvider.FrameAvailableListener, InertialProvider.EventListener {

    private DataListener mListener = null;

    private CameraProvider mImageProvider = null;
    private InertialProvider mSensorProvider = null;
    /**
     * Stay 0 when no size is set, for example in the config-built constructor when key 266 is
     * disabled.
     */
    private int mImageFrameWidth = 0;
    private int mImageFrameHeight = 0;

    private DumpManagerInterface mDumpManager = null;
    public interface DataListener {
        void onImageReady(ImageFrame frame);
        void onSensorChanged(InertialProvider.SensorEventData data);
        void onStarted();
        void onError(int err);
    }

    public InputManager(Context context, Config config, DataListener listener, ExternalDataProvider dataProvider) {
        mListener = listener;

        // Assert checks run only when assertions are enabled at runtime; otherwise a null listener
        // passes here unchecked.
        assert mListener != null;
        assert dataProvider != null;

        mImageFrameWidth = dataProvider.getFrameWidth();
        mImageFrameHeight = dataProvider.getFrameHeight();

        if (config.isEnabled(266)) {
            mImageProvider = dataProvider.getCameraProvider();
            assert mImageProvider != null;
            mImageProvider.setFrameAvailableListener(this);
        }

        if (config.isEnabled(267)) {
            mSensorProvider = dataProvider.getInertialProvider();
            assert mSensorProvider != null;
            mSensorProvider.addEventListener(this);
        }
    }

    public InputManager(Context context, Config config, DataListener listener) {
        mListener = listener;

        assert mListener != null;

        if (config.isEnabled(266)) {
            mImageFrameWidth = config.getIntegerValue(514);
            mImageFrameHeight = config.getIntegerValue(515);
            // Camera2 is chosen only if the device supports it and config key 516 holds 2;
            // otherwise Camera1 is used. The boolean passed to either is whether key 518 equals 1.
            if (CameraProvider.isCamera2ApiSurpport(context)
                    && config.getIntegerValue(516) == 2) {
                mImageProvider = new CameraApi2Provider(context, mImageFrameWidth, mImageFrameHeight, config.getIntegerValue(518) == 1 );
            } else {
                mImageProvider = new CameraApi1Provider(context, mImageFrameWidth, mImageFrameHeight, config.getIntegerValue(518) == 1 );
            }

            mImageProvider.setFrameAvailableListener(this);
        }
        if (config.isEnabled(267)) {
            mSensorProvider = new InertialProviderImpl(context);
            mSensorProvider.addEventListener(this);
        }
    }

    public void setDumpManger(DumpManagerInterface dumper) {
        mDumpManager = dumper;
    }

    public void start() {
        if (mImageProvider != null) {
            // The camera reports its start and its errors through this callback, and both are
            // relayed to the listener; stop notices are ignored.
            mImageProvider.requestStart(new CameraProvider.FrameRequestCallback() {
                @Override
                public void onStarted(CameraProvider camera) {
                    mListener.onStarted();
                }

                @Override
                public void onStopped(CameraProvider camera) {
                }

                @Override
                public void onError(CameraProvider camera, int code, String description) {
                    mListener.onError(code);
                }
            });
        }
        if (mSensorProvider != null) {
            mSensorProvider.resume();
        }
    }

    public void stop() {
        if (mImageProvider != null) {
            mImageProvider.requestStop();
        }
        if (mSensorProvider != null) {
            mSensorProvider.stop();
        }
    }

    public int frameWidth() { return mImageFrameWidth; }
    public int frameHeight() { return mImageFrameHeight; }

    @Override
    public void onFrameAvailable(ImageFrame frame) {
        // The listener gets each frame before the dump manager does.
        mListener.onImageReady(frame);
        if (mDumpManager != null) {
            mDumpManager.onImageFrameReady(frame);
        }
    }

    @Override
    public void onSensorChanged(InertialProvider.SensorEventData data) {
        mListener.onSensorChanged(data);
        if (mDumpManager != null) {
            mDumpManager.onSensorDataAvailable(data.sensorType, data.timestamp, data.values);
        }
    }

    /**
     * Every device mask is reported as needed.
     */
    @Override
    public boolean isDeviceNeeded(int deviceMask) {
        return true;
    }
}
