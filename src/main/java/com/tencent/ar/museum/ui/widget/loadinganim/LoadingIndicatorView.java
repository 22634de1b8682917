package com.tencent.ar.museum.ui.widget.loadinganim;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.ar.museum.ui.widget.LoadingProgress;

/**
 * The loading spinner with a minimum show time: callers hiding it read startTime (-1 until it was
 * shown through delayedShow) and post delayedHide for the rest of 500 ms, marking postedHide.
 */
public class LoadingIndicatorView extends LoadingProgress {
    public long startTime = -1;
    public boolean postedHide;
    public boolean postedShow;
    public boolean dismissed;

    public final Runnable delayedHide = new Runnable() {
        @Override
        public void run() {
            postedHide = false;
            startTime = -1;
            setVisibility(GONE);
        }
    };

    public final Runnable delayedShow = new Runnable() {
        @Override
        public void run() {
            postedShow = false;
            if (!dismissed) {
                startTime = System.currentTimeMillis();
                setVisibility(VISIBLE);
            }
        }
    };

    public LoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(delayedHide);
        removeCallbacks(delayedShow);
    }
}
