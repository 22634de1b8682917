/*
 * Process-wide owner of the open camera proxy, which can keep the device open across a
 * release/open pair and release it later. The constructor starts its own handler thread, reads
 * camera info (or uses the static cameraInfos array when set) and records the first back- and
 * front-facing ids. open() either opens a fresh device through CameraManager2 or reuses the cached
 * proxy for the same id, reconnecting on the manager's thread and reapplying the saved parameters.
 * release() closes the device at once unless keepAlive() set a future deadline; in that case it
 * stops preview and schedules a delayed release. Each open and release appends a state record, and
 * the history is dumped on a double open.
 */
package com.tencent.ar.museum.component.camera;

import com.tencent.ar.museum.util.Preconditions;

import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.hardware.Camera.Parameters;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.tencent.ar.museum.component.camera.CameraManager2.CameraProxy;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public final class CameraHolder {

    private static final String TAG = "CameraHolder";

    private static CameraHolder instance;
    /**
     * logState drops the oldest record only when the list already holds more than 10, so it can
     * hold up to 11. At 11 it removes one and adds one; at 10 it just adds.
     */
    private static final int MAX_HISTORY_ITEMS = 10;
    /**
     * SimpleDateFormat isn't thread-safe; it is only used inside the class-locked dumpHistory.
     */
    private static SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
    private static CameraProxy[] cameraProxies;
    private static CameraInfo[] cameraInfos;
    private static ArrayList<StateRecord> history = new ArrayList<>();

    // We store the camera parameters when we actually open the device,
    // so we can restore them in the subsequent open() requests by the
    // client.
    private Parameters parameters;

    /**
     * True from a successful open() until the next release(). open() passes it to
     * Preconditions.check and dumps the history when it is already set.
     */
    private boolean opened;
    private int cameraId = -1;
    /**
     * Can stay non-null after a deferred release(), which lets a later open() of the same id
     * reconnect instead of reopening.
     */
    private CameraProxy cameraProxy;

    /**
     * Back Camera Id, {@code backCameraId == -1} means there is no back camera.
     */
    int backCameraId = -1;

    /**
     * Front Camera Id, {@code frontCameraId == -1} means there is no front camera.
     */
    int frontCameraId = -1;

    final int numberOfCameras;
    final CameraInfo[] cameraInfo;

    private long releaseDeadline;
    private final Handler handler;

    private CameraHolder() {
        HandlerThread thread = new HandlerThread("CameraHolder");
        thread.start();
        handler = new HolderHandler(thread.getLooper());
        if (cameraInfos != null) {
            numberOfCameras = cameraInfos.length;
            cameraInfo = cameraInfos;
        } else {
            numberOfCameras = Camera.getNumberOfCameras();
            cameraInfo = new CameraInfo[numberOfCameras];
            for (int i = 0; i < numberOfCameras; i++) {
                cameraInfo[i] = new CameraInfo();
                Camera.getCameraInfo(i, cameraInfo[i]);
            }
        }
        // Only the first camera of each facing is kept. For example, facings back, front, back
        // give backCameraId 0 and frontCameraId 1.
        for (int i = 0; i < numberOfCameras; i++) {
            if (backCameraId == -1 && cameraInfo[i].facing == CameraInfo.CAMERA_FACING_BACK) {
                backCameraId = i;
            } else if (frontCameraId == -1 && cameraInfo[i].facing == CameraInfo.CAMERA_FACING_FRONT) {
                frontCameraId = i;
            }
        }
    }

    public static synchronized CameraHolder getInstance() {
        if (instance == null) {
            instance = new CameraHolder();
        }
        return instance;
    }

    private static synchronized void logState(final int cameraId, final CameraProxy device) {
        StateRecord record = new StateRecord();
        record.timestamp = System.currentTimeMillis();
        record.cameraId = cameraId;
        if (device == null) {
            record.device = "(null)";
        } else {
            record.device = device.toString();
        }
        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        String[] stack = new String[stackTrace.length];
        for (int i = 0; i < stackTrace.length; ++i) {
            stack[i] = stackTrace[i].toString();
        }
        record.stack = stack;
        if (history.size() > MAX_HISTORY_ITEMS) {
            history.remove(0);
        }
        history.add(record);
    }

    private static synchronized void dumpHistory() {
        for (int i = history.size() - 1; i >= 0; --i) {
            StateRecord record = history.get(i);
            Log.d(TAG, "State " + i + " at " + timeFormat.format(new Date(record.timestamp)));
            Log.d(TAG, "mCameraId = " + record.cameraId + ", mCameraDevice = " + record.device);
            Log.d(TAG, "Stack:");
            for (int j = 0; j < record.stack.length; ++j) {
                Log.d(TAG, "  " + record.stack[j]);
            }
        }
    }

    public final synchronized CameraProxy open(final int cameraId) throws CameraOpenException {
        logState(cameraId, cameraProxy);
        if (opened) {
            Log.e(TAG, "double open");
            dumpHistory();
        }
        Preconditions.check(!opened);
        // A proxy held for a different id is fully released first, so the cached device is never
        // reused for another id.
        if (cameraProxy != null && this.cameraId != cameraId) {
            cameraProxy.release();
            cameraProxy = null;
            this.cameraId = -1;
        }
        if (cameraProxy == null) {
            try {
                Log.v(TAG, "open camera " + cameraId);
                if (cameraInfos == null) {
                    // Open the device on this thread and hand it to the manager.
                    CameraProxy proxy = null;
                    CameraManager2 manager = CameraManager2.getInstance();
                    // Camera.open runs on the calling thread. The proxy is created only when it
                    // returns a device; otherwise cameraProxy stays null and no parameters are
                    // read.
                    manager.camera = Camera.open(cameraId);
                    if (manager.camera != null) {
                        manager.session = manager.new CameraProxy();
                        proxy = manager.session;
                    }
                    cameraProxy = proxy;
                } else {
                    if (cameraProxies == null) {
                        throw new RuntimeException();
                    }
                    cameraProxy = cameraProxies[cameraId];
                }
                this.cameraId = cameraId;
            } catch (RuntimeException e) {
                Log.e(TAG, "fail to connect Camera", e);
                throw new CameraOpenException(e);
            }
            if (cameraProxy != null) {
                parameters = cameraProxy.getParameters();
            }
        } else {
            try {
                // Reconnect on the camera thread and rethrow its failure here.
                CameraManager2 manager = CameraManager2.getInstance();
                manager.ready.close();
                manager.handler.sendEmptyMessage(2);
                manager.ready.block();
                if (manager.openException != null) {
                    throw manager.openException;
                }
            } catch (IOException e) {
                Log.e(TAG, "reconnect failed.");
                throw new CameraOpenException(e);
            }
            cameraProxy.setParameters(parameters);
        }
        opened = true;
        // Cancels a pending deferred release and clears the deadline, so a keepAlive() from before
        // this open() does not defer the next release().
        handler.removeMessages(1);
        releaseDeadline = 0;
        return cameraProxy;
    }

    public final synchronized void release() {
        logState(cameraId, cameraProxy);
        // Example: keepAlive() at 1000 ms sets the deadline to 1200. A release() at 1050 stops
        // preview and posts message 1 for 150 ms later. That message calls release() again at or
        // after 1200 and takes the full-release branch, unless open() removed the message first.
        if (cameraProxy != null) {
            long now = System.currentTimeMillis();
            if (now < releaseDeadline) {
                if (opened) {
                    opened = false;
                    cameraProxy.stopPreview();
                }
                handler.sendEmptyMessageDelayed(1, releaseDeadline - now);
            } else {
                opened = false;
                cameraProxy.release();
                cameraProxy = null;
                parameters = null;
                cameraId = -1;
            }
        }
    }

    /**
     * Defers {@link CameraHolder#release()} for 200 ms from now.
     */
    public final synchronized void keepAlive() {
        // Affects only a release() made before this deadline; an open() in between clears it.
        releaseDeadline = System.currentTimeMillis() + 200;
    }

    /**
     * Record the execution context.
     */
    private static final class StateRecord {

        long timestamp;
        int cameraId;
        String device;
        String[] stack;
    }

    private final class HolderHandler extends Handler {

        HolderHandler(final Looper looper) {
            super(looper);
        }

        @Override
        public final void handleMessage(final Message msg) {
            switch (msg.what) {
                case 1:
                    /* The camera is not opened, close it. */
                    synchronized (CameraHolder.this) {
                        if (!opened) {
                            CameraHolder.this.release();
                        }
                    }
                    break;
            }
        }
    }
}
