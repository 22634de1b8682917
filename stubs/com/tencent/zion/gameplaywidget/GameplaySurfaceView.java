// Stand-in for com.tencent.zion.gameplaywidget.GameplaySurfaceView, the native 3D model player
// used by ModelShowActivity, which can't be had. A plain SurfaceView that draws nothing: the
// native* lifecycle calls do nothing, setModelPath only keeps the path, and since no native
// player runs, the activity's onGameplayInitialized/onGameplaySceneLoaded are never called.
// Only the members ModelShowActivity uses.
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

public class GameplaySurfaceView extends SurfaceView {
    public SparseArray<InputDevice> inputDevices;
    public InputManager inputManager;
    public DeviceListener deviceListener;
    public OrientationEventListener orientationListener;
    private String modelPath;

    public GameplaySurfaceView(Context context) {
        super(context);
    }

    public GameplaySurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setModelPath(String path) {
        modelPath = path;
    }

    public void addInputDevice(int deviceId) {
        InputDevice device = InputDevice.getDevice(deviceId);
        if (inputDevices != null && device != null) {
            inputDevices.put(deviceId, device);
        }
    }

    public void nativeOnCreate(Activity activity, Bundle savedInstanceState, int sdkInt, AssetManager assets,
            String filesPath, String externalFilesPath, String obbPath) {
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
