/*
 * Draws a circular progress ring: a stroked arc of fixed diameter, centred in the view, that grows
 * clockwise from the top as setProgress feeds in a fraction. Diameter, stroke width and colour are
 * read from XML attributes once, at construction, and kept in one Paint reused by every draw.
 */
package com.tencent.ar.museum.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.tencent.ar.museum.R;

public class AudioPlayProgress extends View {
    private float progress = 0;
    private Paint paint;

    private float diameter;
    private float strokeWidth;
    private int color;
    private RectF arcBounds;
    private float radius;
    private int centerX;
    private int centerY;

    public AudioPlayProgress(Context context) {
        this(context, null);
    }

    public AudioPlayProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AudioPlayProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attribute indices follow the order of R.styleable.AudioPlayProgress: 0 is
        // color, 1 is stroke width, 2 is diameter. Missing values default to 10 px, 6 px and gray.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AudioPlayProgress, defStyleAttr, 0);
        diameter = a.getDimension(2, 10);
        strokeWidth = a.getDimension(1, 6);
        color = a.getColor(0, Color.GRAY);
        a.recycle();

        // Stroke style makes drawArc outline a ring instead of filling a wedge; the stroke
        // straddles the arc path, so half of strokeWidth lies outside the diameter.
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(color);
        paint.setStrokeWidth(strokeWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        centerX = getWidth() / 2;
        centerY = getHeight() / 2;
        radius = diameter / 2;

        // Bounds are rebuilt from the current size on each draw, so the ring stays centred after a
        // resize; they form a square whose side is the diameter.
        arcBounds = new RectF(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
        Log.d("onDraw mProgerss", progress + "");
        // Angle -90 is twelve o'clock, and the sweep is progress times 360 degrees: 0.25 gives a
        // 90-degree arc ending at three o'clock, so progress is expected in 0 to 1.
        canvas.drawArc(arcBounds, -90, 360 * progress, false, paint);
    }

    public void setProgress(float progress) {
        this.progress = progress;
        // postInvalidate queues a redraw from any thread, so playback callbacks can call this off
        // the UI thread.
        postInvalidate();
    }
}
