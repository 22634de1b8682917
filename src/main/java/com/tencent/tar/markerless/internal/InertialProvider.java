/*
 * Defines how a sensor source meets its consumers. An Event names a sensor type, a sampling value
 * and the EventLister to call, and addEvent registers it. resume starts delivery and stop ends it,
 * with each reading carried to the listener as a SensorEventData.
 */
package com.tencent.tar.markerless.internal;

import android.hardware.SensorEvent;

public interface InertialProvider {


    /**
     * 传感器回调的独立数据对象
     */
    class SensorEventData {
        public int accuracy;
        public long timestamp;
        public int sensorType;
        public float values[];

        public SensorEventData(int sensorType, long timestamp, float x, float y, float z) {
            this.sensorType = sensorType;
            this.timestamp = timestamp;
            values = new float[3];
            values[0] = x;
            values[1] = y;
            values[2] = z;
        }

        public SensorEventData(SensorEvent sensorEvent) {
            this.accuracy = sensorEvent.accuracy;
            this.sensorType = sensorEvent.sensor.getType();
            this.timestamp = sensorEvent.timestamp;
            // Unlike the other constructor, this one keeps the event's own values array instead of
            // allocating one, so consumers that keep the data copy it out, as GravityData and
            // GyroscopeData do.
            this.values = sensorEvent.values;
        }
    }

    void addEvent(InertialProvider.Event event);

    void resume();

    void stop();

    /**
     * 传感器回调
     */
    interface EventLister {
        void onSensorChanged(InertialProvider.SensorEventData sensorEvent);
    }

    /*
     * 传感器事件
     */
    interface Event {
        InertialProvider.EventLister getEventLister();
        int getEventType();
        int getSamplePeriodUs();
    }
}
