/*
 * Delivers camera preview frames through the legacy android.hardware.Camera API. The constructor
 * adds a hidden 1x1 SurfaceView to the activity, because preview needs a surface. requestStart
 * stores the callback, creates a single-thread executor and a main-looper handler, opens the
 * camera with the wanted facing, then retries start() on the UI thread until the surface exists.
 * Each preview buffer passes through onPreviewFrame and processNextImage, which copies it into an
 * NV21 ImageFrame for provideFrame. Started and error events go through the executor, while
 * onStopped is called on whichever thread releases the camera.
 */
package com.tencent.tar.camera;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.view.WindowManager;

import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CameraApi1Provider extends CameraProvider {
    private static final String TAG             = CameraApi1Provider.class.getSimpleName();
    private              boolean mbLegacyCamera = false;

    /**
     * Soft reference, so get() can return null; setCameraDisplayOrientation reports that as error
     * -2.
     */
    private SoftReference<Context> mContext;

    /**
     * Preview size as the camera reports it, read on the first frame after mNeedGetParameters is
     * set; surfaceChanged sets it again.
     */
    private int mFrameWidth;
    private int mFrameHeight;
    /**
     * Sequential id stamped on each delivered frame, then incremented.
     */
    private long mFrameId = 0;

    private boolean mNeedGetParameters = true;

    /**
     * Spare callback buffer. open() queues three buffers and keeps this fourth one, and
     * onPreviewFrame swaps it with each delivered buffer.
     */
    private byte[]                      mFrameBuffs = null;
    private FrameRequestCallback        mFrameRequestCbk;
    private ExecutorService             mCallbackExecutor;
    private Handler                     mUiHandler;

    public DefaultCameraPreview   mCameraPreview;

    /**
     * The context must be an Activity: a ClassCastException from the cast is rethrown to the
     * caller. The 1x1 layout keeps the view on screen so its surface is created, while staying
     * practically invisible.
     */
    public CameraApi1Provider(Context context, int width, int height, boolean frontCamera) {
        mContext = new SoftReference<Context>(context);
        mCameraWidth  = width;
        mCameraHeight = height;
        mFps          = 30;
        mFrontCamera  = frontCamera;
        mCameraPreview = new DefaultCameraPreview(mContext.get());

        // Add camera surface to view, but make it invisible.
        try {
            ((Activity) context).addContentView(mCameraPreview, new ViewGroup.LayoutParams(1, 1));
        }catch (Exception e)
        {
            throw e;
        }
    }

    /**
     * Reads mFrameRequestCbk when the task runs, not when it is queued. Does nothing if the
     * executor is not yet created or already stopped.
     */
    private void notifyStarted() {
        if (null != mCallbackExecutor) {
            mCallbackExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    if (null != mFrameRequestCbk)
                        mFrameRequestCbk.onStarted(CameraApi1Provider.this);
                }
            });
        }
    }

    /**
     * Error codes used here are -1 for a bad size or no matching camera and -2 for a lost context.
     * Errors are dropped while mCallbackExecutor is null.
     */
    void postError(final int errCode, final String errDesc) {
        if (null != mCallbackExecutor) {
            mCallbackExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    if (null != mFrameRequestCbk)
                        mFrameRequestCbk.onError(CameraApi1Provider.this, errCode, errDesc);
                }
            });
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    void processNextImage(byte[] data, Camera camera) {
        // elapsedRealtimeNanos needs API 17, which is why the method is marked with TargetApi; the
        // same value serves as both capture and callback time.
        long timestamp = SystemClock.elapsedRealtimeNanos();

        // getParameters() is queried only once per restart, not on every frame.
        if (mNeedGetParameters) {
            mFrameWidth = camera.getParameters().getPreviewSize().width;
            mFrameHeight = camera.getParameters().getPreviewSize().height;
            mNeedGetParameters = false;
        }

        float intensity = LightingEstimation.getPixelIntensity(data, mFrameWidth, mFrameHeight, 10);
        ImageFrame.ImageFrameBuilder builder = ImageFrame.createBuilder();
        ImageFrame frame = builder.setFormat(ImageFrame.IMAGE_FORMAT_NV21)
                .setCallbackTime(timestamp)
                .setCaptureTime(timestamp)
                .setFrameId(mFrameId)
                .setWidth(mFrameWidth)
                .setHeight(mFrameHeight)
                .setData(data.clone())
                .setLightEstimate(intensity)
                .setIsFrontCamera(mFrontCamera)
                .build();
        provideFrame(frame);
        mFrameId++;
    }


    /**
     * SurfaceView that owns the Camera instance and receives both surface lifecycle events and
     * preview buffers.
     */
    class DefaultCameraPreview extends SurfaceView
            implements Camera.PreviewCallback, SurfaceHolder.Callback {
        private Camera mCamera;
        /**
         * Stays -1 until open() finds a camera whose facing matches mFrontCamera.
         */
        public  int    mCameraId = -1;

        private boolean mStarted = false;
        private boolean mSurfaceCreated = false;

        /**
         * Counts startCameraSecurity calls and limits the retries to 10.
         */
        public int sRestartCameraTimes = 0;

        private void init() {
            getHolder().addCallback(this);
        }

        public DefaultCameraPreview(Context context) {
            super(context);
            init();
        }
        public DefaultCameraPreview(Context context, AttributeSet attrs) {
            super(context, attrs);
            init();
        }
        public DefaultCameraPreview(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            init();
        }

        /**
         * Turns the display rotation into degrees and combines it with the sensor mount angle.
         * Example: a back camera mounted at 90 with the display at ROTATION_90 gives (90 - 90 +
         * 360) % 360 = 0.
         */
        private void setCameraDisplayOrientation(int cameraId, android.hardware.Camera camera) {
            Context context = CameraApi1Provider.this.mContext.get();
            if (null == context) {
                postError(-2, "context is null");
                return;
            }
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

            int rotation = windowManager.getDefaultDisplay().getRotation();
            int degrees = 0;
            switch (rotation) {
                case Surface.ROTATION_0: degrees = 0; break;
                case Surface.ROTATION_90: degrees = 90; break;
                case Surface.ROTATION_180: degrees = 180; break;
                case Surface.ROTATION_270: degrees = 270; break;
            }

            int result;
            android.hardware.Camera.CameraInfo cameraInfo = new android.hardware.Camera.CameraInfo();
            android.hardware.Camera.getCameraInfo(cameraId, cameraInfo);

            if (cameraInfo.facing == android.hardware.Camera.CameraInfo.CAMERA_FACING_FRONT) {
                // Front cameras are mirrored, so the sum is negated. Example: sensor 270, display
                // 0 gives 270, then (360 - 270) % 360 = 90.
                result = (cameraInfo.orientation + degrees) % 360;
                result = (360 - result) % 360;
            } else {
                result = (cameraInfo.orientation - degrees + 360) % 360;
            }
            camera.setDisplayOrientation(result);
        }

        /**
         * Chooses the first camera with the wanted facing and closes any camera still held before
         * opening it. Returns false on any failure, after releasing the new camera.
         */
        private boolean open() {
            boolean cameraOpenSuccess = false;
            int cameraCount = Camera.getNumberOfCameras();
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            for (int i = 0; i < cameraCount; i++) {
                Camera.getCameraInfo(i, cameraInfo);
                int cameraType = mFrontCamera ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
                if (cameraInfo.facing == cameraType) {
                    mCameraId = i;
                    Log.d(getClass().getSimpleName(), "mBackCameraIndex: " + mCameraId);
                    break;
                }
            }

            if (mCameraId == -1) {
                postError(-1, "can not find back camera id:");
            } else {
                try {
                    stopPreviewAndRelease();
                    mCamera = Camera.open(mCameraId);
                    // NV21 uses 1.5 bytes per pixel. Example: 1280x720 gives 1280*720*3/2 =
                    // 1382400 bytes.
                    int sizeOfFramebuffer = mCameraWidth * mCameraHeight * 3 / 2;
                    mFrameBuffs = new byte[sizeOfFramebuffer];
                    mCamera.addCallbackBuffer(new byte[sizeOfFramebuffer]);
                    mCamera.addCallbackBuffer(new byte[sizeOfFramebuffer]);
                    mCamera.addCallbackBuffer(new byte[sizeOfFramebuffer]);
                    setParameter(mCameraWidth, mCameraHeight, mFps);
                    // If the surface is not created yet, surfaceCreated attaches the display later
                    // instead.
                    if (mSurfaceCreated)
                        mCamera.setPreviewDisplay(getHolder());
                    cameraOpenSuccess = true;
                } catch (Exception e) {
                    Log.e(TAG, "open(): Exception caught, " + getClass().getName() + " " + e.toString());
                }
                if (!cameraOpenSuccess) {
                    release();
                }
            }

            return cameraOpenSuccess;
        }

        /**
         * Releases without first stopping the preview or detaching the callback. onStopped runs on
         * the calling thread, not through the executor.
         */
        private void release() {
            if(ready()){
                mStarted = false;
                mCamera.release();
                mCamera = null;
                if (null != mFrameRequestCbk)
                    mFrameRequestCbk.onStopped(CameraApi1Provider.this);
            }
        }

        /**
         * A running preview is stopped around the parameter change and restarted afterwards. The
         * requested size is applied as given; the supported sizes are only logged. An unsupported
         * value makes setParameters throw, which open() catches.
         */
        private boolean setParameter(int width, int height, int frameRate) {
            boolean result = false;
            if (ready()) {
                if(mStarted) mCamera.stopPreview();
                Camera.Parameters parameters = mCamera.getParameters();
                parameters.setRecordingHint(true);
                List<Camera.Size> previewSizes= parameters.getSupportedPreviewSizes();
                for (int i = 0; i < previewSizes.size(); i ++) {
                    Log.i(getClass().getSimpleName(), "getSupportedPreviewSizes : " + previewSizes.get(i).width + " " + previewSizes.get(i).height);
                }
                parameters.setPreviewSize(width, height);
                // Continuous video focus is applied only when the device lists it; otherwise the
                // default focus mode stays.
                if (parameters.getSupportedFocusModes().contains(
                        android.hardware.Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                    parameters.setFocusMode(android.hardware.Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
                }

                parameters.setPreviewFrameRate(frameRate);
                mCamera.setParameters(parameters);
                if(mStarted) mCamera.startPreview();
                result =  true;
            }

            return result;
        }

        /**
         * True between a successful Camera.open and any release or stop.
         */
        public boolean ready() {
            return mCamera != null;
        }

        /**
         * The UI-thread start is scheduled even when open() fails; start() then returns
         * START_BEFORE_OPEN, which ends the retries.
         */
        public void requestStart() {
            open();
            startCameraSecurity();
        }

        /**
         * Checks run in order: camera opened, surface created, not already started. Only the last
         * case starts the preview. An already started camera yields HAVE_BEEN_START.
         */
        public synchronized START_CAMERA_STATUS start() {
            START_CAMERA_STATUS status = START_CAMERA_STATUS.HAVE_BEEN_START;
            if(!ready()){
                Log.w(TAG, "Start error before open called!");
                status = START_CAMERA_STATUS.START_BEFORE_OPEN;
            } else if(!mSurfaceCreated){ //Ensure Surface has been created.
                Log.w(TAG, "You should start preview after surface created!");
                status = START_CAMERA_STATUS.START_BEFORE_SURFACE_CREATED;
            } else if(!mStarted){
                mStarted = true;
                setCameraDisplayOrientation(mCameraId, mCamera);
                // The buffered callback is registered before startPreview, so the first frames
                // fill the buffers queued by open().
                mCamera.setPreviewCallbackWithBuffer(this);
                mCamera.startPreview();
                status = START_CAMERA_STATUS.START_OK;
            } else {
                Log.w(TAG, "Camera has been started!");
            }
            return status;
        }

        public void requestStop() {
            stopPreviewAndRelease();
        }

        private void startCameraSecurity() {
            // Retry start() on the UI thread every 50 ms while the surface is not yet created, up to 10 times.
            sRestartCameraTimes++;
            Log.w(TAG, "startCameraSecurity : " + sRestartCameraTimes);
            // mUiHandler must already exist; the provider's requestStart creates it before calling
            // into the view. Only START_BEFORE_SURFACE_CREATED leads to another attempt, so the
            // first request gets at most 10 tries, 50 ms apart.
            mUiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    START_CAMERA_STATUS status = start();
                    if(status == START_CAMERA_STATUS.START_BEFORE_SURFACE_CREATED) {
                        if (sRestartCameraTimes < 10) {
                            startCameraSecurity();
                        }
                    }
                }
            }, 50);
        }

        /**
         * mCamera is cleared before teardown so that ready() reports false at once.
         */
        private void stopPreview(){
            if(ready()){
                mStarted = false;
                Camera camera = mCamera;
                mCamera = null;
                camera.setPreviewCallbackWithBuffer(null);
                camera.stopPreview();
                camera.release();
                if (null != mFrameRequestCbk)
                    mFrameRequestCbk.onStopped(CameraApi1Provider.this);
            }
        }

        /**
         * Synchronized with start() and surfaceChanged, so the preview is not started while it is
         * being torn down. The callback is detached before stopPreview so no more frames arrive.
         * It is called from open(), from requestStop on the executor thread, and from
         * surfaceDestroyed.
         */
        private synchronized void stopPreviewAndRelease(){
            if(ready()){
                mStarted = false;
                Camera camera = mCamera;
                mCamera = null;
                camera.setPreviewCallbackWithBuffer(null);
                camera.stopPreview();
                camera.release();
                if (null != mFrameRequestCbk)
                    mFrameRequestCbk.onStopped(CameraApi1Provider.this);
            }
        }

        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            // The spare buffer is queued back first, so the camera has a free buffer while this
            // frame is copied. The delivered array then becomes the new spare.
            camera.addCallbackBuffer(mFrameBuffs);
            processNextImage(data, camera);
            mFrameBuffs = data;
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            Log.i(TAG, "surfaceCreated(): called");
            // Attaches the display here only if the camera is already open.
            mSurfaceCreated = true;
            if (ready()) {
                try {
                    mCamera.setPreviewDisplay(holder);
                }catch (IOException ioe) {
                    ioe.printStackTrace();
                }
            }
        }

        @Override
        public synchronized void surfaceChanged(final SurfaceHolder holder, int format, int width, int height) {
            Log.i(TAG, "surfaceChanged(): called");
            if(ready()){
                if(mStarted) mCamera.stopPreview();
                else mCamera.setPreviewCallbackWithBuffer(this);
                setCameraDisplayOrientation(mCameraId, mCamera);
                mCamera.startPreview();
                mStarted = true;
                mNeedGetParameters = true;
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            Log.i(TAG, "surfaceDestroyed(): called");
            mSurfaceCreated = false;
            // The view stays registered so a recreated surface is reported again.
            stopPreviewAndRelease();
        }
    }

    /**
     * Results of start(). START_ERR is never returned by start().
     */
    public enum START_CAMERA_STATUS {
        START_OK, START_ERR, START_BEFORE_OPEN, START_BEFORE_SURFACE_CREATED, HAVE_BEEN_START
    }

    @Override
    public void requestStart(FrameRequestCallback callback) {
        mFrameRequestCbk  = callback;
        mCallbackExecutor = Executors.newSingleThreadExecutor();
        mUiHandler        = new Handler(Looper.getMainLooper());

        if (mCameraWidth < 0 || mCameraHeight < 0) {
            postError(-1, "invalid requested width or height (w, h): (" + mCameraWidth + ", " + mCameraHeight + ")");
            return;
        }

        mCameraPreview.requestStart();
        // onStarted is sent once the camera is open, so it can arrive before the preview is
        // running or any frame comes in.
        if (mCameraPreview.ready())
            notifyStarted();
    }

    @Override
    public void requestStop() {
        if (null != mCallbackExecutor) {
            mCallbackExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    mCameraPreview.requestStop();
                }
            });
            mCallbackExecutor.shutdown();
            mCallbackExecutor = null;
        }
    }
}
