/*
 * Base class for frame sources. It holds the requested size, fps and facing, and passes frames to
 * a single listener through provideFrame. It reports start, stop and errors through
 * FrameRequestCallback using the negative ERR codes. It also checks whether camera2 should be
 * used, rejecting devices whose camera "0" reports the legacy hardware level.
 */
package com.tencent.tar.camera;

import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Build;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public abstract class CameraProvider {
    /**
     * Error codes passed to FrameRequestCallback.onError; all are negative.
     */
    public static final int ERR_INVALID_REQUEST = -1;
    public static final int ERR_NOT_ACCESSABLE  = -2;
    public static final int ERR_OPEN_FAILED     = -3;
    public static final int ERR_STATE_ERROR     = -4;
    public int mCameraHeight;
    public int mCameraWidth;
    public int mFps;
    public boolean mFrontCamera = false;
    private FrameAvailableListener mListener;

    /**
     * True only on Lollipop or later when isLegacyCamera returns false.
     */
    public static boolean isCamera2ApiSurpport(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
            return false;

        return !isLegacyCamera(context);
    }

    /**
     * A null context counts as not legacy; a missing level or an access failure counts as legacy.
     */
    private static boolean isLegacyCamera(Context context) {
        if (context == null)
            return false;
        CameraManager manager = (CameraManager) context.getSystemService(Context
                .CAMERA_SERVICE);
        try {
            // Only camera "0" is inspected, regardless of which camera a provider will open.
            CameraCharacteristics cc = manager.getCameraCharacteristics("0");
            Integer hwLevel = cc.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL);
            if (hwLevel != null) {
                return hwLevel == CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY;
            }
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }

        return true;
    }

    public abstract void requestStart(FrameRequestCallback callback);

    public abstract void requestStop();

    public void setFrameAvailableListener(FrameAvailableListener listener) {
        mListener = listener;
    }

    /**
     * Calls the listener synchronously on the caller's thread; the frame is discarded when no
     * listener is set.
     */
    protected void provideFrame(ImageFrame data) {
        if (mListener != null) {
            mListener.onFrameAvailable(data);
        }
    }

    public interface FrameAvailableListener {
        void onFrameAvailable(ImageFrame data);
    }

    public interface FrameRequestCallback {
        void onError(CameraProvider cameraProvider, int errCode, String s);

        void onStarted(CameraProvider cameraProvider);

        void onStopped(CameraProvider cameraProvider);
    }
}
