/*
 * Draws up to three lines of text over the camera view. The first line's position depends on the
 * tip type: type 3 takes it from TARDataManager.mTrackRegion. The second and third lines sit at
 * fixed heights below it. All three strings are static, so every instance draws the same text.
 */
package com.tencent.tar.marker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class CameraTipView extends View {
    private static String mTips = "";
    private static String mTips2 = "";
    private static String mTips3 = "";
    private Paint wordPaint;
    private Context mContext;


    private int rectLeft;
    private int rectTop;
    private int baseline;
    private int mType;

    public CameraTipView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public CameraTipView(Context context, AttributeSet set) {
        super(context, set);
        mContext = context;
        initView();
    }

    public CameraTipView(Context context, AttributeSet set, int defstyle) {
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
        wordPaint.setStrokeWidth(6.0f);
        wordPaint.setTextSize(100.0f);
        rectLeft = 50;
        // The second and third lines are drawn at baseline times 2 and 3, that is at y 200 and y
        // 300.
        baseline = 100;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        wordPaint.setColor(Color.TRANSPARENT);
        wordPaint.setColor(0xffffd700);
        // Type 3 follows the tracked region when index 0 is positive and index 5 is above 50; for
        // example, 100 and 300 give x 340 and y 300. Otherwise, and for type 2, the line goes to x
        // 50, y 100. Any other type keeps the last position, and rectTop is 0 until one of these
        // branches runs.
        if (mType == 3) {
            if (TARDataManager.mTrackRegion[0] > 0 && TARDataManager.mTrackRegion[5] > 50) {
                rectLeft = (int) TARDataManager.mTrackRegion[0] + 240;
                rectTop = (int) TARDataManager.mTrackRegion[5];
            } else {
                rectLeft = 50;
                rectTop = baseline;
            }

        } else if (mType == 2) {
            rectLeft = 50;
            rectTop = baseline;
        }


        if (mTips != null && mTips.length() > 0) {
            canvas.drawText(mTips, rectLeft, rectTop, wordPaint);
        }
        if (mTips2 != null && mTips2.length() > 0) {
            canvas.drawText(mTips2, rectLeft, baseline * 2, wordPaint);
        }
        if (mTips3 != null && mTips3.length() > 0) {
            canvas.drawText(mTips3, rectLeft, baseline * 3, wordPaint);
        }
    }

    /**
     * Does not call invalidate, so the new text appears only on the next draw triggered elsewhere.
     */
    public void setTipTypeAndText(int type, String tipText) {
        mType = type;
        mTips = tipText;
    }
}
