/*
 * Runs a single augmented-reality engine that connects camera frames, device rotation sensors, a
 * background tracking thread and GL rendering. initViewAndAR builds the layout, picks a frame
 * provider, creates the sensor, the render managers and the cloud client, and registers this
 * object as the frame listener. startAR starts the sensor and camera and spawns a "Tracking"
 * thread. Camera frames are pushed into a queue capped at five, and the thread takes them one by
 * one and runs either the SLAM path or the marker path depending on TARDataManager.useSlamAlg.
 * Each path wraps its output in an ARResult for PoseListenerMgr, while screen taps and reset
 * requests are stored as flags that the next SLAM frame consumes. stopAR joins the thread and
 * empties the queue, so initViewAndAR must run before startAR, and startAR before stopAR.
 */
package com.tencent.tar.marker;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.tencent.tar.cloud.CloudManager;
import com.tencent.tar.cloud.facerecognize.FaceRecoRequest;
import com.tencent.tar.cloud.facerecognize.FaceRecoResult;
import com.tencent.tar.cloud.markerclasses.CloudResult;
import com.tencent.tar.cloud.markerclasses.CloudSSDInfo;
import com.tencent.tar.cloud.markerclasses.MarkerClassesRequest;
import com.tencent.tar.common.camera.CameraApi1Provider;
import com.tencent.tar.common.camera.CameraApi2Provider;
import com.tencent.tar.common.camera.CameraProvider;
import com.tencent.tar.common.camera.ImageFrame;
import com.tencent.tar.common.core.ConfigMap;
import com.tencent.tar.common.imu.BasicSensor;
import com.tencent.tar.common.imu.CalibratedGyroscopeListener;
import com.tencent.tar.common.imu.CompentaryFilterListener;
import com.tencent.tar.common.imu.GravityListener;
import com.tencent.tar.common.imu.ImprovedOrientation1Listener;
import com.tencent.tar.common.imu.ImprovedOrientation2Listener;
import com.tencent.tar.common.imu.MagAccelListener;
import com.tencent.tar.common.imu.RotationUpdateDelegate;
import com.tencent.tar.common.imu.RotationVectorListener;
import com.tencent.tar.common.render.IGLRenderObject;
import com.tencent.tar.common.render.obj.GLVideoTexture;
import com.tencent.tar.common.utils.CameraUtils;
import com.tencent.tar.jni.NativeSlamOld;
import com.tencent.tar.jni.TARMarkerNative;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Frames arrive through onFrameAvailable from the camera provider's thread, and orientation
 * matrices arrive through onRotationUpdate from the fusion sensor.
 */
public class TAREngine implements CameraProvider.FrameAvailableListener, RotationUpdateDelegate {
    private static final String TAG = "TAREngine";
    /**
     * Created on the first getInstance call and reused on every later call.
     */
    private static TAREngine mTARController = null;
    /**
     * Set only when the provider exposes a preview view (the Camera1 default or a custom
     * provider); it is added to the layout at 1x1 pixel.
     */
    public SurfaceView mCameraSurfaceView;
    /**
     * Created by initDefaultGLSurfaceAndRender and replaceable through setCustomGLSurfaceView
     * before the layout is assembled.
     */
    public BaseGLSurfaceView mGLSurfaceView;
    private EngineListener mEngineListener;
    private Context mContext;
    /**
     * Used by getEngineContext and by the invalid-placement toast, which is posted from the
     * tracking thread.
     */
    private WeakReference<Context> mWeakContext;
    /**
     * This field and the six after it are filled by loadParamas from shared preferences; zero
     * means "not configured", and loadParamas then leaves the matching native or TARDataManager
     * setting untouched.
     */
    private int mCameraWidth = 0;
    private int mCameraHeight = 0;
    private int mSoWidth = 0;
    private int mSoHeight = 0;
    private int mAlgType = 0;
    private float mTrans = 0;
    private float mRotation = 0.0f;
    /**
     * Both sets are replaced by loadParamas with the stored sets, and a non-empty stored set is
     * deleted from preferences after reading, so each stored set is read once.
     */
    private Set<String> addMarkerSets = new HashSet<>();
    private Set<String> delMarkerSets = new HashSet<>();
    /**
     * initSystemEnv sets this and the back index by scanning all cameras; if several share a
     * facing, the last one wins, and 0 remains when none matches.
     */
    private int mFrontCameraIndex = 0; //前置摄像头index
    private int mBackCameraIndex = 0; //后置摄像头index
    /**
     * Guards tempShowView so overlay views are added at most once; handleLocalLocationView also
     * sets it.
     */
    private boolean hasShowRectView = false;


    /**
     * Receives every ARResult through notifyARResult; it stays null until initViewAndAR runs, and
     * until then listener calls only log an error.
     */
    private PoseListenerMgr mPoseListenerMgr;
    private GLRenderMgr mGLRenderMgr;
    /**
     * Chosen by configFrameProvider or setCustomFrameProvider; startAR, stopCamera and releaseAR
     * dereference it without a null check.
     */
    private CameraProvider mFrameProvider;


    public FrameLayout mLayout;


    public CameraTrackView mCameraTrackView;
    /**
     * Chosen by mImuType in initSensor; it stays null for unknown types and for type 7 without
     * SLAM, and then startIMU and stopIMU do nothing.
     */
    public BasicSensor mFusionSensor;
    /**
     * Main-looper handler used by MyUINotifyListener so overlay updates run on the UI thread.
     */
    Handler mUiHandler;

    public CameraTopRectView mCameraTopRectView;
    public CameraTipView mCameraTipView;
    public MyUINotifyListener mUINotifyListener = new MyUINotifyListener();

    public SensorManager mSensorManager;

    public EditText mEditText;
    public Button mBtn;

    /*ar algroiyhm 调用的相关属性*/
    private Thread mNativeThread;
    /**
     * Guards mImageQueue between the camera callback thread, which adds frames, and the tracking
     * thread, which removes them.
     */
    private Object mQueueLock = new Object();
    /**
     * Loop condition of doNative; starCamera sets it to true and stopCamera sets it to false
     * before joining the thread.
     */
    private AtomicBoolean mNativeValid = new AtomicBoolean(false);
    /**
     * Never holds more than five frames, because onFrameAvailable drops the oldest frame before
     * adding a sixth.
     */
    private Queue<ImageFrame> mImageQueue = new LinkedList<ImageFrame>();
    /**
     * Sum of milliseconds spent inside the native SLAM call during the current 30-frame window.
     */
    private long mTrackDT = 0;
    /**
     * Start time of the current fps window, where -1 means the next processed frame opens a new
     * window.
     */
    private long mFrameFpsRef = -1;
    private float mFps = 0.0f;
    private int mFrameCount = 0;
    /**
     * Counts every frame taken from the queue, including skipped ones, and is reset only by
     * releaseAR; it drives the initial skip and the every-fifth-frame plane refresh.
     */
    private int mFrameIdx = 0;
    /**
     * Guards mClickEvent, mLastTapX and mLastTapY, which the UI side writes and the tracking
     * thread reads and clears.
     */
    private Object mTapLock = new Object();
    private boolean mClickEvent = false;
    private float mLastTapX = 0.0f;
    private float mLastTapY = 0.0f;
    private boolean mEnablePlaneMesh = false;//是否在点击屏幕添加anchor后渲染plane
    private boolean mStarted = false;
    /**
     * Set by resetAR and handled on the tracking thread at the end of the next SLAM frame.
     */
    private boolean mbReset = false;

    /**
     * Reused output buffer that the native plane query fills with one plane's boundary; it is
     * overwritten for each plane in turn.
     */
    private float _boundary[] = new float[256];
    /**
     * Reused 16-float output for one plane's pose matrix, filled together with _boundary.
     */
    private float _planePose[] = new float[16];

    /**
     * This flag and the two after it make each "first frame/detection/plane" timing log appear
     * once per run; releaseAR clears them.
     */
    private boolean mFirstFrame = false;
    private boolean mFirstDetection = false;
    private boolean mFirstPlane = false;

    /**
     * Set by resetPlane and cleared on the next SLAM frame whose native call succeeds.
     */
    private boolean mResetPlane = false;

    /**
     * Runs on the "Tracking" thread until mNativeValid turns false. The frame is taken under the
     * lock but processed outside it, so the camera callback is never blocked during native work.
     */
    private void doNative() {
        while (mNativeValid.get()) {
            ImageFrame frame = null;
            synchronized (mQueueLock) {
                if (mImageQueue.size() > 0) {
                    frame = mImageQueue.poll();
                }
            }
            // An empty queue sleeps 1 ms and polls again rather than blocking, so clearing
            // mNativeValid ends the loop within about a millisecond.
            if (frame == null) {
                try {
                    Thread.sleep(1);
                } catch (Exception e) {
                    // ignored, poll again
                }
                continue;
            }
            // Frames 1 to 4 are dropped. mFrameIdx is reset only by releaseAR, so after stopAR and
            // startAR without a release no frames are skipped.
            mFrameIdx++;
            if(mFrameIdx < 5) {
                continue;
            }
            // The path is chosen again for every frame, so changing the static flag while tracking
            // switches the path on the next frame.
            if (TARDataManager.useSlamAlg) {
                doSlamFrame(frame);
            }
            else {
                tarProcessCameraData(frame.getData(), frame.getWidth(), frame.getHeight(),frame.getFormat());
            }


        }
    }

    /**
     * Feeds one frame to the native SLAM tracker, updates the fps and tracking-time statistics,
     * refreshes plane data, turns a pending tap into an anchor, sends a markerless result to
     * listeners and finally applies any pending reset.
     */
    private void doSlamFrame(ImageFrame frame) {
        if (mFrameFpsRef == -1) {
            mFrameFpsRef = SystemClock.elapsedRealtime();
        }
        if (!mFirstFrame) {
            mFirstFrame = true;
            Log.d("TIME", "First frame at " + System.currentTimeMillis());
        }

        // Time before the native call; the difference after it is added to mTrackDT so only native
        // tracking time is averaged.
        long song = SystemClock.elapsedRealtime();

        NativeSlamOld.OrbSlam2Result ret = NativeSlamOld.tarOnFrame(frame.getWidth(), frame.getHeight(), frame.getData(),
                frame.getFormat(), frame.getCallbackTime());
        mTrackDT += SystemClock.elapsedRealtime() - song;

        mFrameCount++;
        float averageSlamDT = -1.0f;
        // Every 30 frames the window closes: e.g. 30 frames over 1500 ms gives 30 / 1500.01 * 1000
        // ≈ 20.0 fps, and 600 ms of tracking gives averageSlamDT 20. The +0.01 avoids dividing by
        // zero when the window took 0 ms. The long-by-int division drops fractions. On every other
        // frame averageSlamDT stays -1.
        if (mFrameCount >= 30) {
            long endTime = SystemClock.elapsedRealtime();
            mFps = (float) ((mFrameCount * 1.0f / (endTime - mFrameFpsRef + 0.01) * 1000.0));
            averageSlamDT = (float) (mTrackDT / mFrameCount);
            mFrameFpsRef = -1;
            mFrameCount = 0;
            mTrackDT = 0;
        }

        int errCode = ret.getErrorCode();

        // A failed frame also throws away any pending tap, so an old tap is not applied to a later
        // frame.
        if (errCode < 0) {
            Log.e(TAG, "NativeSlamOld.tarOnFrame() failed with error code: " + errCode);
            synchronized (mTapLock) {
                mClickEvent = false;
            }
        } else {
            if (!mFirstDetection) {
                mFirstDetection = true;
                Log.d("TIME", "First detection at " + System.currentTimeMillis());
            }

            // Planes are queried only after a successful frame; the status set on the result is 0
            // when at least one plane exists and 1 otherwise.
            int nPlanes = NativeSlamOld.tar_ex_getPlaneCnt();

            if (nPlanes > 0) {
                if (!mFirstPlane) {
                    mFirstPlane = true;
                    Log.d("TIME", "First plane at " + System.currentTimeMillis());
                }
                ret.setPlaneStatus(0);
            } else {
                ret.setPlaneStatus(1);
            }

            // Boundaries are copied to the renderer only when plane display is on and mFrameIdx is
            // a multiple of 5, e.g. frames 5, 10, 15, to limit native queries.
            if (nPlanes > 0 && mEnablePlaneMesh) {
                if (mFrameIdx % 5 == 0) {//每5帧更新一次
                    for (int plane = 0; plane < nPlanes; plane++) {
                        // The return value is the boundary point count; a plane that returns 0 or
                        // less is not sent to the renderer.
                        int nCount = NativeSlamOld.tar_ex_getPlaneBoundaryAndPose(plane, _boundary, _planePose);
                        if (nCount > 0) {
                            // 更新plane的包络和位置信息
                            mGLRenderMgr.updatePlanes(plane, nCount, _boundary, _planePose);
                        }
                    }
                }
            }
            //add anchor when screen clicked and render it
            boolean clickEvent;
            // The tap fields are copied under the same lock that clears the flag, so the
            // coordinates and the flag come from one consistent tap.
            float tapX;
            float tapY;
            synchronized (mTapLock) {
                clickEvent = mClickEvent;
                tapX = mLastTapX;
                tapY = mLastTapY;
                // The flag is cleared whether or not an anchor is placed, so each tap is handled
                // by at most one frame.
                mClickEvent = false;
            }
            if (clickEvent) {
                // The tap is already in camera-preview pixels (converted by onSetDisplayerEvent),
                // which is why the camera size is passed as the display size here.
                float[] clickAnchorModelView = getClickAnchorModelView(tapX, tapY, TARDataManager.mCameraWidth, TARDataManager.mCameraHeight);
                //addAnchor when location is valid
                if (clickAnchorModelView[15] == 1) {//location is valid add anchor
                    addDynamicGLRenderObjAndResultListener(0, 1.0f, clickAnchorModelView);
                } else {
                    //notify user location is invalid
                    if (mWeakContext.get() != null) {
                        // The toast is posted to the main looper because this code runs on the
                        // tracking thread.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(mWeakContext.get(), "不能放置物体！", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }
            }
            //reset plane
            if (mResetPlane) {
                mResetPlane = false;
            }
        }

        // The result is built and delivered even when errCode is negative, so listeners also
        // receive failures together with the frame and the statistics.
        ARMarkerlessResult.ARResultBuilder marklessBuilder = ARMarkerlessResult.ARResultBuilder.create();
        marklessBuilder.setErrorCode(errCode).setErrorString("" + errCode).setImageFrame(frame)
                .setPoseMatrix(ret.getPoseMatrix()).setPointCloud(ret.getPointCloud()).setAllMapPoints(ret.getAllMapPoints())
                .setAllMapPointObs(ret.getAllMapPointObs()).setFeaturePoints(ret.getFeaturePoints()).setAFps(mFps)
                .setTrackDT(averageSlamDT).setKeyFrameSize(ret.getKeyFramesSize()).setMapPointSize(ret.getMapPointsSize())
                .setInitMatched(ret.getInitMatched());
        ARResult.ARResultBuilder builder = ARResult.ARResultBuilder.create();
        // Result type 2 goes with a markerless payload; the marker path in tarProcessCameraData
        // uses type 1 with a marker payload.
        builder.setResultType(2).setMarkerlessResult(marklessBuilder.build());

        notifyARResult(builder.build());

        //reset
        if (mbReset) {
            mbReset = false;
            NativeSlamOld.tarReset();
            if (mGLRenderMgr != null) {
                mGLRenderMgr.removeAllNewGLRenderObjAndResultListener();
            }
        }
    }


    /**
     * Creates the engine on the first call; every later call returns that same object.
     */
    public static TAREngine getInstance() {
        if (mTARController == null) {
            mTARController = new TAREngine();
        }
        return mTARController;
    }

    /**
     * 初始化AR引擎相关参数配置。
     *
     * @param listener Activity生命周期onCreate相关回调
     */
    private void initAR(TARConfigListener listener) {
        // 必须在initAR中调用
        TARManager.getInstance().initTAR(mContext.getApplicationContext(), listener, mUINotifyListener);

        // Gives TARManager the engine callback so that arLoaded can refresh the projection once
        // the GL render manager exists.
        TARManager.getInstance().setEngineListener(mEngineListener);

    }

    //create render view and camera preview
    private void initCameraAndRenderView(TARConfigListener listener) {
        // Builds the root FrameLayout, creates the default preview and GL view, lets the listener
        // swap in custom ones, then configures the frame provider and registers this engine for
        // frames.
        Log.d(getClass().getSimpleName(), "initCameraAndRenderView");
        mLayout = new FrameLayout(mContext);

        // 创建ar内容界面试图
        FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // gl 是摄像头和渲染界面
        FrameLayout.LayoutParams glLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

        // Preferred surface size for a 320x240 preview scaled by TARDataManager.mStrechFactor.
        int[] widthHeight = CameraUtils.getPreferSurfaceSizeByPreviewSize(mContext, 320, 240, TARDataManager.mStrechFactor);
        FrameLayout.LayoutParams surfaceLayoutParams = new FrameLayout.LayoutParams(widthHeight[0], widthHeight[1], Gravity.CENTER);
        // 设置DefaultCameraPreviewAs为自定义的子类
        initDefaultCameraPreview();
        initDefaultGLSurfaceAndRender();
        if (listener != null) {
            listener.arInitCustomCameraPreview();
            listener.arInitCustomGLSurfaceAndRender();
        }
        // The camera preview is added at 1x1 pixel so it is in the view tree, while the GL view
        // added after it covers the whole layout.
        if (mCameraSurfaceView != null) {
            mLayout.addView(mCameraSurfaceView, new FrameLayout.LayoutParams(1, 1));
        }
        mLayout.addView(mGLSurfaceView, glLayoutParams);
        // A custom provider set by the listener hook above also gets this configuration and
        // listener, because these steps run after the hooks.
        if (mFrameProvider != null) {
            CameraProvider.FrameRequest request = new CameraProvider.FrameRequest();
            ConfigMap configMap = request.getConfigMap();

            // 设置输入图片的宽高
            configMap.set(CameraProvider.FrameRequest.REQUEST_FRAME_WIDTH, TARDataManager.mCameraWidth);
            configMap.set(CameraProvider.FrameRequest.REQUEST_FRAME_HEIGHT, TARDataManager.mCameraHeight);
            // The front camera is requested only when face detection is enabled.
            configMap.set(CameraProvider.FrameRequest.REQUEST_FRONT_CAMERA,
                    TARDataManager.mEnableFaceDetect ? 1 : 0);

            mFrameProvider.setFrameConfig(request);
            mFrameProvider.setFrameAvailableListener(this);
        } else {
            Log.e(TAG, "mFrameProvider is null,some where is wrong!");
        }
    }

    private void initCloud(Map<String, Object> param) {
        // The UI notifier and engine listener are handed to CloudManager so cloud status and
        // results reach the overlays and EngineListener.
        CloudManager.getInstance().initV2(param, mUINotifyListener);
        CloudManager.getInstance().setEngineListener(mEngineListener);

    }

    /**
     * 只有是Camera1 Api类型的才会有预览
     */
    private void initDefaultCameraPreview() {
        // The cast to CameraApi1Provider relies on configFrameProvider having picked the Camera1
        // provider under this same check.
        if (!CameraProvider.isCamera2ApiSurpport(mContext) && mFrameProvider != null) {
            mCameraSurfaceView = ((CameraApi1Provider)mFrameProvider).mCameraPreview;
        }
    }

    private void initDefaultEngineConfiguration() {
        // Opens the gate that sendCloudFrame and tarProcessCameraData check before sending a cloud
        // request.
        TARDataManager.mRequestFinished = true;
    }

    private void initDefaultGLSurfaceAndRender() {
        // The pose and render managers are recreated on each call, so listeners and render objects
        // added earlier are not carried over.
        mPoseListenerMgr = new PoseListenerMgr();
        mGLRenderMgr = new GLRenderMgr(mContext);

        // The GL view class follows the tracking mode: a markerless view for SLAM, a marker view
        // otherwise.
        if (TARDataManager.useSlamAlg) {
            mGLSurfaceView = new DefaultMarkerlessGLSurfaceView(mContext);
        } else {
            mGLSurfaceView = new DefaultMarkerBaseGLSurfaceView(mContext);
        }
        mGLSurfaceView.setGLRender(mGLRenderMgr);
    }

    /**
     * prepare ar engine enviorment
     * 1、获取屏幕宽高
     * 2、获取相机Id
     */
    private void initSystemEnv(TARConfigListener listener) {
        // Defaults are applied before the listener hook so the hook's configuration overrides
        // them.
        initDefaultEngineConfiguration();
        if (listener != null) {
            listener.arInitEngineConfiguration();
        }
        // 获取屏幕宽高
        DisplayMetrics displayMetrics = new DisplayMetrics();
        displayMetrics = mContext.getResources().getDisplayMetrics();
        // Screen size is stored globally in TARDataManager for other components.
        TARDataManager.mScreenWidth = displayMetrics.widthPixels;
        TARDataManager.mScreenHeight = displayMetrics.heightPixels;
        Log.d(TAG, "mScreenWidth  & mScreenHeight : " + TARDataManager.mScreenWidth + " " + TARDataManager.mScreenHeight);

        // 获取后置摄像头index,和前置摄像头的index
        int cameraCount = Camera.getNumberOfCameras();
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        for (int cameraId = 0; cameraId < cameraCount; cameraId++) {
            Camera.getCameraInfo(cameraId, cameraInfo);
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                mBackCameraIndex = cameraId;
            } else if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                mFrontCameraIndex = cameraId;
            }
        }
        Log.d(getClass().getSimpleName(), "mBackCameraIndex & mFrontCameraIndex"
                + mBackCameraIndex + "  " + mFrontCameraIndex);
    }

    /**
     * Delivers the result to all registered pose listeners, or only logs when initViewAndAR has
     * not yet created the manager.
     */
    private boolean notifyARResult(final ARResult result) {
        if (mPoseListenerMgr != null) {
            mPoseListenerMgr.notifyARResult(result);
        } else {
            Log.e(TAG, "mPoseListenerMgr is null,must initialize firstly");
        }
        return false;
    }

    /**
     * Throttled cloud request: e.g. with a 1000 ms interval and the last request at t=5000, the
     * next one is allowed only after t=6000, and only while the previous request is marked
     * finished.
     */
    private void sendCloudFrame(byte[] NV21Data, int width, int height, int format) {
        long cloud_min_interval = TARDataManager.mCloudReqInterval;
        if (TARDataManager.mUseTARCloud &&
                TARDataManager.mRequestFinished &&
                (System.currentTimeMillis() - TARDataManager.mLastRequestCloudTime) > cloud_min_interval) {
            // The timestamp is updated before the request, so a throwing request still counts
            // toward the interval.
            TARDataManager.mLastRequestCloudTime = System.currentTimeMillis();
            try {
                CloudManager.getInstance().requestCloudRecognization(NV21Data, ImageFormat.NV21, width, height);
            } catch (Exception e) {
                Log.e(TAG, "Exception e :" + e);
            }
        }
    }

    /**
     * 启动摄像头
     */
    private void starCamera() {
        // The camera is asked to start before the tracking thread exists; frames that arrive first
        // simply wait in the queue, which holds at most five.
        mFrameProvider.requestStart(mRequestCallback);

        // compareAndSet leaves the flag unchanged if it is already true; a new thread object is
        // created on each call.
        mNativeValid.compareAndSet(false, true);
        mNativeThread = new Thread("Tracking") {
            @Override
            public void run() {
                doNative();
            }
        };
        mNativeThread.start();
    }

    /**
     * 定位，slam，人脸检测等的数据分发入口
     * @param NV21Data
     * @param width
     * @param height
     */
    private void tarProcessCameraData(byte[] NV21Data, int width, int height, int format) {
        // The raw bytes are wrapped in an ImageFrame for TARManager.getPose; the format argument
        // is not used here.
        ImageFrame.ImageFrameBuilder imageFrameBuilder = ImageFrame.createBuilder();
        imageFrameBuilder.setFormat(3).setWidth(width).setHeight(height).setData(NV21Data);
        ImageFrame imageFrame = imageFrameBuilder.build();

        if (mFrameFpsRef == -1) {
            mFrameFpsRef = SystemClock.elapsedRealtime();
        }

        // By default a cloud request is considered only while every marker is invisible; render
        // mode 5 always requests, at a fixed 300 ms minimum interval.
        boolean isCloudRequest = TARDataManager.mAllInvisible;
        long cloud_min_interval = TARDataManager.mCloudReqInterval;
        if (TARDataManager.mRenderMode == 5) {
            isCloudRequest = true;
            cloud_min_interval = 300;
        }
        //调用算法 返回frame的位置姿态
        TARManager.getInstance().detectImage(NV21Data, 1);

        ARMarkerResult ret = TARManager.getInstance().getPose(imageFrame);

        // One-shot state step: once a region is selected, the state moves on to BEGIN_ADD_MARKER,
        // and this frame is sent to build a cloud marker, so the next frame does not repeat it.
        if (TARDataManager.mLocalTrackStatus == TARDataManager.LOCAL_TRACK_STATUS_REGON_SELECTED) {
            TARDataManager.mLocalTrackStatus = TARDataManager.LOCAL_TRACK_STATUS_BEGIN_ADD_MARKER;
            TARManager.getInstance().addCloudMarker(NV21Data, width, height, 17);
        }

        // The same throttle as sendCloudFrame, with the interval possibly shortened by render mode
        // 5 above.
        if (//是否请求云端
                isCloudRequest &&
                        TARDataManager.mUseTARCloud
                        && TARDataManager.mRequestFinished
                        && (System.currentTimeMillis() - TARDataManager.mLastRequestCloudTime) > cloud_min_interval) {
            TARDataManager.mLastRequestCloudTime = System.currentTimeMillis();
            try {
                CloudManager.getInstance().requestCloudRecognization(NV21Data, ImageFormat.NV21, width, height);
            } catch (Exception e) {
                Log.e(TAG, "Exception e :" + e);
            }
        }
        ARResult.ARResultBuilder arResultBuilder = ARResult.ARResultBuilder.create();
        arResultBuilder.setResultType(1).setMarkerResult(ret);
        notifyARResult(arResultBuilder.build());

        // The fps window works as in doSlamFrame: 30 frames over 1000 ms gives 30 / 1000.01 * 1000
        // ≈ 30.0 fps; this path keeps no tracking-time average.
        mFrameCount = mFrameCount + 1;
        if (mFrameCount >= 30) {
            long endTime = SystemClock.elapsedRealtime();

            float FPS = (float) ((mFrameCount * 1.0f / (endTime - mFrameFpsRef + 0.01) * 1000.0));
            mFps = FPS;

            Log.d(TAG, "mFps : " + mFps);
            mFrameFpsRef = -1;
            mFrameCount = 0;
        }
    }


    /**
     * Adds at most one overlay, chosen in this order: chip rectangle, camera tips, local-location
     * view for cloud mode 4. The guard flag is set even when no branch matches, so later calls add
     * nothing.
     */
    private void tempShowView() {
        if (!hasShowRectView) {
            if (TARDataManager.mIsChipRectMode) {
                mCameraTopRectView = new CameraTopRectView(mContext);
                mLayout.addView(mCameraTopRectView);
            } else if (TARDataManager.mCameraTipsMode) {
                mCameraTipView = new CameraTipView(mContext);
                mLayout.addView(mCameraTipView);
            } else if (TARDataManager.mCloudRecognizationMode == 4) {
                handleLocalLocationView();
            }
            hasShowRectView = true;
        }
    }


    /**
     * Start and stop notices are ignored; only provider errors are logged.
     */
    private CameraProvider.FrameRequestCallback mRequestCallback = new CameraProvider.FrameRequestCallback() {

        @Override
        public void onStarted(CameraProvider provider) {

        }

        @Override
        public void onError(CameraProvider provider, int errno, String errmsg) {
            Log.e(TAG, "onError(" + errno + ", " + errmsg + ")");
        }

        @Override
        public void onStopped(CameraProvider provider) {

        }

    };


    /*********************************** public*/

    /**
     * 添加识别结果监听回调
     * @param poseListener
     * @param updateMatrixType : ARResult.[AR_RESULT_MARK | AR_RESULT_SLAM]
     * @return listenerId:-1 invalid listener, >0 valid listener, listener id is returned
     */
    public int addARResultListener(TARResultListener poseListener, int updateMatrixType) {
        // Returns 0, not -1, when the pose manager does not exist yet; otherwise it returns the id
        // issued by PoseListenerMgr.
        int listenerId = 0;
        if (mPoseListenerMgr != null) {
            listenerId = mPoseListenerMgr.addARResultListener(poseListener, updateMatrixType);
        } else {
            Log.e(TAG, "mPoseListenerMgr is null,must initialize firstly");
        }
        return listenerId;
    }

    /**
     * 移除回调
     * @param listenerId  addARResultListener 返回的id
     */
    public boolean removeARResultListener(int listenerId) {
        boolean isSuccess = false;
        if (mPoseListenerMgr != null) {
            isSuccess = mPoseListenerMgr.removeARResultListener(listenerId);
        } else {
            Log.e(TAG, "mPoseListenerMgr is null,must initialize firstly");
        }
        return isSuccess;
    }

    /**
     * 添加识别结果和渲染显示内容监听器
     * @param glRenderInterface：包含 渲染显示内容和识别结果回调回调
     * @param updateMatrixType : ARResult.[AR_RESULT_MARK | AR_RESULT_SLAM]
     * @return listenerId:-1 invalid param, >0 valid :return of (addARResultListener(aRResultListener) )
     */
    public int addGLRenderObjAndResultListener(IGLRenderObject glRenderInterface, int updateMatrixType) {
        // glRenderInterface must also implement TARResultListener for the cast below, and it is
        // added to the render list before the cast runs.
        int listenerId = -1;

        if (mGLRenderMgr != null) {
            mGLRenderMgr.addGLRenderObject(glRenderInterface);
            listenerId = addARResultListener((TARResultListener) glRenderInterface, updateMatrixType);
        }
        return listenerId;
    }

    /**
     * 动态添加渲染对象及其识别结果回调
     * @param updateMatrixType
     * @param scale
     * @param modelView
     */
    public void addDynamicGLRenderObjAndResultListener(int updateMatrixType, float scale, float[] modelView) {
        if (mGLRenderMgr != null) {
            mGLRenderMgr.addNewGLRenderObjAndResultListener(updateMatrixType, scale, modelView);
        }
    }

    /**
     * 移除和渲染绑定的回调
     * @param glRenderInterface
     * @param listenerId addARResultListener 返回的id
     */
    public boolean removeGLRenderObjAndResultListener(IGLRenderObject glRenderInterface, int listenerId) {
        // Returns true when the arguments pass the checks and the render manager exists; the
        // outcome of removeARResultListener is not reflected in it.
        boolean isOkParam = false;
        if (glRenderInterface != null && listenerId >= 0) {
            if (mGLRenderMgr != null) {
                mGLRenderMgr.removeGLRenderObject(glRenderInterface);
                removeARResultListener(listenerId);
                isOkParam = true;
            }
        }
        return isOkParam;
    }

    /**
     * 根据是否支持Camera2 API配置相机帧提供者
     */
    public void configFrameProvider(Context context) {
        // Reads mContext rather than the argument, so mContext must already be set, as
        // initViewAndAR does before calling this.
        if (!CameraProvider.isCamera2ApiSurpport(mContext)) {
            Log.e(TAG, "Camera1FrameProvider");
            mFrameProvider = new CameraApi1Provider(context);

        } else {
            Log.e(TAG, "Camera2FrameProvider");
            mFrameProvider = new CameraApi2Provider(context);
        }
    }


    /**
     * 设置是否可以通过点击屏幕添加动态渲染对象
     */
    public void enableDefaultAddDymanicRenderObj(boolean enable) {
        // Has no effect before the GL view exists.
        if (mGLSurfaceView != null) {
            mGLSurfaceView.setGLSurfaceViewClickable(enable);
        }
    }

    /**
     * 开启识别
     *
     * @return
     */
    public int startAR() {
        // 1、开启IMU传感器，获得绑定设备屏幕方向
        startIMU();
        //2、开启识别和定位 请求帧
        starCamera();

        // Unless immediate cloud requests are enabled, the last-request time is set to now, so the
        // first cloud request waits a full interval.
        if (!TARDataManager.mUseCloudRequestImmediately) {
            TARDataManager.mLastRequestCloudTime = System.currentTimeMillis();
        }
        tempShowView();
        return 0;
    }

    /**
     * 暂停识别
     *
     * @return
     */
    public int stopAR() {
        // Order: sensor first, then the camera and tracking thread, then video playback.
        stopIMU();
        stopCamera();
        pauseVideoTexture();
        return 0;
    }

    /**
     * 结束AR识别引擎
     * 释放识别和定位
     * 释放云端
     *
     * @return
     */
    public int releaseAR() {
        // Stops the camera, releases the native tracker for the active mode, video, TARManager and
        // CloudManager, then resets all frame statistics, so the next run starts a new fps window
        // and again skips its first four frames.
        mFrameProvider.requestStop();
        if (TARDataManager.useSlamAlg) {
            TARManager.getInstance().releaseSlam();
        } else {
            TARManager.getInstance().releaseTAR();
        }
        releaseVideoTexture();
        TARManager.getInstance().releaseARManager();
        CloudManager.getInstance().releaseCloudManager();
        mCameraSurfaceView = null;

        mFrameIdx = 0;
        mFrameFpsRef = -1;
        mFrameCount = 0;
        mTrackDT = 0;
        mFps = 0.0f;
        mFirstFrame = false;
        mFirstDetection = false;
        mFirstPlane = false;
        return 0;
    }

    /**
     * 重置ar，在下一帧slam处理后重置定位模块并移除动态渲染对象
     * @return
     */
    public int resetAR() {
        // Only doSlamFrame reads this flag, so it takes effect after the next SLAM frame and does
        // nothing in marker mode.
        mbReset = true;
        return 0;
    }

    public void resetPlane() {
        // Only doSlamFrame reads this flag, and it is cleared there after a successful native
        // call.
        mResetPlane = true;
    }

    /**
     * 暂停相机识别和定位
     */
    public void stopCamera() {
        // Stops camera delivery, clears the loop flag and joins the tracking thread, so no frame
        // is being processed when the queue is cleared; mNativeThread must have been created by
        // startAR.
        mFrameProvider.requestStop();
        mNativeValid.compareAndSet(true, false);
        try {
            mNativeThread.join();
            mNativeThread = null;
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // Frames left in the queue are dropped so the next start does not process old images.
        synchronized (mQueueLock) {
            while (!mImageQueue.isEmpty()) {
                mImageQueue.remove();
            }
        }
        mStarted = false;
    }

    /**
     * 开启传感器
     */
    public void startIMU() {
        // startIMU and stopIMU are no-ops when initSensor chose no sensor.
        if (mFusionSensor != null) {
            mFusionSensor.start();
        }
    }

    /**
     * 暂停传感器
     */
    public void stopIMU() {
        if (mFusionSensor != null) {
            mFusionSensor.stop();
        }
    }

    public void startCloud() {
        CloudManager.getInstance().startCloud();
    }

    public void stopCloud() {
        CloudManager.getInstance().stopCloud();
    }


    /**
     * 添加云端监听回调
     * @param cloudResultListener
     */
    public void addCloudRegoResultListener(CloudResultListener cloudResultListener) {
        // Forwards the listener to CloudManager, which receives cloud recognition results.
        CloudManager.getInstance().setCloudResultListener(cloudResultListener);
    }

    public void removeCloudRegoResultListener() {
        CloudManager.getInstance().removeCloudResultListener();
    }


    /**
     * 获取识别的投影矩阵
     * @param orientation
     * @param screenW
     * @param screenH
     * @return
     */
    public float[] getTARProjectionMatrix(int orientation, int screenW, int screenH) {

        // Near plane 0.01 and far plane 1000 for both modes; orientation is passed only to the
        // SLAM projection.
        return TARDataManager.useSlamAlg ?
                TARManager.getInstance().getSlamProjectionMatrix(0.01f,1000, orientation, screenW, screenH)
                : TARManager.getInstance().getMarkerProjectionMatrix(0.01f,1000, screenW, screenH);
    }

    public boolean setVideoTextureUrl(String videoUrl) {
        boolean isOk = false;
        // Returns false for a null or empty URL, a missing render manager, or a render manager
        // without a video texture; only the texture case is logged.
        if (videoUrl != null && videoUrl.length() != 0) {
            if (mGLRenderMgr != null) {
                GLVideoTexture glVideoTexture = mGLRenderMgr.getGLVideoTextureObj();
                if (glVideoTexture != null) {
                    glVideoTexture.setVideoSourceUrl(videoUrl);
                    isOk = true;
                } else {
                    Log.e(TAG, "you should call this after initViewAndAR() ");
                }
            }
        }
        return isOk;
    }

    public boolean setVideoSourceAssetFile(String assetFilePath) {
        boolean isOk = false;
        // Uses the same checks and return rules as setVideoTextureUrl, but with an asset path.
        if (assetFilePath != null && assetFilePath.length() != 0) {
            if (mGLRenderMgr != null) {
                GLVideoTexture glVideoTexture = mGLRenderMgr.getGLVideoTextureObj();
                if (glVideoTexture != null) {
                    glVideoTexture.setVideoSourceAssetFile(assetFilePath);
                    isOk = true;
                } else {
                    Log.e(TAG, "you should call this after initViewAndAR() ");
                }
            }
        }
        return isOk;
    }

    public boolean setVideoTextruePoseControlEnable(boolean enable) {
        boolean isOk = false;
        // This method and the three video methods below return true only when both the render
        // manager and its video texture exist.
        if (mGLRenderMgr != null) {
            GLVideoTexture glVideoTexture = mGLRenderMgr.getGLVideoTextureObj();
            if (glVideoTexture != null) {
                glVideoTexture.setPoseControlSwitch(enable);
                isOk = true;
            } else {
                Log.e(TAG, "you should call this after initViewAndAR() ");
            }
        }
        return isOk;
    }


    public boolean pauseVideoTexture() {
        boolean isOk = false;
        if (mGLRenderMgr != null) {
            GLVideoTexture glVideoTexture = mGLRenderMgr.getGLVideoTextureObj();
            if (glVideoTexture != null) {
                glVideoTexture.pauseVideo();
                isOk = true;
            } else {
                Log.e(TAG, "you should call this after initViewAndAR() ");
            }
        }
        return isOk;
    }

    public boolean resumeVideoTexture() {
        boolean isOk = false;
        if (mGLRenderMgr != null) {
            GLVideoTexture glVideoTexture = mGLRenderMgr.getGLVideoTextureObj();
            if (glVideoTexture != null) {
                glVideoTexture.resumeVideo();
                isOk = true;
            } else {
                Log.e(TAG, "you should call this after initViewAndAR() ");
            }
        }
        return isOk;
    }

    public boolean releaseVideoTexture() {
        boolean isOk = false;
        if (mGLRenderMgr != null) {
            GLVideoTexture glVideoTexture = mGLRenderMgr.getGLVideoTextureObj();
            if (glVideoTexture != null) {
                glVideoTexture.releaseVideo();
                isOk = true;
            } else {
                Log.e(TAG, "you should call this after initViewAndAR() ");
            }
        }
        return isOk;
    }


    /**
     * 渲染显示
     * @param projectionMatrixReady
     * @param projectionMatrix
     * @param modelViewMatrix
     */
    public void startRender(boolean projectionMatrixReady, float[] projectionMatrix, float[] modelViewMatrix) {
        // Skipped entirely when camera and 3D rendering are synchronized. In render mode 2 with
        // cloud mode 4, the GL view is not asked to render; the track view is redrawn once the
        // marker is added.
        if (!TARDataManager.mSyncRenderCameraAnd3D) {
            boolean doRender = true;
            switch (TARDataManager.mRenderMode) {
                case 2:
                    if (TARDataManager.mCloudRecognizationMode == 4) {
                        if (TARDataManager.mLocalTrackStatus == TARDataManager.LOCAL_TRACK_STATUS_MARKER_ADDED) {
                            mCameraTrackView.invalidate();
                        }
                        doRender = false;
                    }
                    break;
                default:
                    break;
            }
            if (doRender && mGLSurfaceView != null) {
                // request to render one frame
                mGLSurfaceView.requestRender();
            }
        }
    }

    /**
     * 清除所有渲染
     */
    public void clearGLRenderMgr() {
        // Removes all render objects from the render manager; listeners registered with
        // PoseListenerMgr are not removed here.
        if (mGLRenderMgr != null) {
            mGLRenderMgr.removeAllGLRenderObject();
        }
    }

    /**
     * 清除所有动态添加的渲染对象及其回调
     */
    public void removeAllDynamicGLRenderObjAndResultListener() {
        // Also used by the SLAM reset path in doSlamFrame.
        if (mGLRenderMgr != null) {
            mGLRenderMgr.removeAllNewGLRenderObjAndResultListener();
        }
    }

    public void setMarkerEnable(int markerId, boolean enable) {
        TARManager.getInstance().setMarkerEnable(markerId, enable);
    }

    public void addMarker(String first, String second, String third) {
        TARManager.getInstance().addMarker(first, second, third);
    }


    /**
     * 获取单次点击屏幕时获取NDK层modelview即camera2objec
     * @param x
     * @param y
     * @param displayW
     * @param displayH
     */
    public float[] getClickAnchorModelView(float x, float y, int displayW, int displayH) {
        // Returns the native anchor matrix for a point in camera-preview pixels; doSlamFrame
        // treats element 15 equal to 1 as a valid location.
        float[] modelView = TARManager.getInstance().getClickAnchorModelView(x, y, displayW, displayH);
        return modelView;
    }

    public Context getEngineContext() {
        // May return null once the context has been collected.
        return mWeakContext.get();
    }

    public ARMarkerResult tarFaceDetect(int w, int h, byte[] rgbData) {
        return TARManager.getInstance().tarFaceDetect(w, h, rgbData);
    }

    /**
     * 传入人脸库数据文件的路径
     * @param pathToFaceStorage :人脸库文件所在文件路径
     * @param w                 : 图片宽
     * @param h                 ： 图片高
     * @param imgFormat         ： 图片格式
     */
    public boolean tarFaceInitialize(Context context, String pathToFaceStorage, int w, int h, int imgFormat) {
        boolean isSuccess = TARManager.getInstance().tarFaceInitialize(context, pathToFaceStorage, w, h, imgFormat);
        return isSuccess;
    }

    /**
     * 人脸识别功能上报
     * @param faceRecoRequest ： 上报数据
     */
    public FaceRecoResult tarFaceRecoRequest(FaceRecoRequest faceRecoRequest) {
        // CloudManager is initialised in V3 mode before each request, and the result is returned
        // from this call.
        CloudManager.getInstance().initV3();
        FaceRecoResult faceRecoResult = CloudManager.getInstance().requestFaceRecognize(faceRecoRequest);
        return faceRecoResult;
    }

    public CloudResult tarMarkerClassesRecoRequest(MarkerClassesRequest markerClassesRequest) {
        // Same V3 initialisation, then a marker-class recognition request whose result is returned
        // directly.
        CloudManager.getInstance().initV3();
        CloudResult cloudResult = CloudManager.getInstance().requestMarkerClassesRecognize(markerClassesRequest);
        return cloudResult;

    }

    /**
     * 处理相机数据，onCurrentThread为false时投递到TAR后台线程处理
     */
    public void tarProcessCameraDataOnThread(final byte[] data, final int cameraWidth, final int cameraHeight,
            final int cameraFormat, boolean onCurrentThread) {
        // The current-thread path runs the marker pipeline right away; otherwise it is posted to
        // TARManager's background handler, so frame statistics are then updated on that handler's
        // thread.
        if (onCurrentThread) {
            tarProcessCameraData(data, cameraWidth, cameraHeight, cameraFormat);
        } else {
            TARManager.getInstance().getTARBackgroundHandler().post(new Runnable() {
                @Override
                public void run() {
                    tarProcessCameraData(data, cameraWidth, cameraHeight, cameraFormat);
                }
            });
        }
    }


    /**
     * 初始化AR识别与定位， 可以直接调用
     * @param context : 必须的
     * @param listener ： 初始化是否成功的回调接口
     * @param enableCloud： 是否开启云识别
     * @param params    ：开启云识别的参数：请参看initTAR方法，必须在启动AR之前调用
     * @return
     */
    public FrameLayout initViewAndAR(Context context, TARConfigListener listener, boolean enableCloud, Map<String, Object> params) {
        // The context and system services are set first because every init step below reads them.
        mContext = context;
        mWeakContext = new WeakReference<>(context);
        mSensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
        mContext.getSystemService(Context.WINDOW_SERVICE);
        mUiHandler = new Handler(Looper.getMainLooper());
        // Shared engine callback passed to both TARManager and CloudManager.
        mEngineListener = new EngineListener();

        //获取屏幕尺寸，result回调
        initSystemEnv(listener);
        //配置相机
        configFrameProvider(context);
        //配置imu
        initSensor();
        //配置渲染
        initCameraAndRenderView(listener);

        //配置ar：设置bundle和回调等
        initAR(listener);
        if (enableCloud) {
            initCloud(params);
        }
        // The caller must attach this layout to show the camera and GL content.
        return mLayout;
    }

    public void addTARMarkerListener(TARMarkerListener markerListener) {
        // The same listener is registered with both the cloud and local managers;
        // removeTARMarkerListener clears both.
        CloudManager.getInstance().setTARMarkerListener(markerListener);
        TARManager.getInstance().setTARMarkerListener(markerListener);
    }

    public void removeTARMarkerListener() {
        CloudManager.getInstance().removeTARMarkerListener();
        TARManager.getInstance().removeTARMarkerListener();
    }

    public void setCustomGLSurfaceView(BaseGLSurfaceView customGLSurface) {
        // When called from arInitCustomGLSurfaceAndRender, this view replaces the default before
        // it is added to the layout.
        mGLSurfaceView = customGLSurface;
        if (mGLRenderMgr != null) {
            mGLSurfaceView.setGLRender(mGLRenderMgr);
        }
    }

    /**
     * 设置点击事件，坐标转换到相机预览坐标
     * @param displayX: 一般为 屏幕 getWidth
     * @param displayY: 一般为 屏幕 getHeight
     */
    public void onSetDisplayerEvent(float width, float height, float displayX, float displayY) {
        // Converts the display tap to camera-preview pixels and records it; a newer tap overwrites
        // one not yet consumed by doSlamFrame.
        float[] cameraWH = getCameraPreviewWH(width, height, displayX, displayY);
        synchronized (mTapLock) {
            mLastTapX = cameraWH[0];
            mLastTapY = cameraWH[1];
            mClickEvent = true;
        }
    }

    //将屏幕点击坐标转换到camera preview坐标，返回转换后的坐标值（浮点型）
    public float[] getCameraPreviewWH(float x, float y, float display_width, float display_height) {
        // A portrait display (width < height) is rotated to landscape: x takes the old y, y
        // becomes width - old x, and the dimensions swap.
        boolean landScape_L_handleX = false;
        if (display_width < display_height) {
            landScape_L_handleX = true;
        }
        if (landScape_L_handleX) {
            float temp = y;
            y = display_width - x;
            x = temp;
            float tempWidth = display_width;
            display_width = display_height;
            display_height = tempWidth;
        }
        float cameraXFloat, cameraYFloat;
        // The axis with the smaller camera-to-display ratio fills the display, and the other axis
        // overflows, split evenly on both sides. E.g. display 1080x1920, camera 640x480, tap (540,
        // 960): after rotation x=960, y=540 on 1920x1080. Then W=0.333 and H=0.444, so
        // x=0.333*960=320 and y=0.333*(540+(1440-1080)/2)=240.
        float _f_rate_W = (float) TARDataManager.mCameraWidth / display_width;
        float _f_rate_H = (float) TARDataManager.mCameraHeight / display_height;

        if (_f_rate_W == _f_rate_H) {
            cameraXFloat = _f_rate_W * x;
            cameraYFloat = _f_rate_W * y;
        } else {
            if (_f_rate_W > _f_rate_H) {

                // Width overflows: half the hidden width in display units is added to x before
                // scaling by the height ratio.
                cameraXFloat = _f_rate_H * (x + (TARDataManager.mCameraWidth / _f_rate_H - display_width) / 2);
                cameraYFloat = _f_rate_H * y;

            } else {
                cameraXFloat = _f_rate_W * x;
                // Height overflows: half the hidden height in display units is added to y before
                // scaling by the width ratio.
                cameraYFloat = _f_rate_W * (y + (TARDataManager.mCameraHeight / _f_rate_W - display_height) / 2);
            }
        }
        float[] cameraWH = new float[2];
        cameraWH[0] = cameraXFloat;
        cameraWH[1] = cameraYFloat;
        return cameraWH;
    }

    /**
     * 初始化系统的传感器
     */
    public void initSensor() {
        // The fusion sensor is picked by TARDataManager.mImuType; type 7 (gravity) is used only
        // with SLAM, and any other value leaves mFusionSensor as it was.
        switch (TARDataManager.mImuType) {

            case 1:
                mFusionSensor = new ImprovedOrientation2Listener(mSensorManager, this);
                break;
            case 2:
                mFusionSensor = new ImprovedOrientation1Listener(mSensorManager, this);
                break;
            case 3:
                mFusionSensor = new RotationVectorListener(mSensorManager, this);
                break;
            case 4:
                mFusionSensor = new MagAccelListener(mSensorManager, this);
                break;
            case 5:
                mFusionSensor = new CalibratedGyroscopeListener(mSensorManager, this);
                break;
            case 6:
                mFusionSensor = new CompentaryFilterListener(mSensorManager, this);
                break;
            case 7:
                if (TARDataManager.useSlamAlg) {
                    mFusionSensor = new GravityListener(mSensorManager, this);
                }
                break;
            default:
                break;
        }
    }

    /*************************************************call back*********************************************************/

    @Override
    public void onRotationUpdate(float[] mat) {
        // Stores the array reference itself in TARDataManager, so readers see whatever the sensor
        // later writes into that array.
        TARDataManager.mIMUPose = mat;
    }

    @Override
    public void onFrameAvailable(ImageFrame imageFrame) {
        // When five frames are waiting, the oldest is dropped before adding, so the tracking
        // thread stays within five frames of the newest image.
        synchronized (mQueueLock) {
            if (mImageQueue.size() >= 5) {
                mImageQueue.poll();
            }
            mImageQueue.offer(imageFrame);
        }

    }

    /*************************************************engine call back*****************************************************/
    class EngineListener implements TAREngineListener {

        @Override
        public void arLoaded(boolean result) {
            Log.d(TAG, "arLoaded ");
            // The projection is recomputed once native loading finishes.
            if (mGLRenderMgr != null) {
                mGLRenderMgr.updateProjection();
            }
        }

        @Override
        public void arCloudGeneralizationResult(List<CloudSSDInfo> list) {
            // Only the first detection is used; a null or empty list, or a box without
            // coordinates, is ignored.
            if (list == null || list.size() <= 0) {
                return;
            }
            CloudSSDInfo target = list.get(0);
            if (target == null || target.stCoodinInfo == null) {
                return;
            }
            float[] cood = new float[4];
            cood[0] = target.stCoodinInfo.iLeft;
            cood[1] = target.stCoodinInfo.iTop;
            cood[2] = target.stCoodinInfo.iRight;
            cood[3] = target.stCoodinInfo.iBottom;

            // Screen-to-frame scale factors against the 640x480-resized camera size; centX and
            // centY are only logged.
            int w = CameraUtils.getScreenWH(TAREngine.this.mContext).widthPixels;
            int h = CameraUtils.getScreenWH(TAREngine.this.mContext).heightPixels;
            int[] resizeWidthHeight = CameraUtils.getResizeWidthHeight640X480(TARDataManager.mCameraWidth, TARDataManager.mCameraHeight);

            float rated_modifyW = w / ((float) resizeWidthHeight[0]);
            float rated_modifyH = h / ((float) resizeWidthHeight[1]);

            float centX = rated_modifyW * ((cood[0] + cood[2]) / 2);
            float centY = rated_modifyH * ((cood[1] + cood[3]) / 2);
            Log.e(TAG, "arCloudGeneralizationResult  : " + target.sLabel + " "
                    + cood[0] + " " + cood[1] + " " + cood[2] + " " + cood[3] + " "
                    + centX + " " + centY);

            // A labelled detection triggers a simulated tap at the screen centre, e.g. (540, 960)
            // on 1080x1920, so the next SLAM frame tries to place an anchor there.
            if (target.sLabel != null) {
                onSetDisplayerEvent(w / 2, h / 2, w, h);

            } else {
                Log.e(TAG, "ssdInfo.sLabel is null");
            }
        }
    }


    /*************************************ui callback***************************************************/

    public class MyUINotifyListener implements UINotifyListener {
        @Override
        public void uiStatusChange(final int notifyStatus, final String status) {
            // Work is posted to the main looper. Status 1 updates the top rectangle view and
            // status 2 or 3 the tip view, in each case only once that view exists; other values
            // are ignored.
            mUiHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (notifyStatus == 1) {
                        if (hasShowRectView && mCameraTopRectView != null) {
                            mCameraTopRectView.setTipText(status);
                            mCameraTopRectView.invalidate();
                        }
                    } else if (notifyStatus == 2
                            || notifyStatus == 3) {
                        if (hasShowRectView && mCameraTipView != null) {
                            mCameraTipView.setTipTypeAndText(notifyStatus, status);
                            mCameraTipView.invalidate();
                        }
                    }
                }
            });
        }
    }

    public void handleLocalLocationView() {

        // Builds the local-location overlay: a track view, a button that toggles a hidden label
        // editor, and the editor, whose text is shown as the track view label.
        mCameraTrackView = new CameraTrackView(mContext);
        mLayout.addView(mCameraTrackView);
        hasShowRectView = true;

        mBtn = new Button(mContext);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(400, 200, Gravity.BOTTOM | Gravity.LEFT);
        mBtn.setText("Edit Label");
        mBtn.setTextSize(12.0F);

        mLayout.addView(mBtn, params);
        // mEditText is assigned further down, but clicks arrive only after this method has
        // returned, so the field is set by then.
        mBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mEditText.getVisibility() == View.GONE) {
                    mEditText.setVisibility(View.VISIBLE);
                    mBtn.setText("HIDE EditView");
                } else {
                    mEditText.setVisibility(View.GONE);
                    mBtn.setText("Edit Label");
                }
            }
        });

        mEditText = new EditText(mContext);
        mEditText.setVisibility(View.GONE);
        mEditText.setTextSize(12.0F);
        FrameLayout.LayoutParams paramsP = new FrameLayout.LayoutParams(800, 100, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        mLayout.addView(mEditText, paramsP);//edittext

        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only non-empty text is pushed to the track view, so clearing the field leaves
                // the previous label shown.
                if (mEditText.getText().toString() != null &&
                        mEditText.getText().toString().length() > 0 && mCameraTrackView != null) {
                    mCameraTrackView.setTipTypeAndText(0, mEditText.getText().toString());
                    mCameraTrackView.invalidate();
                }
            }
        });


    }

    /***   外接数据接口，配置参数：相机配置，slam配置等
     *  从sharepreference文件中读取配置并设置到native层
     */
    public void loadParamas() {
        // Reads overrides from the "shard_pref" preferences, then copies each one to
        // TARDataManager or the native configuration only when it holds a non-default value.
        SharedPreferences shared = mContext.getSharedPreferences("shard_pref", Context.MODE_PRIVATE);
        TARDataManager.mIsCloudTest = shared.getBoolean(TARDataManager.SET_CLOUD_TEST_ENC, false);
        mCameraWidth = shared.getInt("camera_width", mCameraWidth);
        mCameraHeight = shared.getInt("camera_height", mCameraHeight);
        mSoWidth = shared.getInt("/conf/frame_width", mSoWidth);
        mSoHeight = shared.getInt("/conf/frame_height", mSoHeight);
        mAlgType = shared.getInt("/conf/marker_alg_set/nft_marker/alg_param/detect_class_name", mAlgType);
        mTrans = shared.getFloat("/conf/marker_pose_smooth/translation_factor", mTrans);
        mRotation = shared.getFloat("/conf/marker_pose_smooth/rotation_factor", mRotation);
        addMarkerSets = shared.getStringSet("add_marker_name", addMarkerSets);
        delMarkerSets = shared.getStringSet("del_marker_name", delMarkerSets);
        if (addMarkerSets.size() > 0) {
            shared.edit().remove("add_marker_name").commit();
        }
        if (delMarkerSets.size() > 0) {
            shared.edit().remove("del_marker_name").commit();
        }
        // The camera size is applied only when both dimensions are non-zero, so one missing value
        // keeps the current size.
        if (mCameraWidth != 0 && mCameraHeight != 0) {
            TARDataManager.mCameraWidth = (mCameraWidth);
            TARDataManager.mCameraHeight = (mCameraHeight);
        }
        if (mSoWidth != 0 && mSoHeight != 0) {
            // The native frame size keys are written only when both width and height are set.
            TARMarkerNative.tarSetCfgKeyValue("/conf/frame_width", String.valueOf(mSoWidth));
            TARMarkerNative.tarSetCfgKeyValue("/conf/frame_height", String.valueOf(mSoHeight));
        }
        // Algorithm type 2 selects the detector class name held in
        // TARDataManager.mNftDetectAlgOpencv.
        if (mAlgType == 2) {
            TARMarkerNative.tarSetCfgKeyValue("/conf/marker_alg_set/nft_marker/alg_param/detect_class_name", TARDataManager.mNftDetectAlgOpencv);
        }
        if (mTrans != 0.0f) {
            TARMarkerNative.tarSetCfgKeyValue("/conf/marker_pose_smooth/translation_factor", String.valueOf(mTrans));
        }
        if (mRotation != 0.0f) {
            TARMarkerNative.tarSetCfgKeyValue("/conf/marker_pose_smooth/rotation_factor", String.valueOf(mRotation));
        }
    }

    public void showPlane(boolean enable) {
        // The flag gates plane boundary updates in doSlamFrame; the render manager separately
        // shows or hides drawn planes.
        mEnablePlaneMesh = enable;
        if (mGLRenderMgr != null) {
            mGLRenderMgr.showPlane(enable);
        }
    }

    public void slamSendCommand(int command, int value0, int value1) {
        TARManager.getInstance().slamSendCommand(command, value0, value1);
    }

    public void setCustomFrameProvider(CameraProvider cameraProvider) {
        mFrameProvider = cameraProvider;
        // The provider's preview is adopted only when it has one; called from
        // arInitCustomCameraPreview, the provider also gets the frame configuration and the
        // listener in initCameraAndRenderView.
        if (mFrameProvider.mCameraPreview != null) {
            mCameraSurfaceView = mFrameProvider.mCameraPreview;
        }
    }
}
