/*
 * Sets up a translucent OpenGL ES 2.0 surface that draws above other media surfaces, and hands
 * drawing to a GLRenderMgr supplied later through setGLRender. It also turns confirmed single taps
 * into display events on the TAREngine singleton. Touches pass through an OnTouchListener into a
 * GestureDetector, whose double-tap listener reports the tap point along with the view's current
 * width and height.
 */
package com.tencent.tar.marker;

import android.content.Context;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

//透明的GL视图：把AR结果交给GLRenderMgr渲染，收到新结果时按需重绘

public class BaseGLSurfaceView extends GLSurfaceView implements TARResultListener {
    private GLRenderMgr mRenderer;
    /**
     * Bit values 1, 2 and 4, so the flags can be combined with |.
     */
    public static final int FLAG_TRACKED_MAP_POINT = 1;
    public static final int FLAG_FEATURE_2D = 1 << 1;
    public static final int FLAG_ALL_MAP_POINT = 1 << 2;

    public BaseGLSurfaceView(Context context) {
        super(context);
        this.setEGLContextClientVersion(2);
        getHolder().setFormat(PixelFormat.TRANSLUCENT);
        setZOrderMediaOverlay(true);
        // The listeners used here and below are field initializers, which run before this
        // constructor body, so they are already non-null.
        this.setOnTouchListener(mTouchListener);
        this.setClickable(true);
        mGesture = new GestureDetector(context, mGestureListener);
        mGesture.setOnDoubleTapListener(mDoubleTapListener);
        TAREngine.getInstance().clearGLRenderMgr();
    }

    public GLRenderMgr getBasicRender() {
        return mRenderer;
    }

    @Override
    public void onARResultUpdated(ARResult result) {
        // Only queues a frame; once setGLRender has switched to RENDERMODE_WHEN_DIRTY, the view
        // does not redraw continuously.
        requestRender();
    }

    public void setGLRender(GLRenderMgr renderer) {
        mRenderer = renderer;
        // GLSurfaceView accepts setRenderer only once per instance, so this method can succeed
        // only once; setRenderMode must come after it, because the render thread is created by
        // setRenderer.
        this.setRenderer(mRenderer);
        TAREngine.getInstance().addARResultListener(mRenderer, (ARResult.TAR_RESULT_TYPE_MARKER | ARResult.TAR_RESULT_TYPE_MARKERLESS));
        setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
    }

    private View.OnTouchListener mTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            mGesture.onTouchEvent(event);
            // Returning false lets the view's own touch handling run as well, so click behaviour
            // still works.
            return false;
        }
    };

    public void setGLSurfaceViewClickable(boolean clickable) {
        this.setClickable(clickable);
    }

    private GestureDetector mGesture;

    private GestureDetector.OnGestureListener mGestureListener = new GestureDetector.OnGestureListener() {

        @Override
        public boolean onDown(MotionEvent e) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {

        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }
    };

    private GestureDetector.OnDoubleTapListener mDoubleTapListener = new GestureDetector.OnDoubleTapListener() {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent event) {
            TAREngine.getInstance().onSetDisplayerEvent(event.getX(), event.getY(), getWidth(), getHeight());
            return false;
        }

        @Override
        public boolean onDoubleTap(MotionEvent event) {
            return false;
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent event) {
            return false;
        }
    };
}
