package com.tencent.tar.internal;

import android.hardware.SensorEvent;

/**
 * A source of inertial sensor samples (accelerometer, gyroscope, magnetic field, gravity).
 */
public interface InertialProvider {

    /**
     * A copy of one sensor sample. SensorEvent objects are reused by the system, so the values
     * are copied before the sample is handed to another thread.
     */
    class SensorEventData {
        public int accuracy;
        public long timestamp;
        public int sensorType;
        public float[] values;

        public SensorEventData(SensorEvent sensorEvent) {
            this.accuracy = sensorEvent.accuracy;
            this.sensorType = sensorEvent.sensor.getType();
            this.timestamp = sensorEvent.timestamp;
            this.values = sensorEvent.values.clone();
        }
    }

    interface EventListener {
        void onSensorChanged(SensorEventData data);

        /**
         * Asked with a sensor type (android.hardware.Sensor.TYPE_*) when the provider starts; only
         * sensors some listener needs are registered.
         */
        boolean isDeviceNeeded(int deviceMask);
    }

    void addEventListener(EventListener listener);

    void resume();

    void stop();
}
