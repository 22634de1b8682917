/*
 * Turns the screen off while something is close to the proximity sensor. It holds a proximity
 * screen-off wake lock while the sensor reads zero and releases it otherwise. start registers this
 * object for proximity events. stop releases any held lock and then unregisters, so the screen is
 * not left off.
 */
package com.tencent.ar.museum.ui.widget;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.PowerManager;

public final class ProximityWakeLock
        implements SensorEventListener {
    private PowerManager powerManager = null;
    private PowerManager.WakeLock wakeLock = null;
    private boolean registered;
    private SensorManager sensorManager;

    public ProximityWakeLock(Context context) {
        this.sensorManager = ((SensorManager) context.getSystemService(Context.SENSOR_SERVICE));
        this.powerManager = ((PowerManager) context.getSystemService(Context.POWER_SERVICE));
        this.wakeLock = this.powerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, "MyPower");
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public final void onSensorChanged(SensorEvent event) {
        float[] values = event.values;
        if ((values != null) && (event.sensor.getType() == Sensor.TYPE_PROXIMITY))
            if (values[0] == 0.0D) {
                if (!this.wakeLock.isHeld())
                    this.wakeLock.acquire();
            } else if (this.wakeLock.isHeld()) {
                // Turning off reference counting before release makes this one release drop the
                // lock whatever the acquire count.
                this.wakeLock.setReferenceCounted(false);
                this.wakeLock.release();
            }
    }

    public final void start() {
        this.sensorManager.registerListener(this, this.sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY), SensorManager.SENSOR_DELAY_NORMAL);
        this.registered = true;
    }

    public final void stop() {
        if ((this.sensorManager != null) && (this.registered)) {
            if (this.wakeLock.isHeld()) {
                this.wakeLock.setReferenceCounted(false);
                this.wakeLock.release();
            }
            this.sensorManager.unregisterListener(this);
            this.registered = false;
        }
    }
}
