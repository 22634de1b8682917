package com.tencent.tar.internal;

import com.tencent.tar.Config;
import com.tencent.tar.Frame;
import com.tencent.tar.camera.ImageFrame;

import java.lang.ref.WeakReference;
import java.util.Collection;

/**
 * A tracking mode run by SessionImpl on its track thread. The config and the meter are held
 * weakly; mMeter.get() is null unless a meter is attached.
 */
public abstract class TarPlugin {
    protected WeakReference<Config> mConfig;
    protected WeakReference<PerformanceMeter> mMeter = new WeakReference<>(null);

    public TarPlugin(Config config) {
        mConfig = new WeakReference<>(config);
    }

    public abstract SessionHelper getHelper();

    public abstract int pluginId();

    public abstract String pluginName();

    public abstract void initialize();

    public abstract void release();

    public abstract void reset();

    public abstract void startProfiler();

    public abstract void stopProfiler();

    public abstract void onSendSensorData(Collection<InertialProvider.SensorEventData> data);

    public abstract Frame onFrame(ImageFrame frame);

    public abstract Frame GetTinyEmptyFrame(ImageFrame frame);

    public abstract void getProjectionMatrix(int orientation, int width, int height, float near, float far, float[] matrix);

    /**
     * Plugins without hit testing report no hit.
     */
    public int hitTest(float x, float y, float[] matrix, int[] hitTypes, int[] hitIds) {
        return -1;
    }
}
