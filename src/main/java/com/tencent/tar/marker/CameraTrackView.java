/*
 * Overlay view that lets the user drag out a rectangle on screen and, once tracking has a marker,
 * draws rounded corner brackets and a labelled leader line around the tracked region. Touch events
 * record the drag corners and write the selection, scaled to camera pixels, into shared
 * TARDataManager state along with a status. onDraw reads that same shared state to choose what to
 * draw, and draws only while the shared recognition mode equals 4. The tip label is static, so
 * every instance shows the same text.
 */
package com.tencent.tar.marker;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class CameraTrackView extends View implements View.OnTouchListener {

    private Paint linePaint;
    private Paint wordPaint;
    private Context mContext;

    /**
     * Static, so a tip set through any instance is shared by all of them; onDraw replaces a null
     * or empty value with "Target".
     */
    private static String mTips = "";
    private int mType;

    /**
     * Drag start (mLastDown*) and latest point (mCurDown*) are in view pixels. onDraw draws them
     * as a rectangle, and ACTION_UP converts them to camera pixels, resetting all four to 0 when
     * the selection is rejected.
     */
    private float mLastDownX = 0.f;
    private float mLastDownY = 0.f;

    private float mCurDownX = 0.f;
    private float mCurDownY = 0.f;

    public CameraTrackView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public CameraTrackView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public CameraTrackView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initView();
    }

    /**
     * The word paint draws red text at size 50; the green 3-pixel stroked line paint draws both
     * the corner brackets and the drag rectangle.
     */
    public void createPaint() {
        wordPaint = new Paint();
        wordPaint.setAntiAlias(true);

        wordPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        wordPaint.setStrokeWidth(6);
        wordPaint.setTextSize(50);
        wordPaint.setColor(Color.RED);

        linePaint = new Paint();
        linePaint.setAntiAlias(true);

        linePaint.setColor(Color.GREEN);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(3);
        linePaint.setAlpha(255);
    }

    public String getTipText() {
        return mTips;
    }

    /**
     * Every constructor calls this, so the paints exist before the first onDraw and the view
     * receives its own touches.
     */
    public void initView() {
        createPaint();
        setOnTouchListener(this);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (TARDataManager.mCloudRecognizationMode != 4) {
            return;
        }

        // A marker-added status draws the tracked region; any other status draws the rectangle
        // being dragged.
        if (TARDataManager.mLocalTrackStatus == TARDataManager.LOCAL_TRACK_STATUS_MARKER_ADDED) {


            if (TARDataManager.mCurVisible) {

                // Reads left, top, right and bottom from indices 0, 5, 2 and 3 of the shared
                // array.
                float left = TARDataManager.mTrackRegion[0];
                float top = TARDataManager.mTrackRegion[5];
                float right = TARDataManager.mTrackRegion[2];
                float bottom = TARDataManager.mTrackRegion[3];

                // Each bracket is sized from an eighth of the box. For a region 800 wide and 400
                // tall, cornerX is 100 and cornerY is 50, so each arc fills a 200 by 100 oval box
                // at its corner and the straight segments run from cornerX to 2*cornerX along the
                // edges.
                float cornerX = (right - left) / 8;
                float cornerY = (bottom - top) / 8;

                // Start angles 180, 270, 90 and 0, each with a 90-degree sweep, pick the top-left,
                // top-right, bottom-left and bottom-right quarter of each corner's oval.
                canvas.drawArc(left, top, left + 2 * cornerX, top + 2 * cornerY, 180, 90, false, linePaint); // 小弧形
                canvas.drawLine(left + cornerX, top, left + 2 * cornerX, top, linePaint); // 第一条线
                canvas.drawLine(left, top + cornerY, left, top + 2 * cornerY, linePaint);  // 第二条线

                canvas.drawArc(right - 2 * cornerX, top, right, top + 2 * cornerY, 270, 90, false, linePaint); // 小弧形
                canvas.drawLine(right - 2 * cornerX, top, right - cornerX, top, linePaint); // 第一条线
                canvas.drawLine(right, top + cornerY, right, top + 2 * cornerY, linePaint);  // 第二条线

                canvas.drawArc(left, bottom - 2 * cornerY, left + 2 * cornerX, bottom, 90, 90, false, linePaint); // 小弧形
                canvas.drawLine(left, bottom - 2 * cornerY, left, bottom - cornerY, linePaint); // 第一条线
                canvas.drawLine(left + cornerX, bottom, left + 2 * cornerX, bottom, linePaint);  // 第二条线

                canvas.drawArc(right - 2 * cornerX, bottom - 2 * cornerY, right, bottom, 0, 90, false, linePaint); // 小弧形
                canvas.drawLine(right, bottom - 2 * cornerY, right, bottom - cornerY, linePaint); // 第一条线
                canvas.drawLine(right - 2 * cornerX, bottom, right - cornerX, bottom, linePaint);  // 第二条线

                // The leader line runs from 50 pixels up and left of the box down to the top-left
                // bracket, then 250 pixels further left; the tip text sits 30 pixels above its far
                // end.
                canvas.drawLine(left - 50, top - 50, left, top + cornerY, linePaint);
                canvas.drawLine(left - 300, top - 50, left - 50, top - 50, linePaint);

                if (mTips == null || mTips.isEmpty()) {
                    mTips = "Target";
                }

                canvas.drawText(mTips, left - 300, top - 80, wordPaint);
            } else {
                // Without visibility, only a status message at the top-left of the view is drawn.
                canvas.drawText("Track Lost", 0, 50, wordPaint);
            }
        } else {
            // This rectangle is in raw view pixels; the camera-pixel conversion happens only on
            // ACTION_UP.
            canvas.drawRect(mLastDownX, mLastDownY, mCurDownX, mCurDownY, linePaint);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // getAction is not masked, so pointer actions from a second finger match no case and only
        // trigger a redraw.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastDownX = event.getX();
                mLastDownY = event.getY();
                mCurDownX = mLastDownX;
                mCurDownY = mLastDownY;

                // Any new drag clears the tracking status, so onDraw shows the drag rectangle
                // instead of the tracked corners.
                TARDataManager.mLocalTrackStatus = TARDataManager.LOCAL_TRACK_STATUS_NONE;

                Log.e("trackview", "down : " + mLastDownX + " " + mLastDownY);
                break;
            case MotionEvent.ACTION_MOVE:
                mCurDownX = event.getX();
                mCurDownY = event.getY();

                TARDataManager.mLocalTrackStatus = TARDataManager.LOCAL_TRACK_STATUS_NONE;

                Log.e("trackview", "move : " + mCurDownX + " " + mCurDownY);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:

                // Scale factors from screen to camera pixels. With a 1280x720 camera and a
                // 1920x1080 screen both factors are 2/3, so a drag from (300, 300) to (900, 600)
                // becomes {200, 200, 600, 400}.
                float kx = TARDataManager.mCameraWidth / (float) TARDataManager.mScreenWidth;
                float ky = TARDataManager.mCameraHeight / (float) TARDataManager.mScreenHeight;

                // selected rectangle mapped from screen to camera coordinates
                float[] con = {kx * mLastDownX, ky * mLastDownY, kx * mCurDownX, ky * mCurDownY};

                // Rejects a drag that ends left of or above its start, or that is under 20 camera
                // pixels in either direction. The example above spans 400 by 200 and is accepted.
                if (con[2] <= con[0] || con[3] <= con[1] || (con[2] - con[0]) < 20 || (con[3] - con[1]) < 20) {

                    TARDataManager.mLocalTrackStatus = TARDataManager.LOCAL_TRACK_STATUS_NONE;

                    for (int ii = 0; ii < 4; ii++) {
                        Log.e("trackview", "con [ " + ii + "] :  " + con[ii]);
                    }

                    mLastDownX = 0;
                    mLastDownY = 0;
                    mCurDownX = 0;
                    mCurDownY = 0;
                    // A new zero array is published rather than overwriting the old one, so code
                    // still holding the previous array keeps its values.
                    TARDataManager.mLocationRegion = new float[] {0, 0, 0, 0};

                    Toast.makeText(mContext,"unValid regon" , Toast.LENGTH_SHORT).show();
                } else {
                    // The array itself is shared, not copied; the status tells readers of
                    // mLocationRegion that a region is ready.
                    TARDataManager.mLocationRegion = con;
                    TARDataManager.mLocalTrackStatus = TARDataManager.LOCAL_TRACK_STATUS_REGON_SELECTED;

                    for (int ii = 0; ii < 4; ii++) {
                        Log.e("trackview", "TARDataManager.mLocationRegion [ " + ii + "] :  " + TARDataManager.mLocationRegion[ii]);
                    }
                }
                break;
            default:
                break;
        }

        // Redraws after every event and returns true, so the whole gesture keeps arriving here.
        // Because the listener consumes the event, onTouchEvent below is not reached for these
        // touches.
        invalidate();
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    /**
     * Sets the shared label drawn beside the tracked region; a null or empty label falls back to
     * "Target" at draw time.
     */
    public void setTipTypeAndText(int type, String tips) {
        mType = type;
        mTips = tips;
    }

}
