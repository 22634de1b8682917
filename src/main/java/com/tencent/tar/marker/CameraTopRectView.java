/*
 * Draws a four-sided white outline from an eight-value array of corner coordinates, logging each
 * corner before drawing it. Each corner is read as an (a, b) pair and placed at x = 1080 - b, y =
 * a, which swaps the axes and mirrors the second value. The tip text is kept in a static field
 * shared by all instances.
 */
package com.tencent.tar.marker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class CameraTopRectView extends View {
    private static String mTips = "";
    private static final int LINE_WIDTH = 5;
    private Paint wordPaint;
    private Rect rect;
    private Context mContext;
    private Paint linePaint;
    private Paint mAreaPaint;

    public CameraTopRectView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public CameraTopRectView(Context context, AttributeSet set) {
        super(context, set);
        mContext = context;
        initView();
    }

    public CameraTopRectView(Context context, AttributeSet set, int defstyle) {
        super(context, set, defstyle);
        mContext = context;
        initView();
    }

    public String getTipText() {
        return mTips;
    }

    public void initView() {
        wordPaint = new Paint();
        wordPaint.setAntiAlias(true);
        wordPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        wordPaint.setStrokeWidth(5);
        // Text size is 80 if TARDataManager.mIsTinyCNNShowMode is set when the view is created,
        // else 50; changing that flag later does not resize the text.
        wordPaint.setTextSize(TARDataManager.mIsTinyCNNShowMode ? 80 : 50);

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setColor(Color.WHITE);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(5);
        linePaint.setAlpha(255);

        mAreaPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mAreaPaint.setColor(Color.GRAY);
        mAreaPaint.setStyle(Paint.Style.FILL);
        mAreaPaint.setAlpha(180);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        wordPaint.setColor(Color.TRANSPARENT);
        wordPaint.setColor(Color.GREEN);
        float[] points = new float[8];

        if (points != null) {
            for (int i = 0; i < 4; i++) {
                Log.e("rect_debug", "i:" + i + " " + points[2 * i] + " " + points[2 * i + 1]);
            }

            // Edges join corners 0-1, 2-3, 1-2 and 0-3, which closes the outline. For example,
            // corner 0 at (200, 300) lands at x 780, y 200.
            canvas.drawLine(1080 - points[1], points[0], 1080 - points[3], points[2], linePaint);
            canvas.drawLine(1080 - points[5], points[4], 1080 - points[7], points[6], linePaint);

            canvas.drawLine(1080 - points[3], points[2], 1080 - points[5], points[4], linePaint);
            canvas.drawLine(1080 - points[1], points[0], 1080 - points[7], points[6], linePaint);
        }
    }

    public void setTipText(String tipText) {
        mTips = tipText;
    }
}
