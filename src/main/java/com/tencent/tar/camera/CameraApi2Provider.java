/*
 * Delivers camera2 preview frames as NV21 byte arrays wrapped in ImageFrame objects. requestStart
 * creates a single-thread callback executor and a handler thread, then opens the camera. The
 * device, session and ImageReader callbacks all run on that handler thread: opening leads to a
 * capture session, configuring it starts a repeating 30 fps preview request, and each image is
 * repacked and handed to provideFrame. Start, error and stop notifications are queued on the
 * executor. requestStop queues doStop on that executor, so the blocking close and onStopped run
 * off the caller's thread.
 */
package com.tencent.tar.camera;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.media.Image;
import android.media.ImageReader;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.util.Log;
import android.util.Range;

import java.lang.ref.SoftReference;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * API-21 and above camera frameDataProvider
 */
@TargetApi(21)
public class CameraApi2Provider extends CameraProvider {
    private static final String TAG = CameraApi2Provider.class.getSimpleName();

    /**
     * Written by printCameraCharacteristics from the reported hardware level; stays false when the
     * level is absent.
     */
    private boolean mbLegacyCamera = false;

    /**
     * Incremented only after a frame has been passed to provideFrame, so ids run 0, 1, 2 across
     * delivered frames and are not reset by a later restart.
     */
    private long mFrameId = 0;
    // use for callback
    private ExecutorService mCallbackExecutor;

    /**
     * Set in requestStart; its onStarted, onError and onStopped are always invoked from tasks on
     * mCallbackExecutor.
     */
    private FrameRequestCallback mFrameRequestCbk;
    // Reusable data buffer for storing image data returned from ImageReader.
    private byte[] mData;
    // context
    private SoftReference<Context> mContext;
    // camera device
    private CameraDevice mCameraDevice;
    // image reader receiving the preview frames
    private ImageReader mImageReader;
    // to mark if the camera is Closed
    private boolean mCameraClosed = false;
    // handler thread for CameraProvider
    private HandlerThread mHandlerThread;
    // camera listener
    private CameraDevice.StateCallback DeviceStateCallback = new CameraDevice.StateCallback() {
        @Override
        public void onClosed(@NonNull CameraDevice camera) {
            Log.d(TAG, "camera closed");
            // Locks the same monitor that doStop holds while waiting; wait() releases it, so this
            // block can enter only once doStop is parked in wait.
            synchronized (mCameraDevice) {
                mCameraClosed = true;
                mCameraDevice.notifyAll();
            }
        }

        @Override
        public void onDisconnected(CameraDevice camera) {
            Log.d(TAG, "camera disconnected");
            postError(ERR_STATE_ERROR, "camera disconnected");
        }

        @Override
        public void onError(CameraDevice camera, int error) {
            Log.e(TAG, "camera error: " + error);
            postError(ERR_STATE_ERROR, "camera state error: " + error);
        }

        @Override
        public void onOpened(CameraDevice camera) {
            // The device must be stored before the session is created, because
            // createCameraPreviewSession and onConfigured read mCameraDevice.
            mCameraDevice = camera;
            try {
                createCameraPreviewSession();
            } catch (CameraAccessException e) {
                e.printStackTrace();
                postError(ERR_OPEN_FAILED, e.getMessage());
            }
        }
    };
    private CameraCaptureSession.StateCallback mSessionPreviewStateCallback = new CameraCaptureSession
            .StateCallback() {
        @Override
        public void onConfigureFailed(CameraCaptureSession session) {
            postError(ERR_OPEN_FAILED, "createCameraPreviewSession failed");
        }

        @Override
        public void onConfigured(@NonNull CameraCaptureSession session) {
            // A null device here means doStop has already cleared it, so no request is built on a
            // torn-down camera.
            if (mCameraDevice == null) {
                return;
            }

            // When the session is ready, we start displaying the preview.
            try {
                // Auto focus should be continuous for camera preview.
                CaptureRequest.Builder mPreviewRequestBuilder = mCameraDevice
                        .createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
                // The ImageReader surface is the only target, so frames reach the app only through
                // mOnImageAvailableListener.
                mPreviewRequestBuilder.addTarget(mImageReader.getSurface());
                mPreviewRequestBuilder.set(CaptureRequest.CONTROL_AF_MODE,
                        CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_VIDEO);

                // set 30fps
                mPreviewRequestBuilder.set(CaptureRequest.CONTROL_AE_MODE,
                        CaptureRequest.CONTROL_AE_MODE_ON);
                // A fixed range of 30 to 30 matches the mFps value set in the constructor.
                mPreviewRequestBuilder.set(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE, Range.create
                        (30, 30));


                // Finally, we start displaying the camera preview.
                CaptureRequest mPreviewRequest = mPreviewRequestBuilder.build();
                session.setRepeatingRequest(mPreviewRequest, mSessionCaptureCallback,
                        mPreviewHandler);
                // Reported only after the repeating request is accepted; a CameraAccessException
                // reports ERR_OPEN_FAILED instead.
                notifyStarted();
            } catch (CameraAccessException e) {
                e.printStackTrace();
                postError(ERR_OPEN_FAILED, e.getMessage());
            }
        }
    };
    /**
     * Passed to setRepeatingRequest with empty hooks; per-frame work happens in the ImageReader
     * listener.
     */
    private CameraCaptureSession.CaptureCallback mSessionCaptureCallback = new CameraCaptureSession
            .CaptureCallback() {
        @Override
        public void onCaptureCompleted(CameraCaptureSession session, CaptureRequest request,
                                       TotalCaptureResult result) {
            // do nothing
        }

        @Override
        public void onCaptureProgressed(CameraCaptureSession session, CaptureRequest request,
                                        CaptureResult partialResult) {
            // do nothing
        }
    };
    // handler
    private Handler mPreviewHandler;
    /**
     * Registered with mPreviewHandler in openCamera, so it runs on the handler thread and uses
     * mData without locking.
     */
    private ImageReader.OnImageAvailableListener mOnImageAvailableListener =
            new ImageReader.OnImageAvailableListener() {
                private void processNextImage(ImageReader reader) {
                    // Callback time uses elapsedRealtimeNanos, while capture time comes from the
                    // image timestamp, whose clock source is the one logged as TIMESTAMP_SOURCE.
                    long callbackTimeStame = SystemClock.elapsedRealtimeNanos();
                    Image img = reader.acquireNextImage();
                    if (img == null) {
                        Log.e(TAG, "onImageAvailable img is null");
                    } else {
                        // get width and height
                        long timeStamp = img.getTimestamp();
                        int width = img.getWidth();
                        int height = img.getHeight();

                        // ensure pre-allocated byte array is big enough
                        int requiredSize = (int) (width * height * 1.5);
                        // The buffer only grows and is reused across frames; for 640x480 the size
                        // is 640*480*1.5 = 460800 bytes, luma first, then the chroma pairs.
                        if (mData == null || mData.length < requiredSize) {
                            mData = new byte[requiredSize];
                        }
                        final Image.Plane[] planes = img.getPlanes();
                        // A chroma pixel stride above one is handled as interleaved chroma, copied
                        // in bulk; a stride of one takes the planar branch below, which
                        // interleaves it by hand.
                        if (planes[1].getPixelStride() > 1) {
                            int offset = 0;
                            final int ySize = width * height;
                            // Copies width*height luma bytes in one block, starting at byte 0 of
                            // plane 0.
                            planes[0].getBuffer().get(mData, 0, ySize);
                            offset += ySize;

                            // Plane 2's whole remaining buffer is copied as the VU area; when
                            // interleaved, this buffer starts with V and ends one byte short of
                            // the last U.
                            final ByteBuffer vu = planes[2].getBuffer();
                            final int vuSize = vu.remaining();
                            vu.get(mData, offset, vuSize);

                            ByteBuffer u = planes[1].getBuffer();
                            // Moves to the last byte of plane 1 and appends it after the copied VU
                            // bytes, completing the final pair.
                            u.position(u.remaining() - 1);
                            u.get(mData, offset + vuSize, 1);
                        } else {
                            final ByteBuffer y = planes[0].getBuffer();
                            final int yRowStride = planes[0].getRowStride();
                            // Copies each luma row separately, skipping the padding at the end of
                            // each row when the row stride exceeds width.
                            for (int row = 0; row < height; row++) {
                                y.position(row * yRowStride);
                                y.get(mData, row * width, width);
                            }
                            final ByteBuffer u = planes[1].getBuffer();
                            final ByteBuffer v = planes[2].getBuffer();
                            final int uRowStride = planes[1].getRowStride();
                            final int vRowStride = planes[2].getRowStride();
                            int offset = width * height;
                            // Writes V then U for each 2x2 block into NV21 order; for 640x480 this
                            // gives 240 rows of 320 pairs, filling 153600 bytes after the 307200
                            // luma bytes.
                            for (int row = 0; row < height / 2; row++) {
                                for (int col = 0; col < width / 2; col++) {
                                    mData[offset++] = v.get(row * vRowStride + col);
                                    mData[offset++] = u.get(row * uRowStride + col);
                                }
                            }
                        }
                        // Computed from mData before cloning; the value is smoothed in
                        // LightingEstimation's static state, so it depends on earlier frames as
                        // well.
                        float lightEstimate = LightingEstimation.getPixelIntensity(mData, width,
                                height, 10);
                        ImageFrame.ImageFrameBuilder builder = ImageFrame.createBuilder();
                        // Each frame gets its own clone because mData is overwritten by the next
                        // image.
                        builder.setFormat(ImageFrame.IMAGE_FORMAT_NV21).setCallbackTime
                                (callbackTimeStame).setCaptureTime(timeStamp).setFrameId(mFrameId)
                                .setWidth(width).setHeight(height).setData(mData.clone())
                                .setLightEstimate(lightEstimate).setIsFrontCamera(mFrontCamera);
                        // provideFrame calls the listener synchronously on this handler thread, so
                        // a slow listener delays the next image.
                        provideFrame(builder.build());
                        // The reader allows only one image at a time, so the next image cannot be
                        // acquired until this one is closed.
                        img.close();
                        // Increase frame id by one.
                        ++mFrameId;
                    }
                }

                // An IllegalStateException from the reader is logged, and that frame is skipped
                // without advancing mFrameId.
                @Override
                public void onImageAvailable(ImageReader reader) {
                    try {
                        processNextImage(reader);
                    } catch (IllegalStateException ex) {
                        Log.d(TAG, "onImageAvailable: IllegalStateException " + ex
                                .getMessage());
                    }
                }
            };


    /**
     * Holds the context softly; if it has been collected by the time openCamera runs, start fails
     * with ERR_NOT_ACCESSABLE.
     */
    public CameraApi2Provider(Context context, int cameraWidth, int cameraHeight, boolean
            frontCamera) {
        this.mContext = new SoftReference<>(context);
        this.mCameraWidth = cameraWidth;
        this.mCameraHeight = cameraHeight;
        this.mFrontCamera = frontCamera;
        this.mFps = 30;
    }

    /**
     * Needs both mCameraDevice and mImageReader set; the session's single output is the reader
     * surface, with callbacks on mPreviewHandler.
     */
    private void createCameraPreviewSession() throws CameraAccessException {
        mCameraDevice.createCaptureSession(Collections.singletonList(mImageReader.getSurface()),
                mSessionPreviewStateCallback, mPreviewHandler);
    }

    /**
     * Runs as a task on the callback executor and blocks until onClosed sets mCameraClosed,
     * polling every 100 ms; an interrupt is logged and the wait continues.
     */
    @TargetApi(21)
    private void doStop() {
        if (mCameraDevice != null) {
            synchronized (mCameraDevice) {
                mCameraDevice.close();
                // The flag is cleared after close() but inside the lock, so onClosed cannot set it
                // until this thread waits.
                mCameraClosed = false;
                // wait here
                while (!mCameraClosed) {
                    try {
                        mCameraDevice.wait(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
            mCameraDevice = null;
            mImageReader.close();
            mImageReader = null;
        }
        // Quitting the looper stops any further device, session and image callbacks that have not
        // yet been queued on the handler thread.
        if (mHandlerThread != null) {
            mHandlerThread.quit();
            mHandlerThread = null;
            mPreviewHandler = null;
        }
        // Called directly, because doStop is already running on the callback executor.
        if (null != mFrameRequestCbk)
            mFrameRequestCbk.onStopped(this);
    }

    /**
     * Does nothing when there is no executor, for example after requestStop has cleared it.
     */
    private void notifyStarted() {
        if (null != mCallbackExecutor) {
            mCallbackExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    if (null != mFrameRequestCbk) {
                        mFrameRequestCbk.onStarted(CameraApi2Provider.this);
                    }
                }
            });
        }
    }

    /**
     * Must run after mPreviewHandler exists, because the image listener and the device callbacks
     * are both bound to it.
     */
    @TargetApi(21)
    private void openCamera(int width, int height) {
        Context context = this.mContext.get();
        if (null == context) {
            postError(CameraProvider.ERR_NOT_ACCESSABLE, "context is null");
            return;
        }
        // YUV_420_888 at the requested size, with only one image held at a time; the processing
        // code repacks it to NV21.
        mImageReader = ImageReader.newInstance(width, height, ImageFormat.YUV_420_888,
                /*maxImages*/ 1);
        mImageReader.setOnImageAvailableListener(mOnImageAvailableListener, mPreviewHandler);
        // Camera id "0" is used for the back camera and "1" for the front one.
        String targetCamera = "0";
        if (mFrontCamera) {
            targetCamera = "1";
        }
        CameraManager manager = (CameraManager) context.getSystemService(Context
                .CAMERA_SERVICE);
        // Runs before openCamera so that mbLegacyCamera is set from this camera's characteristics.
        printCameraCharacteristics(manager, targetCamera);

        try {

            // Opening is asynchronous; success continues in DeviceStateCallback.onOpened on
            // mPreviewHandler.
            manager.openCamera(targetCamera, DeviceStateCallback, mPreviewHandler);
        } catch (CameraAccessException | SecurityException e) {
            e.printStackTrace();
            postError(CameraProvider.ERR_NOT_ACCESSABLE, e.getMessage());
        }
    }

    /**
     * Errors are dropped silently when the executor is null, which is the case before requestStart
     * and after requestStop.
     */
    private void postError(final int errCode, final String s) {
        if (null != mCallbackExecutor) {
            mCallbackExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    if (null != mFrameRequestCbk) {
                        mFrameRequestCbk.onError(CameraApi2Provider.this, errCode, s);
                    }
                }
            });
        }
    }

    /**
     * Logs the timestamp source, focal lengths with their maximum, the fps ranges and the hardware
     * level; its only state change is mbLegacyCamera.
     */
    private void printCameraCharacteristics(CameraManager cameraManager, String targetCameraID) {
        try {
            CameraCharacteristics cc = cameraManager.getCameraCharacteristics(targetCameraID);
            int timestampSource = cc.get(android.hardware.camera2.CameraCharacteristics
                    .SENSOR_INFO_TIMESTAMP_SOURCE);
            Log.d(TAG, "TIMESTAMP_SOURCE: " + timestampSource);

            // get maxFocalLength
            float[] mFocalLens = cc.get(android.hardware.camera2.CameraCharacteristics
                    .LENS_INFO_AVAILABLE_FOCAL_LENGTHS);
            Log.d(TAG, "camera focus lens: " + Arrays.toString(mFocalLens));
            float maxFocalLength = 0;
            assert mFocalLens != null;
            for (float x : mFocalLens) {
                if (maxFocalLength < x) {
                    maxFocalLength = x;
                }
            }
            Log.d(TAG, "camera max focus lens: " + maxFocalLength);
            android.util.Range<Integer>[] fpsRanges = cc.get(android.hardware.camera2
                    .CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES);
            Log.d(TAG, Arrays.toString(fpsRanges));
            cc.get(android.hardware.camera2.CameraCharacteristics
                    .LENS_INFO_MINIMUM_FOCUS_DISTANCE);
            Integer hwLevel = cc.get(android.hardware.camera2.CameraCharacteristics
                    .INFO_SUPPORTED_HARDWARE_LEVEL);
            if (hwLevel != null) {
                mbLegacyCamera = hwLevel == CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY;
            }
            Log.d(TAG, "INFO_SUPPORTED_HARDWARE_LEVEL:" + hwLevel);

        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a new executor and handler thread on every call, then opens the camera only when both
     * requested dimensions are positive; otherwise it reports ERR_INVALID_REQUEST.
     */
    @Override
    public void requestStart(FrameRequestCallback callback) {
        mFrameRequestCbk = callback;

        mCallbackExecutor = Executors.newSingleThreadExecutor();

        mHandlerThread = new HandlerThread("Camera_2");
        mHandlerThread.start();
        mPreviewHandler = new Handler(mHandlerThread.getLooper());
        if (mCameraWidth > 0 && mCameraHeight > 0) {
            openCamera(mCameraWidth, mCameraHeight);
        } else {
            postError(ERR_INVALID_REQUEST, "invalid requested width or height (w, h): (" +
                    mCameraWidth + ", " +
                    mCameraHeight + ")");
        }


    }

    /**
     * shutdown() still lets the queued doStop run, while clearing the field makes later
     * notifyStarted and postError calls no-ops.
     */
    @Override
    public void requestStop() {
        if (null != mCallbackExecutor) {
            mCallbackExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    CameraApi2Provider.this.doStop();
                }
            });
            mCallbackExecutor.shutdown();
            mCallbackExecutor = null;
        }
    }


}
