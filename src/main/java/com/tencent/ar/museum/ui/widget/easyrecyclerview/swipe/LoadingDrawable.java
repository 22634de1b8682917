/*
 * Draws a square made of four corner dots joined by four side lines on a 56-unit grid, where one
 * unit is one density-independent pixel. Each draw rotates by rotation degrees and scales by scale
 * around the canvas centre. Because scale starts at 0 and the paint starts transparent, nothing is
 * visible until those fields and the paint's color are set.
 */
package com.tencent.ar.museum.ui.widget.easyrecyclerview.swipe;

import android.animation.ArgbEvaluator;
import android.animation.FloatEvaluator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

public final class LoadingDrawable extends Drawable {

    private final Line[] lines;
    private final Dot[] dots;
    Interpolator interpolator = new LinearInterpolator();
    FloatEvaluator floatEvaluator = new FloatEvaluator();
    ArgbEvaluator colorEvaluator = new ArgbEvaluator();
    Paint paint;
    private float density;
    int alpha;
    float rotation;
    float scale;
    float progress;
    /**
     * Side of the square in units; getIntrinsicWidth() returns 56 * density, e.g. 112 px at
     * density 2.
     */
    private float size = 56f;

    public LoadingDrawable(Context context) {

        density = context.getResources().getDisplayMetrics().density;

        // Dot centres at units 8 and 48 leave an 8-unit margin inside the 56-unit box.
        dots = new Dot[]{
                new Dot(8, 8),
                new Dot(8, 48),
                new Dot(48, 8),
                new Dot(48, 48)
        };

        // Each line stops 4 units short of the dot centres at its ends, which equals the dot
        // radius, so lines meet the dot edges: x=8 runs from y=12 to y=44.
        lines = new Line[]{
                new Line(8, 12, 8, 44),
                new Line(12, 8, 44, 8),
                new Line(48, 12, 48, 44),
                new Line(12, 48, 44, 48)
        };


        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        // Stroke width is 2 units converted to pixels; it affects only the lines, since dots use
        // FILL.
        paint.setStrokeWidth(2 * density);
        paint.setAntiAlias(true);
        paint.setColor(Color.TRANSPARENT);
    }

    @Override
    public final void draw(@NonNull Canvas canvas) {
        // The pivot is the centre of the whole canvas, not of getBounds().
        float cx = canvas.getWidth();
        float cy = canvas.getHeight();

        // Save and restore keep the rotation and scale from affecting anything drawn on this
        // canvas later.
        int saveCount = canvas.save();
        canvas.rotate(rotation, cx / 2, cy / 2);
        canvas.scale(scale, scale, cx / 2, cy / 2);
        for (Dot dot : dots) {
            dot.onDraw(canvas, paint);
        }

        for (Line line : lines) {
            line.onDraw(canvas, paint);
        }
        canvas.restoreToCount(saveCount);


    }

    @Override
    public final int getIntrinsicWidth() {
        return (int) (size * density);
    }

    @Override
    public final int getIntrinsicHeight() {
        return (int) (size * density);
    }

    @Override
    public final void setAlpha(int alpha) {
    }

    @Override
    public final void setColorFilter(@Nullable ColorFilter colorFilter) {
    }

    @Override
    public final int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    /**
     * Segment in grid units, converted to pixels only when drawn.
     */
    private final class Line {


        float startX, startY;
        float stopX, stopY;

        public Line(float startX, float startY, float stopX, float stopY) {
            this.startX = startX;
            this.startY = startY;
            this.stopX = stopX;
            this.stopY = stopY;
        }

        public final void onDraw(Canvas canvas, Paint paint) {
            canvas.drawLine(startX * density, startY * density, stopX * density, stopY * density, paint);
        }
    }

    /**
     * Filled circle of radius 4 units centred at a grid point.
     */
    private final class Dot {


        float x, y;
        float radius;


        public Dot(float x, float y) {

            this.x = x;
            this.y = y;
            this.radius = 4;
        }

        public final void onDraw(Canvas canvas, Paint paint) {
            // Radius is divided by the canvas scale so dots keep their on-screen size
            canvas.drawCircle(x * density, y * density, radius * density / scale, paint);
        }


    }
}
