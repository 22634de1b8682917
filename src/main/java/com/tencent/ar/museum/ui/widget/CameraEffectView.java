/*
 * Stacks a full-size drawing overlay and a small image view, and moves them through the states of
 * a scan driven by reset, startScan and updateCorners. startScan hands flat x,y points to the
 * overlay, which draws them as dots. updateCorners places the image view over the quad and starts
 * a 300 ms animation. The animation carries four start points to the given corners while a dark
 * backdrop fades in, with the quad cut out of it. When the animation ends, the state becomes
 * Success and a Message2 is posted on the default EventBus; from then on, corner updates redraw
 * the quad at once.
 */
package com.tencent.ar.museum.ui.widget;

import android.animation.Animator;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.tencent.ar.museum.component.message.Message2;
import com.tencent.ar.museum.util.DeviceUtil;

import org.greenrobot.eventbus.EventBus;

public class CameraEffectView extends FrameLayout {

    /**
     * 覆盖层: 扫描线, 点的绘制
     */
    private CameraEffectView.ScanOverlayView overlay;

    /**
     * 分享
     */
    private ImageView shareView;

    /**
     * Read once in the constructor; when set, the share view gets a blue background, which makes
     * its bounds visible on screen.
     */
    private boolean debugMode = false;

    public CameraEffectView(Context context) {
        this(context, null);
    }

    public CameraEffectView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CameraEffectView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        debugMode = DeviceUtil.isDebugMode(context);

        // Built with the same attributes and style as this layout.
        shareView = new ImageView(context, attrs, defStyleAttr);

        if (debugMode) {
            shareView.setBackgroundColor(Color.BLUE);
        }

        overlay = new ScanOverlayView(context, attrs, defStyleAttr);
        // Child order matters: the overlay is added first, so the share view sits above it; the
        // share view stays 1x1 until layoutShareView sizes it.
        addView(overlay, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(shareView,  new LayoutParams(1, 1));
    }

    /* ************************
     * 接口
     * ************************/

    public void reset() {
        if (overlay != null) overlay.reset();
    }

    /**
     * Null or empty arrays are ignored; otherwise the overlay keeps this exact array reference.
     */
    public void startScan(float[] points2d) {
        if (points2d == null || points2d.length < 1) return;

        if (overlay != null) overlay.startScan(points2d);
    }

    /**
     * Needs at least eight values, x0,y0 through x3,y3; the guard only rejects null or empty
     * arrays.
     */
    public void updateCorners(float[] corners) {
        if (corners == null || corners.length < 1) return;

        if (overlay != null) {
            layoutShareView(corners);
            overlay.animateToCorners(corners);
        }
    }

    /**
     * Size comes from the diagonal between corner 0 and corner 2, position from the smallest x and
     * y of all four. For corners (100,50),(100,250),(300,250),(300,50) this gives a 200x200 box
     * translated to (100,50).
     */
    public void layoutShareView(float[] corners) {
        float x0 = corners[0];
        float y0 = corners[1];
        float x1 = corners[2];
        float y1 = corners[3];
        float x2 = corners[4];
        float y2 = corners[5];
        float x3 = corners[6];
        float y3 = corners[7];

        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        // The cast truncates toward zero before abs, so fractional pixels are dropped.
        params.width = Math.abs((int) (x2 - x0));
        params.height = Math.abs((int) (y2 - y0));
        shareView.setLayoutParams(params);

        float left = Math.min(Math.min(x0, x1), Math.min(x2, x3));
        float top = Math.min(Math.min(y0, y1), Math.min(y2, y3));

        // Placed by translation, so its layout position stays at the top-left of this layout.
        shareView.setTranslationX(left);
        shareView.setTranslationY(top);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        // super.draw already draws every child, overlay included; the overlay is then drawn again
        // above all children. Its coordinates match this canvas because it fills the layout at
        // offset zero.
        overlay.draw(canvas);
    }

    public View getShareView() {
        return shareView;
    }

    public State getState() {
        return overlay != null ? overlay.getState() : State.Init;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * Normal order is Init, Scanning, Scanned, Success; Reset follows reset(). Init is set again
     * whenever the overlay is attached to a window.
     */
    public enum State {
        Init,
        Scanning,
        Scanned,
        Success,
        Reset,
    }

    private class ScanOverlayView extends View {

        /**
         * Chooses what onDraw paints.
         */
        private State state = State.Init;
        /**
         * Flat x,y pairs from startScan, drawn as dots and used to pick the animation's start
         * points.
         */
        private float[] points = null;
        /**
         * The quad currently shown, updated on every animation frame, so the corner dots follow
         * the outline.
         */
        private float[] corners = new float[8];
        private Paint pointPaint;
        private Paint linePaint;
        private Path path;
        private float progress = 0;
        /**
         * Set when a corner animation starts. onAnimationEnd leaves it set; only reset and
         * startScan clear it.
         */
        private boolean animating = false;   // 动画中

        private int counter = 0;

        /**
         * The animation this view currently owns; the end listener compares against it by
         * identity.
         */
        private ValueAnimator cornerAnimator = null;

        /**
         * The field is cleared before cancel because cancel also dispatches onAnimationEnd. The
         * identity check there then fails, so a cancelled run neither sets Success nor posts the
         * event.
         */
        private void cancelCornerAnimation() {
            ValueAnimator running = cornerAnimator;
            cornerAnimator = null;
            if (running != null) running.cancel();
        }

        private void drawPoints(Canvas canvas) {
            if (points == null || points.length < 1) return;

            // SRC replaces the pixels under each dot instead of blending with them.
            pointPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
            canvas.drawPoints(points, pointPaint);
        }

        /**
         * With the round cap, this is the diameter of each scan dot.
         */
        final float strokeWidth = 9f;

        private void initPaints() {
            pointPaint = new Paint();
            pointPaint.setStrokeWidth(strokeWidth);
            pointPaint.setColor(Color.WHITE);
            pointPaint.setStrokeCap(Paint.Cap.ROUND);

            linePaint = new Paint();
            linePaint.setAntiAlias(true);
            linePaint.setDither(true);
            linePaint.setStrokeCap(Paint.Cap.ROUND);
            // White with 0xcc alpha, used for the quad outline.
            linePaint.setColor(0xccffffff);
            linePaint.setStyle(Paint.Style.STROKE);
            linePaint.setStrokeWidth(3f);

            path = new Path();
            path.reset();
        }

        public ScanOverlayView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            initPaints();
        }

        /**
         * Drops any running animation and switches to Reset, which clears the whole overlay on the
         * next draw.
         */
        public void reset() {
            cancelCornerAnimation();
            animating = false;
            path.reset();
            state = State.Reset;

            invalidate();
        }

        /**
         * Cancels any corner animation and clears the quad, so the view returns to dot drawing.
         */
        public void startScan(float[] points) {
            if (points != null && points.length >= 1) {
                cancelCornerAnimation();
                state = State.Scanning;
                path.reset();
                animating = false;
                this.points = points;
                invalidate();
            }
        }

        public State getState() {
            return state;
        }

        /**
         * Backdrop fades from fully transparent to half-opaque black; color holds the current
         * frame's value.
         */
        private int startColor = 0;
        private int endColor = 0x80000000;
        private int color = startColor;

        public void animateToCorners(float[] corners) {

            final float x0 = corners[0];
            final float y0 = corners[1];
            final float x1 = corners[2];
            final float y1 = corners[3];
            final float x2 = corners[4];
            final float y2 = corners[5];
            final float x3 = corners[6];
            final float y3 = corners[7];

            // Midpoint of the diagonal from corner 0 to corner 2; it splits the points into four
            // quadrants.
            float thresholdX = (x0 + x2) / 2f;
            float thresholdY = (y0 + y2) / 2f;

            // Once Success is reached, new corners snap into place with no animation.
            if (state == State.Success) {

                this.corners[0] = x0;
                this.corners[1] = y0;
                this.corners[2] = x1;
                this.corners[3] = y1;
                this.corners[4] = x2;
                this.corners[5] = y2;
                this.corners[6] = x3;
                this.corners[7] = y3;

                this.path.reset();
                this.path.moveTo(x0, y0);
                this.path.lineTo(x1, y1);
                this.path.lineTo(x2, y2);
                this.path.lineTo(x3, y3);
                this.path.lineTo(x0, y0);
                invalidate();
                return;
            }

            // Ignores corner updates while a run is pending, so only the first call after a scan
            // animates.
            if (animating) return; // 处理中
            animating = true;
            state = State.Scanned;

            float startX0 = 0;
            float startY0 = 0;
            float startX1 = 0;
            float startY1 = 0;
            float startX2 = 0;
            float startY2 = 0;
            float startX3 = 0;
            float startY3 = 0;

            // Each point fills the slot of its quadrant, and the last match wins. With threshold
            // (200,150), point (120,80) fills slot 0 and (260,220) fills slot 2. A point exactly
            // on either threshold fills no slot.
            if (points != null && points.length > 0) {
                for (int i=0; i<points.length; i+=2) {
                    float x = points[i];
                    float y = points[i+1];

                    if (x < thresholdX && y < thresholdY) {
                        startX0 = x;
                        startY0 = y;
                    }
                    else if (x < thresholdX && y > thresholdY) {
                        startX1 = x;
                        startY1 = y;
                    }
                    else if (x > thresholdX && y > thresholdY) {
                        startX2 = x;
                        startY2 = y;
                    }
                    else if (x > thresholdX && y < thresholdY) {
                        startX3 = x;
                        startY3 = y;
                    }

                }
            }

            // 容错
            if (startX0 == 0 || startY0 == 0) {
                // A slot with zero in either coordinate, including one no point reached, starts
                // from the centre instead.
                startX0 = thresholdX;
                startY0 = thresholdY;
            }
            if (startX1 == 0 || startY1 == 0) {
                startX1 = thresholdX;
                startY1 = thresholdY;
            }
            if (startX2 == 0 || startY2 == 0) {
                startX2 = thresholdX;
                startY2 = thresholdY;
            }
            if (startX3 == 0 || startY3 == 0) {
                startX3 = thresholdX;
                startY3 = thresholdY;
            }

            // Each frame places a corner at start plus delta times progress.
            final float x0Delta = x0 - startX0;
            final float y0Delta = y0 - startY0;
            final float x1Delta = x1 - startX1;
            final float y1Delta = y1 - startY1;
            final float x2Delta = x2 - startX2;
            final float y2Delta = y2 - startY2;
            final float x3Delta = x3 - startX3;
            final float y3Delta = y3 - startY3;

            // 颜色渐变
            final ArgbEvaluator evaluator = new ArgbEvaluator();

            // Eases in and out over 0 to 1; the duration is set below.
            ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());

            // Final copies, so the listener below can capture them.
            final float fromX0 = startX0;
            final float fromY0 = startY0;
            final float fromX1 = startX1;
            final float fromY1 = startY1;
            final float fromX2 = startX2;
            final float fromY2 = startY2;
            final float fromX3 = startX3;
            final float fromY3 = startY3;

            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {

                    // At progress 0.5, a corner going from (200,150) to (100,50) sits at
                    // (150,100), and the backdrop is halfway between its two colors.
                    progress = (float) animation.getAnimatedValue();
                    color = (Integer) evaluator.evaluate(progress, startColor, endColor);

                    path.reset();
                    // 线
                    float x0 = fromX0 + x0Delta * progress;
                    float y0 = fromY0 + y0Delta * progress;
                    float x1 = fromX1 + x1Delta * progress;
                    float y1 = fromY1 + y1Delta * progress;
                    float x2 = fromX2 + x2Delta * progress;
                    float y2 = fromY2 + y2Delta * progress;
                    float x3 = fromX3 + x3Delta * progress;
                    float y3 = fromY3 + y3Delta * progress;

                    // Stored in this view's own corners array, not the method's argument, so
                    // onDraw draws the dots at the moving positions.
                    ScanOverlayView.this.corners[0] = x0;
                    ScanOverlayView.this.corners[1] = y0;
                    ScanOverlayView.this.corners[2] = x1;
                    ScanOverlayView.this.corners[3] = y1;
                    ScanOverlayView.this.corners[4] = x2;
                    ScanOverlayView.this.corners[5] = y2;
                    ScanOverlayView.this.corners[6] = x3;
                    ScanOverlayView.this.corners[7] = y3;

                    path.moveTo(x0, y0);
                    path.lineTo(x1, y1);
                    path.lineTo(x2, y2);
                    path.lineTo(x3, y3);
                    path.lineTo(x0, y0);

                    path.close();
                    invalidate();
                }
            });
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Ignores ends from animations that were cancelled or replaced.
                    if (animation != cornerAnimator) return;
                    cornerAnimator = null;
                    state = State.Success;
                    counter = 0;

                    // Sent only after a run that finished without being cancelled.
                    EventBus.getDefault().post(new Message2(1060, -1, Integer.valueOf(-1)));
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            animator.setDuration(300);
            // Assigned before start, so the end listener recognises this run.
            cornerAnimator = animator;
            animator.start();
        }

        @Override
        protected void onAttachedToWindow() {
            super.onAttachedToWindow();
            // Init draws nothing until a scan starts.
            state = State.Init;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);

            // Scanning shows only the dots; Scanned and Success show the backdrop, the quad and
            // its corners.
            if (state == State.Scanning) {
                drawPoints(canvas);
            } else if (state == State.Scanned || state == State.Success) {

                // draw background color
                canvas.drawColor(color);

                // draw line
                linePaint.setStyle(Paint.Style.FILL);
                // Filling the path with CLEAR cuts the quad out of the backdrop just painted.
                linePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                canvas.drawPath(path, linePaint);

                // The outline is drawn normally; width goes back to 3 because the corner dots
                // below set it to 12 on every frame.
                linePaint.setXfermode(null);
                linePaint.setStyle(Paint.Style.STROKE);
                linePaint.setStrokeWidth(3f);
                canvas.drawPath(path, linePaint);

                linePaint.setStyle(Paint.Style.FILL);
                linePaint.setStrokeWidth(12f);
                // The corners are drawn as 12-pixel round dots, using the round cap set in
                // initPaints.
                canvas.drawPoints(corners, linePaint);

            } else if (state == State.Reset) {
                // Clears the entire overlay, then restores SRC for later dot drawing.
                pointPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                canvas.drawPaint(pointPaint);
                pointPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
            }
        }
    }
}
