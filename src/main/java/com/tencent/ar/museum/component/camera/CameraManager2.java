/*
 * Serializes every call on one android.hardware.Camera onto a dedicated handler thread.
 * CameraProxy methods post a message code to ManagerHandler. Most first close the shared ready
 * ConditionVariable and then block until the handler opens it after the camera call returns, which
 * makes them synchronous. Codes 5, 6, 21 and 23 return before opening ready, so startPreview and
 * setPreviewDisplay post without waiting. CameraHolder opens the camera on its caller's thread and
 * stores it in camera and session; release (code 1) and failure cleanup clear both on the handler
 * thread.
 */
package com.tencent.ar.museum.component.camera;

import com.tencent.ar.museum.util.Preconditions;

import android.annotation.TargetApi;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.ConditionVariable;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * Manage a single camera async and thread safe.
 */
public final class CameraManager2 {

    /**
     * Created eagerly, so the handler thread starts when the class is first loaded.
     */
    private static CameraManager2 instance = new CameraManager2();

    Camera camera;
    /**
     * Filled by message 20 on the handler thread, then handed over and cleared by getParameters.
     */
    private Camera.Parameters params;
    CameraProxy session;
    /**
     * Outcome of the last reconnect (message 2): null on success, otherwise the IOException from
     * Camera.reconnect. CameraHolder reads it after it wakes.
     */
    IOException openException;
    Handler handler;
    /**
     * Open means the last synchronous request has finished. Callers close it before posting so
     * that a leftover open state from an earlier request can't wake them early.
     */
    ConditionVariable ready = new ConditionVariable();

    private CameraManager2() {
        HandlerThread thread = new HandlerThread("Camera Handler Thread");
        thread.start();
        handler = new ManagerHandler(thread.getLooper());
    }

    public static CameraManager2 getInstance() {
        return instance;
    }

    public final class CameraProxy {

        /**
         * Requires camera to be set first; CameraHolder assigns manager.camera before constructing
         * the proxy.
         */
        CameraProxy() {
            Preconditions.check(camera != null);
        }

        public final void release() {
            ready.close();
            handler.sendEmptyMessage(1);
            ready.block();
        }

        @TargetApi(16)
        public final void setAutoFocusMoveCallback(final Camera.AutoFocusMoveCallback callback) {
            ready.close();
            handler.obtainMessage(12, callback).sendToTarget();
            ready.block();
        }

        public final void setErrorCallback(final Camera.ErrorCallback cb) {
            ready.close();
            handler.obtainMessage(18, cb).sendToTarget();
            ready.block();
        }

        public final void setParameters(final Camera.Parameters params) {
            ready.close();
            handler.obtainMessage(19, params).sendToTarget();
            ready.block();
        }

        public final void setPreviewCallback(final Camera.PreviewCallback cb) {
            ready.close();
            handler.obtainMessage(8, cb).sendToTarget();
            ready.block();
        }

        /**
         * Not waited on: code 23 returns before ready.open(). An IOException from the camera
         * surfaces as a RuntimeException on the handler thread rather than here.
         */
        public final void setPreviewDisplay(final SurfaceHolder holder) {
            handler.obtainMessage(23, holder).sendToTarget();
        }

        /**
         * Posted without waiting, since message 6 does not open ready.
         */
        public final void startPreview() {
            handler.sendEmptyMessage(6);
        }

        public final void addCallbackBuffer(final byte[] buffer) {
            ready.close();
            handler.obtainMessage(9, buffer).sendToTarget();
            ready.block();
        }

        public final void stopPreview() {
            ready.close();
            handler.sendEmptyMessage(7);
            ready.block();
        }

        public final void cancelAutoFocus() {
            ready.close();
            handler.sendEmptyMessage(11);
            ready.block();
        }

        public final Camera.Parameters getParameters() {
            ready.close();
            handler.sendEmptyMessage(20);
            ready.block();
            // The handler stored this value before it opened ready. Clearing it means the next
            // call cannot return this object again.
            Camera.Parameters saved = params;
            params = null;
            return saved;
        }
    }

    private final class ManagerHandler extends Handler {

        ManagerHandler(Looper looper) {
            super(looper);
        }

        @Override
        public final void handleMessage(final Message msg) {
            try {
                switch (msg.what) {
                    case 1:
                        camera.release();
                        camera = null;
                        session = null;
                        break;
                    // Reconnect failures are captured in openException instead of thrown, so ready
                    // is still opened and the waiting caller can rethrow.
                    case 2:
                        openException = null;
                        try {
                            camera.reconnect();
                        } catch (IOException e) {
                            openException = e;
                        }
                        break;
                    case 3:
                        camera.unlock();
                        break;
                    case 4:
                        camera.lock();
                        break;
                    case 5:
                        SurfaceTexture surfaceTexture = (SurfaceTexture) msg.obj;
                        try {
                            camera.setPreviewTexture(surfaceTexture);
                        } catch (IOException e) {
                            throw new RuntimeException(e);
                        }
                        // Returning here skips ready.open(), so these codes suit callers that post
                        // without blocking.
                        return;
                    case 6:
                        camera.startPreview();
                        return;
                    case 7:
                        camera.stopPreview();
                        break;
                    case 8:
                        camera.setPreviewCallbackWithBuffer((Camera.PreviewCallback) msg.obj);
                        break;
                    case 9:
                        camera.addCallbackBuffer((byte[]) msg.obj);
                        break;
                    case 10:
                        camera.autoFocus((Camera.AutoFocusCallback) msg.obj);
                        break;
                    case 11:
                        camera.cancelAutoFocus();
                        break;
                    case 12:
                        camera.setAutoFocusMoveCallback((Camera.AutoFocusMoveCallback) msg.obj);
                        break;
                    case 13:
                        camera.setDisplayOrientation(msg.arg1);
                        break;
                    case 14:
                        camera.setZoomChangeListener((Camera.OnZoomChangeListener) msg.obj);
                        break;
                    case 15:
                        Camera.FaceDetectionListener listener = (Camera.FaceDetectionListener) msg.obj;
                        camera.setFaceDetectionListener(listener);
                        break;
                    case 16:
                        camera.startFaceDetection();
                        break;
                    case 17:
                        camera.stopFaceDetection();
                        break;
                    case 18:
                        camera.setErrorCallback((Camera.ErrorCallback) msg.obj);
                        break;
                    case 19:
                        camera.setParameters((Camera.Parameters) msg.obj);
                        break;
                    case 20:
                        params = camera.getParameters();
                        break;
                    case 21:
                        camera.setParameters((Camera.Parameters) msg.obj);
                        return;
                    case 22:
                        break;
                    case 23:
                        try {
                            camera.setPreviewDisplay((SurfaceHolder) msg.obj);
                        } catch (IOException e) {
                            throw new RuntimeException(e);
                        }
                        return;
                    case 24:
                        camera.setPreviewCallback((Camera.PreviewCallback) msg.obj);
                        break;
                    case 25:
                        // arg1 == 1 enables the shutter sound; any other value disables it.
                        boolean enabled = msg.arg1 == 1;
                        camera.enableShutterSound(enabled);
                        break;
                    // An unknown code throws, which then goes through the failure cleanup below.
                    default:
                        throw new RuntimeException("Invalid CameraProxy message=" + msg.what);
                }
            } catch (RuntimeException e) {
                // When any code but 1 fails, the camera is released and errors from that release
                // are logged and dropped. camera and session are cleared either way, and the
                // original exception is rethrown on the handler thread.
                if (msg.what != 1 && camera != null) {
                    try {
                        camera.release();
                    } catch (Exception ex) {
                        Log.e("CameraManager", "Fail to release the camera.");
                    }
                    camera = null;
                    session = null;
                }
                throw e;
            }
            // Reached only by codes that break out of the switch without throwing.
            ready.open();
        }
    }
}
