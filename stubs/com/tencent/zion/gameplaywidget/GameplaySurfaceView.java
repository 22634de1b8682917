// Stand-in for com.tencent.zion.gameplaywidget.GameplaySurfaceView, the native 3D model player
// used by ModelShowActivity, which can't be had. A plain SurfaceView that draws nothing. It plays
// the native player's calls back into the activity, by method name as the native side does:
// nativeOnCreate calls its onGameplayInitialized, and setModelPath calls onGameplaySceneLoaded once
// the path opens as a zip (a missing or broken file: no call). The other native* lifecycle calls
// do nothing. Only the members ModelShowActivity uses.
package com.tencent.zion.gameplaywidget;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.hardware.input.InputManager;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.InputDevice;
import android.view.OrientationEventListener;
import android.view.SurfaceView;

import java.io.IOException;
import java.util.zip.ZipFile;

public class GameplaySurfaceView extends SurfaceView {
    public SparseArray<InputDevice> inputDevices;
    public InputManager inputManager;
    public DeviceListener deviceListener;
    public OrientationEventListener orientationListener;
    private Activity activity;

    public GameplaySurfaceView(Context context) {
        super(context);
    }

    public GameplaySurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setModelPath(String path) {
        try {
            new ZipFile(path).close();
        } catch (IOException e) {
            return;
        }
        callActivity("onGameplaySceneLoaded");
    }

    private void callActivity(String name) {
        try {
            activity.getClass().getMethod(name).invoke(activity);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public void addInputDevice(int deviceId) {
        InputDevice device = InputDevice.getDevice(deviceId);
        if (inputDevices != null && device != null) {
            inputDevices.put(deviceId, device);
        }
    }

    public void nativeOnCreate(Activity activity, Bundle savedInstanceState, int sdkInt, AssetManager assets,
            String filesPath, String externalFilesPath, String obbPath) {
        this.activity = activity;
        callActivity("onGameplayInitialized");
    }

    public void nativeOnStart() {
    }

    public void nativeOnResume() {
    }

    public void nativeOnPause() {
    }

    public void nativeOnStop() {
    }

    public void nativeOnDestroy() {
    }

    public void nativeOnLowMemory() {
    }

    public void nativeOnSaveInstanceState(Bundle outState) {
    }

    /** Keeps inputDevices in step with connected input devices. */
    public class DeviceListener implements InputManager.InputDeviceListener {
        public DeviceListener(byte unused) {
        }

        @Override
        public void onInputDeviceAdded(int deviceId) {
            addInputDevice(deviceId);
        }

        @Override
        public void onInputDeviceRemoved(int deviceId) {
            if (inputDevices != null) {
                inputDevices.remove(deviceId);
            }
        }

        @Override
        public void onInputDeviceChanged(int deviceId) {
            addInputDevice(deviceId);
        }
    }
}
