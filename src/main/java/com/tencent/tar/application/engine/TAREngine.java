/*
 * Connects an AR session to a GLSurfaceView and renders what the session reports. resume
 * configures and starts the session and creates or adopts the surface; each session update
 * requests a render, and each render pulls a Frame and either hands it to an external
 * EngineRenderer or draws the camera image and models itself. Models are tied to anchors created
 * from taps (flag 259) or to marker recognitions by id (flag 257), and a video texture can replace
 * models on the marker path. Taps cross from the UI thread to the GL thread through
 * mLastMotionEvent under TAP_LOCK, and the video texture is guarded by VIDEO_OBJECT_LOCK. Surface,
 * render-target and video setters must be called before resume, because they check mRunning or the
 * state resume reads.
 */
package com.tencent.tar.application.engine;

import android.app.Activity;
import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.tar.Anchor;
import com.tencent.tar.Config;
import com.tencent.tar.Frame;
import com.tencent.tar.HitResult;
import com.tencent.tar.Pose;
import com.tencent.tar.RuntimeError;
import com.tencent.tar.RuntimeStatus;
import com.tencent.tar.Session;
import com.tencent.tar.application.render.GLImage;
import com.tencent.tar.application.render.GLImageNv21;
import com.tencent.tar.application.render.GLImageRGBA;
import com.tencent.tar.application.render.GLMickeyMouse;
import com.tencent.tar.application.render.GLObjModel;
import com.tencent.tar.application.render.GLPig;
import com.tencent.tar.application.render.GLSpongeBob;
import com.tencent.tar.application.render.obj.GLVideoTexture;
import com.tencent.tar.camera.ImageFrame;
import com.tencent.tar.cloud.CloudManager;
import com.tencent.tar.common.render.GLAndy;
import com.tencent.tar.common.render.GLDeer;
import com.tencent.tar.cloud.museum.MuseumCloudManager;
import com.tencent.tar.cloud.museum.MuseumCloudResultListener;
import com.tencent.tar.internal.ARRecognition;
import com.tencent.tar.internal.DumpManagerInterface;
import com.tencent.tar.internal.ExternalDataProvider;
import com.tencent.tar.marker.MarkerDescription;
import com.tencent.tar.marker.MarkerRecognition;
import com.tencent.tar.marker.MarkerSessionHelper;
import com.tencent.tar.utils.AssetHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Holds the session, its config and all rendering state; the Activity context is kept only through
 * a weak reference.
 */
public class TAREngine {

  private static final String TAG = TAREngine.class.getSimpleName();

  /**
   * Either supplied through setGLSurfaceView or created in resume and added to the Activity's
   * content.
   */
  private GLSurfaceView mSurfaceView;
  private Session mSession;
  private Config mConfig;
  /**
   * Created in resume only on the built-in render path; it is drawn first each frame so models are
   * composited over the camera image.
   */
  private GLImage mBackgroundImage;
  /**
   * One model shared by every anchor and recognition unless random selection is active.
   */
  private GLObjModel mModel;
  private WeakReference<Context> mContextRef;
  private GestureDetector mGestureDetector;
  /**
   * Copy of the latest tap, written on the UI thread and taken and cleared on the GL thread.
   */
  private MotionEvent mLastMotionEvent;
  private Object TAP_LOCK = new Object();
  private boolean mUseExternalRenderer = false;
  private EngineRenderer mEngineRenderer = null;
  /**
   * True between resume and pause or release; the surface and video setters refuse to act while it
   * is set.
   */
  private AtomicBoolean mRunning = new AtomicBoolean(false);

  private boolean mRandomModelEnabled = false;
  /**
   * Marker recognition id to the model drawn for it; an entry is added when an id first appears
   * and removed on the first frame without it.
   */
  private Map<Integer, GLObjModel> mARRecognitionDisplayer = new HashMap<>();
  /**
   * Anchors created from tap hit tests, each mapped to the model chosen when the tap was handled.
   */
  private Map<Anchor, GLObjModel> mAnchorDisplayer = new HashMap<>();
  /**
   * Set by reset() on any thread and consumed by the next built-in draw on the GL thread.
   */
  private boolean mReset = false;
  /**
   * Pool for random selection; each setRenderTarget(RANDOM) call appends four more models.
   */
  private List<GLObjModel> mFarmAnimals = new ArrayList<>();
  /**
   * Filled by the session in onStarted with near plane 0.05 and far plane 1000.
   */
  private float mProjectionMatrix[] = new float[16];
  private float mModelViewMatrix[] = new float[16];

  private GLVideoTexture mVideoTexture;
  /**
   * When set, the marker path draws the video texture instead of models, and resume and
   * setRenderTarget create no model.
   */
  private boolean mEnableVideoDisplay = false;
  private Object VIDEO_OBJECT_LOCK = new Object();

  /**
   * Random selection only takes effect while no fixed model has been chosen.
   */
  private boolean randomModelEnabled() {
    return mModel == null && mRandomModelEnabled;
  }

  private GLObjModel randomSelect() {
    int size = mFarmAnimals.size();
    // With four models, random()*4 rounds to 0..4 and subtracting one gives -1..3; the clamps
    // below keep the index inside the list, so -1 becomes 0.
    long index = Math.round(Math.random() * (size)) - 1;
    if (index >= size) {
      index = size - 1;
    }
    if (index < 0) {
      index = 0;
    }
    return mFarmAnimals.get((int) index);
  }

  /**
   * Constructor.
   */
  public TAREngine(Context context) {
    // Session and config are built from the same context, and the "Data" asset folder is cached
    // before any session use.
    mSession = new com.tencent.tar.Session(context);
    mConfig  = new com.tencent.tar.Config(context);

    mContextRef = new WeakReference<>(context);
    new AssetHelper(context.getAssets()).cacheAssetFolder(context, "Data");
    markerExtension = new MarkerExtension(mSession);
  }

  public Config getConfig() {
    return mConfig;
  }

  public MarkerEngineHelper getMarkerEngineHelper() {
    // The constructor always creates markerExtension, so this returns its engine helper unless the
    // field is later cleared.
    return markerExtension != null ? markerExtension.mEngineHelper : null;
  }

  /**
   * Called on the GL thread by MyRender in place of the built-in drawing; projectionMatrix is the
   * engine's array, filled when the session starts.
   */
  public interface EngineRenderer {

    void onEngineSurfaceCreated(GLSurfaceView surfaceView, GL10 unused, EGLConfig config);
    void onEngineSurfaceChanged(GLSurfaceView surfaceView, GL10 unused, int width, int height);
    void onEngineDraw(GL10 unused, Frame frame, float[] projectionMatrix);
  }

  /**
   * Make sure to resume the tar engine in onResume; resumes rendering.
   */
  public void resume() {
    resume(null, null);
  }

  /**
   * Passing null falls through to the plain session resume, the same as resume().
   */
  public void resume(DumpManagerInterface dumpManager) {
    if (dumpManager == null) {
      resume(null, null);
    } else {
      resume(null, dumpManager);
    }
  }

  public void resume(ExternalDataProvider provider, DumpManagerInterface dumpInterface) {

    Log.d(TAG, "resume in tar engine");

    // When neither flag 257 nor flag 259 is enabled, enableMarkerless is called before the session
    // resumes.
    if (!mConfig.isEnabled(257) && !mConfig.isEnabled(259)) {
      mConfig.enableMarkerless();
    }

    // this model is used when not using an external renderer
    if (!mUseExternalRenderer) {
      // A default model is created only if none was chosen, random mode is off and video is off,
      // so setRenderTarget before resume takes priority.
      if (mModel == null && !mRandomModelEnabled && !mEnableVideoDisplay) {
        mModel = new GLMickeyMouse(mContextRef.get());
      }

      // when using an external data provider in external texture mode, use GLImageRGBA
      if (provider != null && mConfig.getIntegerValue(519) == 1) {
        mBackgroundImage = new GLImageRGBA(mConfig.getIntegerValue(518) == 1);
      } else {
        mBackgroundImage = new GLImageNv21(mConfig.getIntegerValue(518) == 1);
      }
    }

    // A default surface is made only when none was set; the cast fails unless the context is an
    // Activity, and the catch rethrows the same exception.
    if (mSurfaceView == null) {
      Log.d(TAG, "use default gl surfaceview");
      mSurfaceView = new GLSurfaceView(mContextRef.get());
      // Keeps the EGL context across pauses, uses ES 2.0 with RGBA8888, a 16-bit depth buffer and
      // no stencil, and renders only when onUpdated requests it.
      mSurfaceView.setPreserveEGLContextOnPause(true);
      mSurfaceView.setEGLContextClientVersion(2);
      mSurfaceView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);

      mSurfaceView.setRenderer(new MyRender());
      mSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
      try {
        ((Activity) mContextRef.get()).addContentView(mSurfaceView,
            new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
      } catch (Exception e) {
        throw e;
      }
    }

    // Leaves the flag true if resume is called while already running.
    mRunning.compareAndSet(false, true);
    mSession.setStatusListener(new MyTarListener());
    // The gesture listener is rebuilt on every resume and feeds taps into mLastMotionEvent.
    mGestureDetector = new GestureDetector(mContextRef.get(), new MyGestureListener());
    mSurfaceView.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return mGestureDetector.onTouchEvent(event);
      }
    });

    // device orientation follows the display rotation
    try {
      // Flag 513 is 1 for rotations 0 and 180 and 0 otherwise; if the context is not an Activity
      // this is only logged and the session still resumes.
      int screenOrientation = ((Activity) mContextRef.get()).getWindowManager().getDefaultDisplay()
          .getRotation();
      if (screenOrientation == Surface.ROTATION_0 || screenOrientation == Surface.ROTATION_180) {
        mConfig.setIntegerValue(513, 1);
      } else {
        mConfig.setIntegerValue(513, 0);
      }
    } catch (Exception e) {
      Log.e(TAG, "You must send an Activity instead of a raw Context");
    }

    // An external data provider takes precedence over a dump interface.
    if (provider != null) {
      mSession.resume(mConfig, provider);
    } else if (dumpInterface != null) {
      mSession.resume(mConfig, dumpInterface);
    } else {
      mSession.resume(mConfig);
    }
  }

  /**
   * Make sure to call pause in onPause; pauses rendering.
   */
  public void pause() {
    // Drops any pending tap so it is not hit-tested after the next resume.
    mLastMotionEvent = null;
    mSession.pause();
    mRunning.compareAndSet(true, false);
    if (mEnableVideoDisplay && mVideoTexture != null) {
      mVideoTexture.pauseVideo();
    }
  }

  /**
   * Make sure to call release when finishing; releases rendering.
   */
  public void release() {
    mLastMotionEvent = null;
    mSession.release();
    mRunning.set(false);
    // The texture is detached under the lock before releaseVideo, so the GL thread's locked blocks
    // see null instead of a released texture.
    synchronized (VIDEO_OBJECT_LOCK) {
      if (mVideoTexture != null) {
        GLVideoTexture video = mVideoTexture;
        mVideoTexture = null;
        video.releaseVideo();
      }
    }
  }

  /**
   * Call reset when you want to reset rendering.
   */
  public void reset() {
    // Only the built-in draw path reads this flag; there the session reset and map clearing happen
    // on the GL thread.
    mReset = true;
  }

  /**
   * GLSurfaceView callbacks; every method runs on the GL thread.
   */
  private class MyRender implements GLSurfaceView.Renderer {

    @Override
    public void onSurfaceCreated(GL10 gl10, EGLConfig config) {
      if (mUseExternalRenderer && mEngineRenderer != null) {
        mEngineRenderer.onEngineSurfaceCreated(mSurfaceView, gl10, config);
      } else {
        // Every model the built-in path can draw gets GL resources on the new surface, including
        // the whole random pool.
        if (mModel != null) {
          mModel.glInit(mContextRef.get());
        }
        mBackgroundImage.glInit(null);
        for (GLObjModel model : mFarmAnimals) {
          model.glInit(mContextRef.get());
        }
        if (mEnableVideoDisplay && mVideoTexture != null) {
          mVideoTexture.glInit(mContextRef.get());
        }
      }
    }

    @Override
    public void onSurfaceChanged(GL10 gl10, int width, int height) {
      // Transparent clear colour and source-alpha blending let models blend over the background;
      // viewport and session display geometry are set in both modes.
      GLES20.glClearColor(0, 0, 0, 0f);
      GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
      GLES20.glEnable(GLES20.GL_BLEND);
      GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
      GLES20.glViewport(0, 0, width, height);
      mSession.setDisplayGeometry(width, height);
      if (mUseExternalRenderer && mEngineRenderer != null) {
        mEngineRenderer.onEngineSurfaceChanged(mSurfaceView, gl10, width, height);
      } else {
        mBackgroundImage.onViewportChanged(0, 0, width, height);
        if (mEnableVideoDisplay && mVideoTexture != null) {
          mVideoTexture.onViewportChanged(0, 0, width, height);
        }
      }
    }

    @Override
    public void onDrawFrame(GL10 gl10) {
      // The session is advanced once per draw before either render path uses the frame.
      final Frame frame = mSession.update();
      // Clear screen to notify driver it should not load any pixels from previous frame.
      GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

      // when true, tar will call the external renderer.
      if (mUseExternalRenderer && mEngineRenderer != null) {
        mEngineRenderer.onEngineDraw(gl10, frame, mProjectionMatrix);
        // Even with an external renderer, marker found/lost callbacks still run when flag 257 is
        // on.
        if (mConfig.isEnabled(257) && markerExtension != null) {
          if (frame.getRecognitions() != null) {
            markerExtension.updateVisibility(frame.getRecognitions());
          }
        }
      } else {
        // for marker mode or markerless mode, you should always update image
        ImageFrame imgFrame = frame.getImage();
        // Without a new image the background is still drawn, reusing the last uploaded frame.
        if (imgFrame != null) {
          mBackgroundImage.updateImageFrame(imgFrame);
        }
        // draw background
        mBackgroundImage.glDraw(null);

        // On a reset frame only the background is drawn; both model maps are cleared together with
        // the session reset.
        if (mReset) {
          mSession.reset();
          mARRecognitionDisplayer.clear();
          mAnchorDisplayer.clear();
          mReset = false;
        } else if (mConfig.isEnabled(259)) {

          // draw model with pose
          Pose pose = frame.getPose();
          if (pose != null) {
            pose.toMatrix(mModelViewMatrix, 0);
            // Each tap is taken and cleared at once, so it is hit-tested once and a newer tap is
            // kept. It is also dropped when there is no pose, so it is not replayed later.
            MotionEvent tap;
            synchronized (TAP_LOCK) {
              tap = mLastMotionEvent;
              mLastMotionEvent = null;
            }
            if (tap != null) {
              // Each hit creates an anchor stamped with the frame time, and the model is chosen
              // once here and kept for that anchor.
              frame.hitTest(tap, new Frame.HitTestCallback() {
                @Override
                public void onHit(boolean result, List<HitResult> hitRet) {
                  for (HitResult ret : hitRet) {
                    mAnchorDisplayer.put(mSession.addAnchor(ret.getHitPose(), frame.getTimestamp()),
                        randomModelEnabled() ? randomSelect() : mModel);
                  }
                }
              });
            }
            // Only anchors the frame reports as updated and that were created from taps are drawn.
            for (Anchor anchor : frame.getUpdatedAnchors()) {
              if (mAnchorDisplayer.containsKey(anchor)) {
                float[] modelMatrix = new float[16];
                anchor.getPose().toMatrix(modelMatrix, 0);
                GLObjModel model = mAnchorDisplayer.get(anchor);
                model.updateModelMatrix(modelMatrix);
                model.glDraw(mModelViewMatrix, mProjectionMatrix, 0.5f);
              }
            }
          } else {
            // With no pose, a pending tap is discarded rather than kept for a later frame.
            mLastMotionEvent = null;
          }
        } else if (mConfig.isEnabled(257)) {
          if (frame.getRecognitions() != null && frame.getRecognitions().size() != 0) {
            if (!mEnableVideoDisplay) {
              // The model matrix is reset to identity; placement comes from each recognition's
              // poseMatrix passed as the view matrix.
              float[] modelMatrix = new float[16];
              Matrix.setIdentityM(modelMatrix, 0);
              if (mModel != null) {
                mModel.updateModelMatrix(modelMatrix);
              }

              // Diffs ids between frames: with {1,2} shown and a frame holding 2 and 3, id 2 keeps
              // its model, 3 gets one and 1 is removed.
              Set<Integer> oldIdSet = new HashSet<>();
              oldIdSet.addAll(mARRecognitionDisplayer.keySet());
              for (ARRecognition recognition : frame.getRecognitions()) {
                MarkerRecognition markerRecognition = (MarkerRecognition) recognition;
                if (oldIdSet.contains(markerRecognition.id())) {
                  oldIdSet.remove(markerRecognition.id());
                  continue;
                }
                mARRecognitionDisplayer.put(markerRecognition.id(),
                    randomModelEnabled() ? randomSelect() : mModel);
              }
              for (Integer removeId : oldIdSet) {
                mARRecognitionDisplayer.remove(removeId);
              }

              for (ARRecognition recognition : frame.getRecognitions()) {
                // Only recognitions with appId 1 are drawn, lit by the frame's pixel intensity.
                if (recognition.appId() == 1) {
                  GLObjModel model = mARRecognitionDisplayer.get(recognition.id());
                  if (model != null) {
                    model.glDraw(((MarkerRecognition) recognition).poseMatrix,
                        mProjectionMatrix,
                        frame.getLightEstimate().getPixelIntensity());
                  }
                }
              }
            } else {
              synchronized (VIDEO_OBJECT_LOCK) {
                if (mVideoTexture != null) {
                  // The texture gets the frame and only the first appId 1 recognition is drawn,
                  // with projection times its poseMatrix as the final matrix.
                  mVideoTexture.update(1, frame);
                  for (ARRecognition recognition : frame.getRecognitions()) {
                    if (recognition.appId() == 1) {
                      float[] modelView =
                          ((MarkerRecognition) recognition).poseMatrix;
                      float[] result = new float[16];
                      Matrix.multiplyMM(result, 0, mProjectionMatrix, 0, modelView, 0);
                      mVideoTexture.glDraw(result);
                      break;
                    }
                  }
                }
              }
            }
            // Found/lost callbacks run after drawing, only on frames with at least one
            // recognition.
            if (markerExtension != null) {
              markerExtension.updateVisibility(frame.getRecognitions());
            }
          } else {
            synchronized (VIDEO_OBJECT_LOCK) {
              if (mVideoTexture != null) {
                // With no recognitions the video texture still receives the frame but nothing is
                // drawn.
                mVideoTexture.update(1, frame);
              }
            }
          }
        }
      }
    }
  }

  /**
   * RANDOM makes each new anchor or marker pick a model from the pool instead of one fixed model.
   */
  public static enum GLRenderObject {
    MICKEY_MOUSE,
    PIG,
    DEER,
    SPONGE_BOB,
    ANDY,
    RANDOM,
  }

  /**
   * Call setGLSurfaceView before resume; the tar engine will use the surfaceview provided.
   */
  public void setGLSurfaceView(GLSurfaceView surfaceView,
      EngineRenderer engineRenderer) {
    // The view is replaced only while stopped; with a renderer it gets the default EGL settings
    // and MyRender, which forwards to that renderer.
    if (!mRunning.get()) {
      mSurfaceView = surfaceView;
      if (mSurfaceView != null && engineRenderer != null) {
        mSurfaceView.setPreserveEGLContextOnPause(true);
        mSurfaceView.setEGLContextClientVersion(2);
        mSurfaceView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        mSurfaceView.setRenderer(new MyRender());
        mSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        mUseExternalRenderer = true;
        mEngineRenderer = engineRenderer;
      }
    } else {
      Log.w(TAG, "Engine is running, please set GLSurfaceView when engine is not running.");
    }
  }

  /**
   * Call when you want to display a specific 3D model.
   */
  public void setRenderTarget(GLRenderObject type) {
    // Ignored once video display is on; any other choice replaces mModel, while RANDOM only sets
    // the flag and grows the pool.
    if (!mEnableVideoDisplay) {
      if (type == GLRenderObject.MICKEY_MOUSE) {
        mModel = new GLMickeyMouse(mContextRef.get());
      } else if (type == GLRenderObject.DEER) {
        mModel = new GLDeer(mContextRef.get());
      } else if (type == GLRenderObject.PIG) {
        mModel = new GLPig(mContextRef.get());
      } else if (type == GLRenderObject.SPONGE_BOB) {
        mModel = new GLSpongeBob(mContextRef.get());
      } else if (type == GLRenderObject.ANDY) {
        mModel = new GLAndy(mContextRef.get());
      } else if (type == GLRenderObject.RANDOM) {
        mRandomModelEnabled = true;
        mFarmAnimals.add(new GLPig(mContextRef.get()));
        mFarmAnimals.add(new GLDeer(mContextRef.get()));
        mFarmAnimals.add(new GLMickeyMouse(mContextRef.get()));
        mFarmAnimals.add(new GLSpongeBob(mContextRef.get()));
      }
    }
  }

  private class MyGestureListener implements GestureDetector.OnGestureListener {
    @Override
    public boolean onDown(MotionEvent motionEvent) {
      // Returning true from onDown makes the touch listener consume the gesture, so the view keeps
      // receiving the events that end in onSingleTapUp.
      return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
      synchronized (TAP_LOCK) {
        // The event is copied because the framework reuses it; a newer tap overwrites one the GL
        // thread has not taken yet.
        mLastMotionEvent = MotionEvent.obtain(motionEvent);
      }
      return true;
    }

    @Override
    public void onShowPress(MotionEvent motionEvent) {

    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
      return false;
    }

    @Override
    public void onLongPress(MotionEvent motionEvent) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
      return false;
    }
  }

  private class MyTarListener implements Session.TARStatusListener {

    @Override
    public void onStarted() {
      // The projection matrix is fetched once per session start, not per frame.
      mSession.getProjectionMatrix(mProjectionMatrix, 0, 0.05f, 1000f);
      if (mConfig.isEnabled(257)) {
        // The marker listener is attached only after start and only in flag 257 mode.
        markerExtension.onStart();
      }
    }

    @Override
    public void onPaused() {
    }

    @Override
    public void onUpdated() {
      if (mSurfaceView != null) {
        // This is what drives rendering, since the surface renders only when requested.
        mSurfaceView.requestRender();
      }
    }

    @Override
    public void onStatus(RuntimeStatus status) {
    }

    @Override
    public void onError(RuntimeError errorCode) {

    }
  }

  /**
   * Enables or disables cloud working.
   *
   * @param enable true: enable, false: disable
   */
  public void setCloudWorkingStatus(boolean enable) {
    // Toggles flag 131336 in the shared config.
    if (enable) {
      mConfig.enable(131336);
    } else {
      mConfig.disable(131336);
    }
  }

  class MarkerlessExtension {

    void refreshCommands() {

    }

  }

  /**
   * Assigned in the TAREngine constructor.
   */
  MarkerExtension markerExtension;

  class MarkerExtension {

    private MarkerSessionHelper mSessionHelper;

    /**
     * Weak reference to the session.
     */
    private WeakReference<Session> mSessionRef;

    private MarkerEngineHelper mEngineHelper;

    private MarkerExtension(Session session) {
      mEngineHelper = new MarkerEngineHelper(TAREngine.this);
      mSessionRef = new WeakReference<>(session);
    }

    /**
     * Adds a CloudResultListener.
     */
    void addCloudRegoResultListener(CloudResultListener cloudResultListener) {
      CloudManager.getInstance().setCloudResultListener(cloudResultListener);
    }

    /**
     * Adds a marker to tar.
     *
     * @param marker Marker.
     */
    void addMarker(MarkerDescription marker) {
      // mSessionHelper is assigned only in onStart, so marker calls depend on the session having
      // started.
      mSessionHelper.addMarker(marker);
    }

    /**
     * Adds a MuseumCloudResultListener.
     */
    public void addMuseumCloudResultListener(
        MuseumCloudResultListener museumCloudResultListener) {
      MuseumCloudManager.getInstance().setMuseumCloudResultListener(museumCloudResultListener);
    }

    void deleteMarker(int file_id) {
      mSessionHelper.removeMarker(file_id);
    }

    CloudManager getCloudManager() {
      return mSessionHelper.getCloudManager();
    }

    void initMuseumCloud() {
      // Museum cloud setup runs only when flag 131335 is enabled.
      if (mConfig.isEnabled(131335)) {
        MuseumCloudManager.getInstance().init(mContextRef.get(), mConfig);
      }
    }

    void onStart() {
      // The session's helper is cast to MarkerSessionHelper; marker add and delete events are
      // forwarded to the engine helper.
      mSessionHelper = (MarkerSessionHelper) mSessionRef.get().getHelper();
      if (mSessionHelper != null) {
        mSessionHelper.setMarkerListener(new MarkerSessionHelper.MarkerListener() {
          @Override
          public void onMarkerAdded(MarkerDescription markerDescription) {
            mEngineHelper.arMarkerAdded(markerDescription);
          }

          @Override
          public void onMarkerDeleted(MarkerDescription markerDescription) {
            mEngineHelper.arMarkerDeleted(markerDescription);
          }
        });
      }
    }

    void pauseVideoTexture() {
      // Video control acts only while the engine is running and a texture exists.
      if (mRunning.get() && mVideoTexture != null) {
        mVideoTexture.pauseVideo();
      }
    }

    public void removeMuseumCloudResultListener() {
      MuseumCloudManager.getInstance().removeMuseumCloudResultListener();
    }

    void requestMuseumImageSets() {
      if (mConfig.isEnabled(131335)) {
        String date = null;
        // Flag 131333 chooses which of two config strings is sent as the date, along with the
        // string under key 131846.
        if (mConfig.isEnabled(131333)) {
          date = mConfig.getStringValue(131849);
        } else {
          date = mConfig.getStringValue(131848);
        }

        MuseumCloudManager.getInstance().requestMuseumTargetSetResult(date,
            mConfig.getStringValue(131846));
      }
    }

    void resumeVideoTexture() {
      if (mRunning.get() && mVideoTexture != null) {
        mVideoTexture.resumeVideo();
      }
    }

    void setMarkerEnable(int file_id, boolean isEnable) {
      mSessionHelper.setMarkerEnabled(file_id, isEnable);
    }

    void setVideoSourceAssetFile(String filename) {
      // Video sources can be set only before resume; an existing texture is reused and video
      // display is switched on.
      if (!mRunning.get()) {
        if (mVideoTexture == null) {
          mVideoTexture = new GLVideoTexture();
        }
        mVideoTexture.setVideoSourceAssetFile(filename);
        mEnableVideoDisplay = true;
      }
    }

    void setVideoTextureUrl(String url) {
      if (!mRunning.get()) {
        if (mVideoTexture == null) {
          mVideoTexture = new GLVideoTexture();
        }
        mVideoTexture.setVideoSourceUrl(url);
        mEnableVideoDisplay = true;
      }
    }

    /**
     * Slot i holds i+1 if marker id i+1 was seen last frame, else 0; the two arrays are swapped
     * each call.
     */
    private int[] mLastMarker = new int[10];
    private int[] mLastMarkerUpdate = new int[10];

    /**
     * Previous {1,3} and current {3,4} give arLost(1) and arFound(4), while 3 is unchanged; ids
     * map to slot id-1.
     */
    void updateVisibility(Collection<ARRecognition> lastMarkerList) {

      for (int i = 0; i < 10; ++i) {
        mLastMarkerUpdate[i] = 0;
      }
      // update current status
      for (ARRecognition ent : lastMarkerList) {
        if (ent.appId() == 1) {
          int id = ent.id();
          assert (id <= 10);
          mLastMarkerUpdate[id - 1] =
              id;
        }
      }

      // compare with last status
      for (int i = 0; i < 10; ++i) {
        if (mLastMarker[i] <= 0 && mLastMarkerUpdate[i] > 0) {
          // found
          mEngineHelper.arFound(i + 1);
        } else if (mLastMarker[i] > 0 && mLastMarkerUpdate[i] <= 0) {
          // lost
          mEngineHelper.arLost(i + 1);
        }
      }

      // Swapping avoids a copy; the old array is zeroed at the start of the next call before
      // reuse.
      int[] temp = mLastMarker;
      mLastMarker = mLastMarkerUpdate;
      mLastMarkerUpdate = temp;
    }
  }
}
