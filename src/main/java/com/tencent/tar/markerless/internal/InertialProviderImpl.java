/*
 * Delivers Android sensor readings to registered listeners. addEvent records a sensor type, its
 * listener and its sampling value. resume then registers this object with SensorManager once for
 * each recorded type. Each platform callback is wrapped in a SensorEventData and passed to every
 * listener whose type matches, and stop unregisters all sensors at once. One lock guards the three
 * collections, so registration and dispatch on different threads do not interleave.
 */
package com.tencent.tar.markerless.internal;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.SparseIntArray;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class InertialProviderImpl implements SensorEventListener, InertialProvider {

    /**
     * Parallel to mEventListeners: entry i is the sensor type for listener i, so both lists are
     * always appended together under the lock.
     */
    private List<Integer> mEventListenersType = new ArrayList<>();
    private SparseIntArray mEventTypeDelayMap = new SparseIntArray();
    private List<InertialProvider.EventLister> mEventListeners = new ArrayList<>();
    /**
     * Held weakly; once the Context has been collected, resume and stop return without doing
     * anything.
     */
    private WeakReference<Context> _context;
    private final Object mEventLock = new Object();

    public InertialProviderImpl(Context context) {
        super();
        _context = new WeakReference<>(context);
    }

    void addEvent(int inertialDataTypeCode, InertialProvider.EventLister inertialsyncListener, int delay) {
        synchronized (mEventLock) {
            mEventListenersType.add(inertialDataTypeCode);
            mEventListeners.add(inertialsyncListener);
            // A second event of the same type adds another listener but replaces the stored
            // sampling value, so that sensor is registered once, with the latest value.
            mEventTypeDelayMap.put(inertialDataTypeCode, delay);
        }

    }

    @Override
    public void addEvent(InertialProvider.Event event) {
        addEvent(event.getEventType(), event.getEventLister(), event.getSamplePeriodUs());
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        synchronized (mEventLock) {
        for (int i = 0; i < mEventListeners.size(); i++) {
            if (mEventListenersType.get(i) == sensorEvent.sensor.getType()) {
                mEventListeners.get(i).onSensorChanged(new InertialProvider.SensorEventData(sensorEvent));
            }
        }
        }
    }

    @Override
    public void resume() {
        Context context = _context.get();
        if (context == null) {
            return;
        }
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        synchronized (mEventLock) {
            // Only types added before this call are registered; events added later get no platform
            // callbacks until resume runs again.
            for (int i = 0; i < mEventTypeDelayMap.size(); i++) {
                sensorManager.registerListener(this,
                        sensorManager.getDefaultSensor(mEventTypeDelayMap.keyAt(i)),
                        mEventTypeDelayMap.valueAt(i));
            }
        }
    }

    @Override
    public void stop() {
        Context context = _context.get();
        if (context == null) {
            return;
        }
        ((SensorManager) context.getSystemService(Context.SENSOR_SERVICE)).unregisterListener(this);
    }
}
