package com.tencent.tar.utils;

import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.tencent.tar.deprecated.representation.MatrixF4x4;
import com.tencent.tar.deprecated.representation.Quaternion;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the sensor-fused device orientations. Subclasses add their sensors to sensorList and
 * write the current quaternion and rotation matrix under synchronizationToken.
 */
public abstract class OrientationProvider implements SensorEventListener {

    protected final Object synchronizationToken = new Object();
    protected List<Sensor> sensorList = new ArrayList<>();
    protected final MatrixF4x4 currentOrientationRotationMatrix = new MatrixF4x4();
    protected final Quaternion currentOrientationQuaternion = new Quaternion();
    /**
     * Tilt of the device away from gravity, in degrees.
     */
    protected float angleFromGravity;

    protected SensorManager sensorManager;

    public OrientationProvider(SensorManager sensorManager) {
        this.sensorManager = sensorManager;
    }

    /**
     * Registers every sensor in sensorList at the fastest rate. Sensors the device lacks are
     * skipped.
     */
    public void start() {
        for (Sensor sensor : sensorList) {
            if (sensor != null) {
                sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_FASTEST);
            }
        }
    }

    public void stop() {
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public void getQuaternion(Quaternion quaternion) {
        synchronized (synchronizationToken) {
            quaternion.set(currentOrientationQuaternion);
        }
    }
}
