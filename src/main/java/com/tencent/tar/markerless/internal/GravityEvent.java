/*
 * Turns generic sensor callbacks into gravity samples that can be used on another thread. An
 * instance is passed to InertialProvider.addEvent as the event description and also acts as its
 * listener. The provider then calls onSensorChanged, which copies the reading into a new
 * GravityData and hands it to the subclass's onGravity.
 */
package com.tencent.tar.markerless.internal;

import android.hardware.Sensor;
import android.util.Log;

/**
 * 重力加速度回调的数据。
 * <p>由于SensorEvent对象是回收利用的（每次回调的SensorEvent都是同一个对象），且使用系统回调接口时回调是在底层线程上，
 * 这不利于异步使用SensorEvent来进行数据处理（异步处理时回调发生，数据未拷贝，SensorEvent被回收修改，导致数据错误），
 * 所以这里重新定义数据类，对数据进行拷贝存储。
 */
public abstract class GravityEvent implements InertialProvider.Event, InertialProvider.EventLister {
    private static final String TAG = "GravityEvent";

    /**
     * 重力加速度数据
     */
    public static class GravityData {
        /**
         * 时间戳。单位：ns
         */
        public long timestamp;
        /**
         * 重力加速度。单位：m/s^2
         */
        public float x, y, z;

        /**
         * 从SensorEvent拷贝数据
         */
        public GravityData(InertialProvider.SensorEventData sensorEvent) {
            // Reads the three floats out of values into this object's own fields, so later writes
            // to that array do not change the sample; values must hold at least three entries.
            this.timestamp = sensorEvent.timestamp;
            this.x = sensorEvent.values[0];
            this.y = sensorEvent.values[1];
            this.z = sensorEvent.values[2];
        }

        /**
         * 直接构造对象
         */
        public GravityData(long timestamp, float x, float y, float z) {
            this.timestamp = timestamp;
            this.x = x;
            this.y = y;
            this.z = z;
        }
    }

    @Override
    public InertialProvider.EventLister getEventLister() {
        return this;
    }

    @Override
    public int getEventType() {
        return Sensor.TYPE_GRAVITY;
    }

    @Override
    public int getSamplePeriodUs() {
        return 1;
    }

    @Override
    public void onSensorChanged(InertialProvider.SensorEventData sensorEvent) {
        // Events of any other type are only logged, so onGravity receives gravity samples and
        // nothing else.
        if (getEventType() == sensorEvent.sensorType) {
            onGravity(new GravityData(sensorEvent));
        } else {
            Log.e(TAG, "onSensorChanged is not TYPE_GRAVITY");
        }
    }

    public abstract void onGravity(GravityData gravityData);
}
