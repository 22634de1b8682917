/*
 * Renderer that clears each frame and passes one model-view-projection matrix to every registered
 * render object. The pose comes from AR results delivered through onARResultUpdated, and the
 * projection from TARManager whenever the surface size changes; getMVPMatrix combines the two.
 * Render objects sit in one list guarded by mRenderLock, so the GL thread and other callers can
 * add or remove them. Objects created by addNewGLRenderObjAndResultListener are also tracked with
 * their listener ids so they can be torn down together. glInit is called only from
 * onSurfaceCreated, so objects must be added before the surface is created to be initialised here.
 */
package com.tencent.tar.marker;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;

import com.tencent.tar.common.render.GLObjModel;
import com.tencent.tar.common.render.IGLRenderObject;
import com.tencent.tar.common.render.PlaneRenderer;
import com.tencent.tar.common.render.obj.GLCubeObj;
import com.tencent.tar.common.render.obj.GLVideoTexture;
import com.tencent.tar.common.render.obj.ModelFactory;

import java.lang.ref.WeakReference;
import java.nio.FloatBuffer;
import java.util.LinkedList;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GLRenderMgr implements GLSurfaceView.Renderer, TARResultListener {
    private static final String TAG = GLRenderMgr.class.getSimpleName();

    public static final int TYPE_DEFAULT = 0;
    public static final int TYPE_DEBUG = 1;
    private int mHeight;
    private int mWidth;
    /**
     * Held weakly, so mContext.get() can return null to model creation and glInit once the context
     * is gone.
     */
    private WeakReference<Context> mContext;
    private Object mRenderLock = new Object();
    private List<IGLRenderObject> mGLRenderObjects = new LinkedList<>();
    /**
     * models and arResultListeners hold only what addNewGLRenderObjAndResultListener created, for
     * removeAllNewGLRenderObjAndResultListener.
     */
    private List<IGLRenderObject> models = new LinkedList<>();
    private List<Integer> arResultListeners = new LinkedList<Integer>();

    private float[] mPoseMatrix;
    private float[] mProjectionMatrix;
    private Object mMatrixLock = new Object();

    public GLRenderMgr(Context context) {
        mContext = new WeakReference<>(context);
    }

    /**
     * Returns null until both a projection and a pose exist, and render objects then receive null.
     * Otherwise it returns projection times pose. With face detection on, the result is
     * premultiplied by diag(-1,1,1,1), which negates the first row, flips clip-space x and mirrors
     * the scene horizontally.
     */
    private float[] getMVPMatrix() {
        float[] mvpMatrix = new float[16];
        synchronized (mMatrixLock) {
            if (mProjectionMatrix == null || mPoseMatrix == null) {
                mvpMatrix = null;
            } else {
                Matrix.multiplyMM(mvpMatrix, 0, mProjectionMatrix, 0, mPoseMatrix, 0);
                if (TARDataManager.mEnableFaceDetect) {
                    float[] mirrorMatrix = {
                            -1, 0, 0, 0,
                            0, 1, 0, 0,
                            0, 0, 1, 0,
                            0, 0, 0, 1,
                    };
                    // A copy is needed because the multiplyMM output must not overlap its inputs.
                    float[] unmirrored = mvpMatrix.clone();
                    Matrix.multiplyMM(mvpMatrix, 0, mirrorMatrix, 0, unmirrored, 0);
                }
            }
        }
        return mvpMatrix;
    }

    private void notifyViewportChange(int x, int y, int w, int h) {
        synchronized (mRenderLock) {
            for (IGLRenderObject renderObject : mGLRenderObjects) {
                renderObject.onViewportChanged(x, y, w, h);
            }
        }
    }

    private void updatePoseMatrix(float[] matrix) {
        synchronized (mMatrixLock) {
            // Cloned so the caller can reuse its array without changing the stored pose.
            mPoseMatrix = matrix.clone();
        }
    }

    public void addGLRenderObject(IGLRenderObject object) {
        synchronized (mRenderLock) {
            mGLRenderObjects.add(object);
        }
    }

    /**
     * Creates a random model (type 0) or a debug cube (type 1), applies the scale and local
     * matrix, registers it with the engine using type + 1, and adds it to the render list. For any
     * other type nothing is created, but id 0 is still recorded and returned. glInit is not called
     * here.
     */
    public int addNewGLRenderObjAndResultListener(int type, float scale, float[] local) {
        int arListenerId = 0;

        if (type == TYPE_DEFAULT) {
            GLObjModel glRenderObject2;
            glRenderObject2 = ModelFactory.createRandomModel(mContext.get());
            glRenderObject2.setScale(scale);
            glRenderObject2.setLocalMvp(local);

            arListenerId = TAREngine.getInstance().addARResultListener((TARResultListener) glRenderObject2, type + 1);
            addGLRenderObject(glRenderObject2);
            models.add(glRenderObject2);
        } else if (type == TYPE_DEBUG) {
            GLCubeObj glDebugCubeObj = new GLCubeObj();
            glDebugCubeObj.setScale(scale);
            glDebugCubeObj.setLocalMvp(local);

            arListenerId = TAREngine.getInstance().addARResultListener(glDebugCubeObj, type + 1);
            addGLRenderObject(glDebugCubeObj);

            models.add(glDebugCubeObj);
        }

        arResultListeners.add(arListenerId);
        return arListenerId;
    }

    public GLVideoTexture getGLVideoTextureObj() {
        synchronized (mRenderLock) {
            for (IGLRenderObject obj : mGLRenderObjects) {
                if (obj instanceof GLVideoTexture) {
                    return (GLVideoTexture) obj;
                }
            }
            return null;
        }
    }

    @Override
    public void onARResultUpdated(ARResult result) {
        // Type 1 needs a first marker entry with result code >= 0 and a pose; type 2 needs a
        // markerless error code >= 0 and a pose. Otherwise the previous pose is kept, so objects
        // stay where they last were.
        if (result.getResultType() == 1) {
            boolean caseA = (result.getMarkerResult() != null && result.getMarkerResult().getARMarkerInfoList() != null &&
                    result.getMarkerResult().getARMarkerInfoList().size() > 0
                    && result.getMarkerResult().getARMarkerInfoList().get(0) != null &&
                    ((ARMarkerInfo) result.getMarkerResult().getARMarkerInfoList().get(0)).getResultCode() >= 0
                    && ((ARMarkerInfo) result.getMarkerResult().getARMarkerInfoList().get(0)).getPoseMatrix() != null);
            if (caseA) {
                updatePoseMatrix(((ARMarkerInfo) result.getMarkerResult().getARMarkerInfoList().get(0)).getPoseMatrix());
            }
        } else if (result.getResultType() == 2) {
            boolean caseB = (result.getMarkerlessResult() != null && result.getMarkerlessResult().getErrorCode() >= 0
                    && result.getMarkerlessResult().getPoseMatrix() != null);
            if (caseB) {
                updatePoseMatrix(result.getMarkerlessResult().getPoseMatrix());
            }
        }
    }

    @Override
    public void onDrawFrame(GL10 gl10) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        float[] mvpMatrix = getMVPMatrix();
        // Objects are drawn in list order, so those added first are drawn first.
        synchronized (mRenderLock) {
            for (IGLRenderObject obj : mGLRenderObjects) {
                obj.glDraw(mvpMatrix);
            }
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl10, int w, int h) {
        mWidth = w;
        mHeight = h;

        // The origin is fixed at 0,0, so the viewport covers the whole surface.
        int x = 0;
        int y = 0;
        int width = w - x;
        int height = h - y;

        GLES20.glViewport(x, y, width, height);

        // Near plane 0.01, far plane 1000. The SLAM call gets 0 for landscape (w > h) and 1
        // otherwise; 1920x1080 gives 0.
        if (TARDataManager.useSlamAlg) {
            mProjectionMatrix = TARManager.getInstance().getSlamProjectionMatrix(0.01f, 1000.0f,
                    w > h ? 0 : 1, width, height);
        } else {
            mProjectionMatrix = TARManager.getInstance().getMarkerProjectionMatrix(0.01f, 1000.0f, width, height);
        }
        // Runs after the projection is updated, so each object adapts to the new size.
        notifyViewportChange(x, y, width, height);
    }

    @Override
    public void onSurfaceCreated(GL10 gl10, EGLConfig eglConfig) {
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
        GLES20.glClearDepthf(1.0f);
        GLES20.glEnable(GLES20.GL_DEPTH_TEST);
        GLES20.glDepthFunc(GLES20.GL_LEQUAL);

        synchronized (mRenderLock) {
            for (IGLRenderObject obj : mGLRenderObjects) {
                obj.glInit(mContext.get());
            }
        }
    }

    /**
     * Clears only the render list; the ids and models recorded by
     * addNewGLRenderObjAndResultListener remain, so its removal still unregisters their listeners.
     */
    public void removeAllGLRenderObject() {
        synchronized (mRenderLock) {
            mGLRenderObjects.clear();
        }
    }

    /**
     * Unregisters each recorded listener id, takes those models out of the render list, then
     * forgets both. Objects added through addGLRenderObject stay.
     */
    public void removeAllNewGLRenderObjAndResultListener() {
        for (Integer listenerId : arResultListeners) {
            TAREngine.getInstance().removeARResultListener(listenerId);
        }

        for (IGLRenderObject object : models) {
            removeGLRenderObject(object);
        }

        arResultListeners.clear();
        models.clear();
    }

    public void removeGLRenderObject(IGLRenderObject object) {
        synchronized (mRenderLock) {
            mGLRenderObjects.remove(object);
        }
    }

    /**
     * Only PlaneRenderer instances are affected.
     */
    public void showPlane(boolean enable) {
        synchronized (mRenderLock) {
            for (IGLRenderObject object : mGLRenderObjects) {
                if (object instanceof PlaneRenderer) {
                    ((PlaneRenderer) object).setEnabled(enable);
                }
            }
        }
    }

    /**
     * The polygon array is wrapped, not copied, so later writes to the caller's array show through
     * the buffer.
     */
    public void updatePlanes(int length, int length2, float[] polygonOfPlane, float[] matrix) {
        synchronized (mRenderLock) {
            for (IGLRenderObject object : mGLRenderObjects) {
                if (object instanceof PlaneRenderer) {
                    ((PlaneRenderer) object).updatePlaneParameters(length, matrix, FloatBuffer.wrap(polygonOfPlane));
                }
            }
        }
    }

    /**
     * Same computation as onSurfaceChanged but with the last stored size; before the first
     * onSurfaceChanged, both width and height are 0.
     */
    public void updateProjection() {
        if (TARDataManager.useSlamAlg) {
            mProjectionMatrix = TARManager.getInstance().getSlamProjectionMatrix(0.01f, 1000.0f,
                    mWidth > mHeight ? 0 : 1, mWidth, mHeight);
        } else {
            mProjectionMatrix = TARManager.getInstance().getMarkerProjectionMatrix(0.01f, 1000.0f, mWidth, mHeight);
        }
    }
}
