/*
 * Connects Android sensors to InertialProvider listeners: resume registers this object at the
 * fastest rate for each listed sensor type that the device has and some added listener needs,
 * onSensorChanged passes a copy of every event to each listener, and stop unregisters it from all
 * sensors. The listener list is shared between these calls under mEventLock. Only listeners added
 * before resume decide which sensors are registered.
 */
package com.tencent.tar.internal;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the device's accelerometer, gyroscope, magnetic field and gravity sensors at their
 * fastest rate and passes every sample to all listeners.
 */
public class InertialProviderImpl implements SensorEventListener, InertialProvider {

    /**
     * Only these four types can be registered, and each one only if a listener asks for it.
     */
    private static final int[] SENSOR_TYPES = {
            Sensor.TYPE_ACCELEROMETER,
            Sensor.TYPE_GYROSCOPE,
            Sensor.TYPE_MAGNETIC_FIELD,
            Sensor.TYPE_GRAVITY
    };

    private final List<EventListener> mEventListeners = new ArrayList<>();
    private final WeakReference<Context> mContext;
    private final Object mEventLock = new Object();

    public InertialProviderImpl(Context context) {
        // Held weakly so this provider keeps no Context alive; once the Context is collected, stop
        // does nothing as well.
        mContext = new WeakReference<>(context);
    }

    @Override
    public void addEventListener(EventListener listener) {
        synchronized (mEventLock) {
            mEventListeners.add(listener);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        // Listeners run on the sensor callback thread while the lock is held, so addEventListener
        // and resume wait until they return.
        synchronized (mEventLock) {
            for (EventListener listener : mEventListeners) {
                // Each listener gets its own copy, so one listener changing the values cannot
                // affect another.
                listener.onSensorChanged(new SensorEventData(sensorEvent));
            }
        }
    }

    /**
     * Registers each sensor type that a listener needs. Does nothing once the Context is gone.
     */
    @Override
    public void resume() {
        Context context = mContext.get();
        if (context == null) {
            return;
        }
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        synchronized (mEventLock) {
            for (int type : SENSOR_TYPES) {
                boolean needed = false;
                for (EventListener listener : mEventListeners) {
                    // |= asks every listener, even after one has already said yes.
                    needed |= listener.isDeviceNeeded(type);
                }
                Sensor sensor = sensorManager.getDefaultSensor(type);
                if (needed && sensor != null) {
                    sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_FASTEST);
                }
            }
        }
    }

    @Override
    public void stop() {
        Context context = mContext.get();
        if (context == null) {
            return;
        }
        ((SensorManager) context.getSystemService(Context.SENSOR_SERVICE)).unregisterListener(this);
    }
}
