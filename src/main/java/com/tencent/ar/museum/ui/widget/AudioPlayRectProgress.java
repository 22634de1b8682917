/*
 * Draws a horizontal pill-shaped bar whose filled length is the progress fraction of the view
 * width, in one colour read from the AudioPlayProgress attributes.
 */
package com.tencent.ar.museum.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.tencent.ar.museum.R;

public class AudioPlayRectProgress extends View {
    private float progress = 0;
    private Paint paint;

    private int color;
    private RectF rect;


    public AudioPlayRectProgress(Context context) {
        this(context, null);
    }

    public AudioPlayRectProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AudioPlayRectProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Reuses the AudioPlayProgress styleable, so index 0 is its colour attribute; it falls
        // back to grey when unset.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AudioPlayProgress);
        color = a.getColor(0, Color.GRAY);
        a.recycle();

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);

        rect = new RectF();
        rect.left = 0;
        rect.top = 0;
        rect.right = getWidth();
        rect.bottom = getHeight();
    }

    /**
     * The drawRoundRect overload that takes float coordinates needs API 21, hence the annotation.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Log.d("onDraw mProgerss", progress + "");
        // A corner radius of half the height rounds both ends into semicircles; with width 200 and
        // progress 0.5, the fill runs from x 0 to 100.
        canvas.drawRoundRect(0, 0, getWidth() * progress, getHeight(), getHeight()/2, getHeight()/2, paint);
    }

    public void setProgress(float progress) {
        this.progress = progress;
        // As in the ring view, the redraw is only queued, so this may be called off the UI thread.
        postInvalidate();
    }
}
